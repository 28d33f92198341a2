/*
 * Builds the events server's Retrofit API on an OkHttp client that runs the given interceptor on
 * every request; createInterceptor makes the HeaderInterceptor to pass in.
 */
package app.network

import com.lanbelix.analytics.api.ServerApiInterface
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Builds the Retrofit client of the events server; bodies are JSON through kotlinx-serialization. */
object ApiClientFactory {
    /**
     * Response fields the model classes don't declare are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Each call builds a new OkHttpClient; Retrofit rejects a baseUrl that doesn't end in a slash.
     */
    fun createApi(baseUrl: String, interceptor: Interceptor): ServerApiInterface =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ServerApiInterface::class.java)

    fun createInterceptor(packageName: String, uuid: String): Interceptor = HeaderInterceptor(packageName, uuid)
}
