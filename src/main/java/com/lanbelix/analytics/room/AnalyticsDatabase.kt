package com.lanbelix.analytics.room

import androidx.room.Database
import androidx.room.RoomDatabase
import event.storage.AnalyticsEvent
import event.storage.EventDao

/**
 * The analytics event store (one table, `events`). Room builds AnalyticsDatabase_Impl, which
 * hands out EventDaoImpl.
 */
@Database(entities = [AnalyticsEvent::class], version = 1, exportSchema = false)
abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun getEventDao(): EventDao
}
