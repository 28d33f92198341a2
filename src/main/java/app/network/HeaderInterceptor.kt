/*
 * Adds identifying headers to each outgoing OkHttp request: a timestamp in seconds, a session id,
 * the client uuid and the app package name.
 */
package app.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val packageName: String, private val uuid: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value of the same name. The time is current millis
        // truncated to whole seconds, so 5999 ms gives 5.
        val requestWithHeaders = chain.request()
            .newBuilder()
            .header("time", (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()).toString())
            .header(
                "sid",
                "YOUR_SID_HERE",
            )
            .header(
                "client-id",
                uuid,
            )
            .header(
                "client-app",
                packageName,
            )
            .build()

        return chain.proceed(requestWithHeaders)
    }
}
