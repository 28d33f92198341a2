/*
 * Sends an analytics event through the SDK, prefixing the given name with da_.
 */
package appsmanager

import app.analytics.TerraSdk

internal object AnalyticsEvents {

    fun logEvent(name: String) {

        TerraSdk.getInstance().eventSender.sendEvent("da_$name")
    }
}
