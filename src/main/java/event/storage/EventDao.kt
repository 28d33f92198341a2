package event.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * Data access for the `events` table; EventDaoImpl is its generated implementation. The column
 * updates have no WHERE clause: each one sets the value on every stored event.
 */
@Dao
interface EventDao {
    @Insert
    suspend fun insertEvent(event: AnalyticsEvent)

    @Delete
    suspend fun deleteEvents(events: List<AnalyticsEvent>)

    @Query("UPDATE events SET utmMedium=:utmMedium")
    suspend fun updateUtmMedium(utmMedium: String?)

    @Query("UPDATE events SET utmSource=:utmSource")
    suspend fun updateUtmSource(utmSource: String?)

    @Query("UPDATE events SET utmCampaign=:utmCampaign")
    suspend fun updateUtmCampaign(utmCampaign: String?)

    @Query("UPDATE events SET conversionId=:conversionId")
    suspend fun updateConversionId(conversionId: String?)

    @Query("UPDATE events SET serverKey=:serverKey")
    suspend fun updateServerKey(serverKey: String?)

    @Query("SELECT * FROM events")
    suspend fun getAllEvents(): List<AnalyticsEvent>
}
