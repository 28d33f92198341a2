package com.lanbelix.analytics.api

import app.network.ServerResponse
import event.storage.AppEventList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The events server: one call that takes a batch of stored events. */
interface ServerApiInterface {
    @POST("events")
    suspend fun postEvents(@Body events: AppEventList): Response<ServerResponse>
}
