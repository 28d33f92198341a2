package event.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One stored analytics event: a row of the `events` table, and one item of the batch that
 * EventSender posts. The columns follow EventDaoImpl's order; a zero id lets the database assign
 * the key.
 */
@Serializable
@Entity(tableName = "events")
data class AnalyticsEvent(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var userId: String? = null,
    var eventTimestamp: Long? = null,
    var eventName: String? = null,
    var eventPreviousTimestamp: Long? = null,
    var firstTouchTimestamp: Long? = null,
    var eventParams: String? = null,
    var conversionId: String? = null,
    var serverKey: String? = null,
    var utmMedium: String? = null,
    var utmSource: String? = null,
    var utmCampaign: String? = null,
    var usrParams: String? = null,
    var deviceMobileBrandName: String? = null,
    var deviceMobileModelName: String? = null,
    var deviceMobileMarketingName: String? = null,
    var deviceMobileOsHardwareModel: String? = null,
    var deviceOperatingSystemVersion: String? = null,
    var deviceAdvertisingId: String? = null,
    var deviceLanguage: String? = null,
    var deviceIsLimitedAdsTracking: Boolean? = null,
    var deviceTimeZoneOffsetSeconds: Int? = null,
    var geoRegion: String? = null,
    var geoCountry: String? = null,
    var geoCity: String? = null,
    var appId: String? = null,
    var appVersion: String? = null,
    var revenueValue: String? = null,
    var revenueCurrency: String? = null,
    var revenueAdUnit: String? = null,
    var revenueProvider: String? = null,
)
