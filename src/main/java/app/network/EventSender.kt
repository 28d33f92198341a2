/*
 * Posts a batch of app events to the analytics server and turns the HTTP outcome into a Kotlin
 * Result. The API client is built once per sender from the base URL and a header interceptor
 * carrying the package name and uuid.
 */
package app.network

import android.util.Log
import event.storage.AppEventList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanbelix.analytics.api.ServerApiInterface

class EventSender(baseUrl: String, packageName: String, uuid: String) {

    /**
     * The interceptor built from packageName and uuid is handed to the client factory together
     * with baseUrl.
     */
    private val api: ServerApiInterface = ApiClientFactory.createApi(
        baseUrl,
        ApiClientFactory.createInterceptor(packageName, uuid)
    )

    /**
     * A successful status yields the parsed ServerResponse body. Any other status comes back as a
     * failure wrapping IllegalStateException with the response message, rather than being thrown.
     */
    suspend fun sendEvents(appEventList: AppEventList): Result<ServerResponse> {
        val response = api.postEvents(appEventList)
        if (response.isSuccessful()) {
            Log.d("TerraAnalytics", "Response: " + response.body())
            Log.d("TerraAnalytics", "Response code: " + response.code())
            return Result.success<ServerResponse>(response.body()!!)
        } else {
            // Failed status codes also go into the Crashlytics log, so they appear alongside later
            // crash reports.
            FirebaseCrashlytics.getInstance().log("Terra analytics. Error code: " + response.code() +
                ".")
            Log.d("TerraAnalytics", "Response: " + response.errorBody())
            Log.d("TerraAnalytics", "Response code: " + response.code())
            return Result.failure<ServerResponse>(IllegalStateException(response.message()))
        }
    }
}
