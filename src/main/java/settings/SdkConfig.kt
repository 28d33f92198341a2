package settings

import android.os.Build
import event.storage.AnalyticsEvent
import java.util.Locale
import java.util.TimeZone

/**
 * What EventTracker stamps on every event: the install id, the app, the attribution of the install
 * (conversion id, server key and utm values from the install referrer), the advertising id, and
 * whether attribution is known yet (enabled; EventTracker.updateParams sets it).
 */
data class SdkConfig(
    val uuid: String,
    val appId: String?,
    val appVersion: String?,
    val conversionId: String?,
    val serverKey: String?,
    val utmMedium: String?,
    val utmCampaign: String?,
    val utmSource: String?,
    val adId: String?,
    val isLimited: Boolean?,
    val enabled: Boolean,
)

/**
 * Copies the config and the device description onto the event. The geo columns are left for the
 * server, which knows the address the batch came from.
 */
fun applyTo(config: SdkConfig, event: AnalyticsEvent) {
    event.appId = config.appId
    event.appVersion = config.appVersion
    event.conversionId = config.conversionId
    event.serverKey = config.serverKey
    event.utmMedium = config.utmMedium
    event.utmCampaign = config.utmCampaign
    event.utmSource = config.utmSource
    event.deviceAdvertisingId = config.adId
    event.deviceIsLimitedAdsTracking = config.isLimited
    event.deviceMobileBrandName = Build.BRAND
    event.deviceMobileModelName = Build.MODEL
    event.deviceMobileMarketingName = Build.PRODUCT
    event.deviceMobileOsHardwareModel = Build.HARDWARE
    event.deviceOperatingSystemVersion = Build.VERSION.RELEASE
    event.deviceLanguage = Locale.getDefault().language
    event.deviceTimeZoneOffsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
}
