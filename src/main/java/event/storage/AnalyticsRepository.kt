/*
 * Wraps a Room database of analytics events and forwards each suspend call to the database's event
 * DAO. Every method reaches the DAO through safe calls on the nullable database field, so with a
 * null field the writes do nothing and getAllEvents returns null.
 */
package event.storage

import android.content.Context
import androidx.room.Room
import com.lanbelix.analytics.room.AnalyticsDatabase

class AnalyticsRepository(context: Context) {
    /**
     * When the schema version changes with no migration path, Room drops and recreates the tables,
     * so stored events are lost.
     */
    private var database: AnalyticsDatabase? = Room.databaseBuilder(
        context, AnalyticsDatabase::class.java, "terra_analytics_room_database"
    ).fallbackToDestructiveMigration().build()

    suspend fun updateUtmSource(utmSource: String) {
        database?.getEventDao()?.updateUtmSource(utmSource)
    }

    suspend fun getAllEvents(): List<AnalyticsEvent>? {
        return database?.getEventDao()?.getAllEvents()
    }

    suspend fun deleteEvents(events: List<AnalyticsEvent>) {
        database?.getEventDao()?.deleteEvents(events)
    }

    suspend fun updateServerKey(serverKey: String) {
        database?.getEventDao()?.updateServerKey(serverKey)
    }

    suspend fun updateConversionId(conversionId: String) {
        database?.getEventDao()?.updateConversionId(conversionId)
    }

    suspend fun updateUtmCampaign(utmCampaign: String) {
        database?.getEventDao()?.updateUtmCampaign(utmCampaign)
    }

    suspend fun updateUtmMedium(utmMedium: String) {
        database?.getEventDao()?.updateUtmMedium(utmMedium)
    }


    suspend fun insertEvent(event: AnalyticsEvent) {
        database?.getEventDao()?.insertEvent(event)
    }

}
