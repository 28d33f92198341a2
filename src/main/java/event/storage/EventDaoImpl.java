/*
 * Stores, deletes and reads analytics events in the SQLite `events` table through Room, one row
 * per AnalyticsEvent with 31 columns. The constructor prepares the insert, delete and update
 * adapters and the shared single-column statements, all bound to one RoomDatabase. Every DAO
 * method hands a Callable to CoroutinesRoom.execute together with the caller's Continuation, so
 * the work runs as a suspending call. Write methods open a transaction, mark it successful only
 * after the statement runs, and end it in a finally block, so a failing write is rolled back.
 * Reads turn each cursor row back into an AnalyticsEvent, keeping SQL NULLs as Java nulls.
 */
package event.storage;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class EventDaoImpl implements EventDao {
   /**
    * Database that every adapter, shared statement, transaction and query in this class uses; all
    * writes run against it.
    */
   private final RoomDatabase __db;
   /**
    * Builds and binds the INSERT for one event; used by insertEvent, and its bind order must match
    * the column list in its query.
    */
   private final EntityInsertionAdapter<AnalyticsEvent> __insertionAdapterOfAnalyticsEvent;
   /**
    * Deletes rows by primary key only, so only the id of each passed event matters.
    */
   private final EntityDeletionOrUpdateAdapter<AnalyticsEvent> __deletionAdapterOfAnalyticsEvent;
   /**
    * Rewrites every column of the row whose id matches the event's id.
    */
   private final EntityDeletionOrUpdateAdapter<AnalyticsEvent> __updateAdapterOfAnalyticsEvent;
   /**
    * Reusable statement whose SQL has no WHERE clause, so running it empties the whole table.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   /**
    * Each of these five reusable statements sets one column to a single bound value on every row
    * of the table, since none of them has a WHERE clause.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateUtmCampaign;
   private final SharedSQLiteStatement __preparedStmtOfUpdateUtmMedium;
   private final SharedSQLiteStatement __preparedStmtOfUpdateUtmSource;
   private final SharedSQLiteStatement __preparedStmtOfUpdateConversionId;
   private final SharedSQLiteStatement __preparedStmtOfUpdateServerKey;

   /**
    * Only creates the adapters and statements and stores the database; the SQL each one returns
    * from createQuery is what gets compiled when the statement is used, so nothing touches the
    * database here.
    */
   public EventDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertionAdapterOfAnalyticsEvent = new EntityInsertionAdapter<AnalyticsEvent>(__db) {
         @Override public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so a new event built with id 0 is inserted
            // without an explicit key and the database can assign one, while an id such as 5 is
            // stored as 5; with OR ABORT, a constraint clash on insert fails the statement with an
            // exception instead of replacing the existing row.
            return "INSERT OR ABORT INTO `events` (`id`,`userId`,`eventTimestamp`,`eventName`,`eventPreviousTimestamp`,`firstTouchTimestamp`,`eventParams`,`conversionId`,`serverKey`,`utmMedium`,`utmSource`,`utmCampaign`,`usrParams`,`deviceMobileBrandName`,`deviceMobileModelName`,`deviceMobileMarketingName`,`deviceMobileOsHardwareModel`,`deviceOperatingSystemVersion`,`deviceAdvertisingId`,`deviceLanguage`,`deviceIsLimitedAdsTracking`,`deviceTimeZoneOffsetSeconds`,`geoRegion`,`geoCountry`,`geoCity`,`appId`,`appVersion`,`revenueValue`,`revenueCurrency`,`revenueAdUnit`,`revenueProvider`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds parameters 1 to 31 in exactly the order of the column list above; moving a column
         // in the query without moving its bind index would store values in the wrong columns.
         @Override
         public void bind(SupportSQLiteStatement statement, AnalyticsEvent value) {
            // The id getter returns a primitive, so it is bound directly with no null branch; a
            // value of 0 here is what nullif in the query turns into NULL.
            statement.bindLong(1, value.getId());
            if (value.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getUserId());
            }
            // Timestamps are bound as integers, so they are stored as whole numbers and read back
            // with getLong.
            if (value.getEventTimestamp() == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, value.getEventTimestamp());
            }
            if (value.getEventName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getEventName());
            }
            if (value.getEventPreviousTimestamp() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, value.getEventPreviousTimestamp());
            }
            if (value.getFirstTouchTimestamp() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, value.getFirstTouchTimestamp());
            }
            if (value.getEventParams() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.getEventParams());
            }
            if (value.getConversionId() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value.getConversionId());
            }
            if (value.getServerKey() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value.getServerKey());
            }
            if (value.getUtmMedium() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value.getUtmMedium());
            }
            if (value.getUtmSource() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value.getUtmSource());
            }
            if (value.getUtmCampaign() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value.getUtmCampaign());
            }
            if (value.getUsrParams() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value.getUsrParams());
            }
            if (value.getDeviceMobileBrandName() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value.getDeviceMobileBrandName());
            }
            if (value.getDeviceMobileModelName() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value.getDeviceMobileModelName());
            }
            if (value.getDeviceMobileMarketingName() == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value.getDeviceMobileMarketingName());
            }
            if (value.getDeviceMobileOsHardwareModel() == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value.getDeviceMobileOsHardwareModel());
            }
            if (value.getDeviceOperatingSystemVersion() == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, value.getDeviceOperatingSystemVersion());
            }
            if (value.getDeviceAdvertisingId() == null) {
               statement.bindNull(19);
            } else {
               statement.bindString(19, value.getDeviceAdvertisingId());
            }
            if (value.getDeviceLanguage() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, value.getDeviceLanguage());
            }
            // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1,
            // false becomes 0, and a missing value stays NULL rather than defaulting to false.
            final Integer _tmp;
            if (value.getDeviceIsLimitedAdsTracking() == null) {
               _tmp = null;
            } else {
               _tmp = value.getDeviceIsLimitedAdsTracking() ? 1 : 0;
            }
            if (_tmp == null) {
               statement.bindNull(21);
            } else {
               statement.bindLong(21, _tmp);
            }
            // The offset in seconds is an Integer on the entity but bound through bindLong, which
            // widens it without loss.
            if (value.getDeviceTimeZoneOffsetSeconds() == null) {
               statement.bindNull(22);
            } else {
               statement.bindLong(22, value.getDeviceTimeZoneOffsetSeconds());
            }
            if (value.getGeoRegion() == null) {
               statement.bindNull(23);
            } else {
               statement.bindString(23, value.getGeoRegion());
            }
            if (value.getGeoCountry() == null) {
               statement.bindNull(24);
            } else {
               statement.bindString(24, value.getGeoCountry());
            }
            if (value.getGeoCity() == null) {
               statement.bindNull(25);
            } else {
               statement.bindString(25, value.getGeoCity());
            }
            if (value.getAppId() == null) {
               statement.bindNull(26);
            } else {
               statement.bindString(26, value.getAppId());
            }
            if (value.getAppVersion() == null) {
               statement.bindNull(27);
            } else {
               statement.bindString(27, value.getAppVersion());
            }
            // The revenue amount is kept as text, so it is stored exactly as the string the event
            // carries and no numeric rounding happens in the database.
            if (value.getRevenueValue() == null) {
               statement.bindNull(28);
            } else {
               statement.bindString(28, value.getRevenueValue());
            }
            if (value.getRevenueCurrency() == null) {
               statement.bindNull(29);
            } else {
               statement.bindString(29, value.getRevenueCurrency());
            }
            if (value.getRevenueAdUnit() == null) {
               statement.bindNull(30);
            } else {
               statement.bindString(30, value.getRevenueAdUnit());
            }
            if (value.getRevenueProvider() == null) {
               statement.bindNull(31);
            } else {
               statement.bindString(31, value.getRevenueProvider());
            }
         }
      };
      this.__deletionAdapterOfAnalyticsEvent = new EntityDeletionOrUpdateAdapter<AnalyticsEvent>(__db) {
         @Override public String createQuery() {
            // Matching on id alone means a passed event whose other fields differ from the stored
            // row still deletes that row, and an id that no row has deletes nothing.
            return "DELETE FROM `events` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, AnalyticsEvent value) {
            statement.bindLong(1, value.getId());
         }
      };
      this.__updateAdapterOfAnalyticsEvent = new EntityDeletionOrUpdateAdapter<AnalyticsEvent>(__db) {
         @Override public String createQuery() {
            // The statement has 32 placeholders: 31 for the new column values, including id
            // itself, and a final one for the WHERE clause, so the row is found by its current id
            // and keeps that same id after the update.
            return "UPDATE OR ABORT `events` SET `id` = ?,`userId` = ?,`eventTimestamp` = ?,`eventName` = ?,`eventPreviousTimestamp` = ?,`firstTouchTimestamp` = ?,`eventParams` = ?,`conversionId` = ?,`serverKey` = ?,`utmMedium` = ?,`utmSource` = ?,`utmCampaign` = ?,`usrParams` = ?,`deviceMobileBrandName` = ?,`deviceMobileModelName` = ?,`deviceMobileMarketingName` = ?,`deviceMobileOsHardwareModel` = ?,`deviceOperatingSystemVersion` = ?,`deviceAdvertisingId` = ?,`deviceLanguage` = ?,`deviceIsLimitedAdsTracking` = ?,`deviceTimeZoneOffsetSeconds` = ?,`geoRegion` = ?,`geoCountry` = ?,`geoCity` = ?,`appId` = ?,`appVersion` = ?,`revenueValue` = ?,`revenueCurrency` = ?,`revenueAdUnit` = ?,`revenueProvider` = ? WHERE `id` = ?";
         }

         // Same binding order as the insert adapter for parameters 1 to 31, then parameter 32 for
         // the WHERE id; the two lists must stay in step with the SET clause.
         @Override
         public void bind(SupportSQLiteStatement statement, AnalyticsEvent value) {
            // The first placeholder rewrites id with the id it already has, since both this and
            // parameter 32 come from the same getter.
            statement.bindLong(1, value.getId());
            if (value.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getUserId());
            }
            if (value.getEventTimestamp() == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, value.getEventTimestamp());
            }
            if (value.getEventName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getEventName());
            }
            if (value.getEventPreviousTimestamp() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, value.getEventPreviousTimestamp());
            }
            if (value.getFirstTouchTimestamp() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, value.getFirstTouchTimestamp());
            }
            if (value.getEventParams() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.getEventParams());
            }
            if (value.getConversionId() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value.getConversionId());
            }
            if (value.getServerKey() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value.getServerKey());
            }
            if (value.getUtmMedium() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, value.getUtmMedium());
            }
            if (value.getUtmSource() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value.getUtmSource());
            }
            if (value.getUtmCampaign() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, value.getUtmCampaign());
            }
            if (value.getUsrParams() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value.getUsrParams());
            }
            if (value.getDeviceMobileBrandName() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, value.getDeviceMobileBrandName());
            }
            if (value.getDeviceMobileModelName() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, value.getDeviceMobileModelName());
            }
            if (value.getDeviceMobileMarketingName() == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value.getDeviceMobileMarketingName());
            }
            if (value.getDeviceMobileOsHardwareModel() == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, value.getDeviceMobileOsHardwareModel());
            }
            if (value.getDeviceOperatingSystemVersion() == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, value.getDeviceOperatingSystemVersion());
            }
            if (value.getDeviceAdvertisingId() == null) {
               statement.bindNull(19);
            } else {
               statement.bindString(19, value.getDeviceAdvertisingId());
            }
            if (value.getDeviceLanguage() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, value.getDeviceLanguage());
            }
            // Same boolean mapping as on insert: true to 1, false to 0, null to NULL, so
            // getAllEvents can read it back the same way.
            final Integer _tmp;
            if (value.getDeviceIsLimitedAdsTracking() == null) {
               _tmp = null;
            } else {
               _tmp = value.getDeviceIsLimitedAdsTracking() ? 1 : 0;
            }
            if (_tmp == null) {
               statement.bindNull(21);
            } else {
               statement.bindLong(21, _tmp);
            }
            if (value.getDeviceTimeZoneOffsetSeconds() == null) {
               statement.bindNull(22);
            } else {
               statement.bindLong(22, value.getDeviceTimeZoneOffsetSeconds());
            }
            if (value.getGeoRegion() == null) {
               statement.bindNull(23);
            } else {
               statement.bindString(23, value.getGeoRegion());
            }
            if (value.getGeoCountry() == null) {
               statement.bindNull(24);
            } else {
               statement.bindString(24, value.getGeoCountry());
            }
            if (value.getGeoCity() == null) {
               statement.bindNull(25);
            } else {
               statement.bindString(25, value.getGeoCity());
            }
            if (value.getAppId() == null) {
               statement.bindNull(26);
            } else {
               statement.bindString(26, value.getAppId());
            }
            if (value.getAppVersion() == null) {
               statement.bindNull(27);
            } else {
               statement.bindString(27, value.getAppVersion());
            }
            if (value.getRevenueValue() == null) {
               statement.bindNull(28);
            } else {
               statement.bindString(28, value.getRevenueValue());
            }
            if (value.getRevenueCurrency() == null) {
               statement.bindNull(29);
            } else {
               statement.bindString(29, value.getRevenueCurrency());
            }
            if (value.getRevenueAdUnit() == null) {
               statement.bindNull(30);
            } else {
               statement.bindString(30, value.getRevenueAdUnit());
            }
            if (value.getRevenueProvider() == null) {
               statement.bindNull(31);
            } else {
               statement.bindString(31, value.getRevenueProvider());
            }
            // Selects the row to update; if no row has this id, the UPDATE changes nothing.
            statement.bindLong(32, value.getId());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            // No WHERE clause, so every event row is removed, not just uploaded or old ones.
            final String _query = "DELETE FROM events";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateUtmCampaign = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            // Overwrites utmCampaign on every existing row with the single bound value; rows
            // inserted afterwards are not affected.
            final String _query = "UPDATE events SET utmCampaign=?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateUtmMedium = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            final String _query = "UPDATE events SET utmMedium=?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateUtmSource = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            final String _query = "UPDATE events SET utmSource=?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateConversionId = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            final String _query = "UPDATE events SET conversionId=?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateServerKey = new SharedSQLiteStatement(__db) {
         @Override public String createQuery() {
            final String _query = "UPDATE events SET serverKey=?";
            return _query;
         }
      };
   }

   /**
    * Returns the Kotlin suspend result as Object; CoroutinesRoom.execute runs the Callable for a
    * write (the true flag) and resumes arg1 with Unit when it finishes.
    */
   @Override
   public Object insertEvent(final AnalyticsEvent event,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Begins the transaction before inserting so the insert either commits fully or is
          // rolled back by endTransaction.
          __db.beginTransaction();
          try {
            // The adapter binds the event through its bind method and runs the INSERT; an id of 0
            // lets the database choose the key, and a constraint clash throws and skips the next
            // line.
            __insertionAdapterOfAnalyticsEvent.insert(event);
            // Reached only when the insert did not throw; without this call endTransaction would
            // roll the insert back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // Runs on success and on failure, so the transaction is always closed; whether it
            // commits depends on whether setTransactionSuccessful ran.
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   /**
    * Deletes all given events by id inside one transaction, so either every delete in the list
    * takes effect or, if one throws, none do; an empty list runs no delete and commits nothing.
    */
   @Override
   public Object deleteEvents(final List<AnalyticsEvent> events,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          __db.beginTransaction();
          try {
            // Runs the DELETE once per event in list order; events whose id is not in the table
            // are passed over with no error.
            __deletionAdapterOfAnalyticsEvent.handleMultiple(events);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        }
      }, arg1);
   }

   /**
    * Sets utmMedium on every stored event to the given value; passing null clears the column on
    * all rows. With three stored rows, calling it with "email" leaves all three with utmMedium
    * "email".
    */
   @Override
   public Object updateUtmMedium(final String utmMedium,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Takes the shared compiled statement for this query; it must be handed back with
          // release, which the finally block below does.
          final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUtmMedium.acquire();
          // Binding happens before the transaction starts; null binds SQL NULL instead of the text
          // "null".
          if (utmMedium == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindString(1, utmMedium);
          }
          __db.beginTransaction();
          try {
            // Executes the UPDATE against all rows; the count of changed rows it returns is not
            // used here.
            _stmt.executeUpdateDelete();
            // Marks the transaction for commit only after the update succeeded; an exception from
            // the update skips this and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // The transaction is closed first, then the statement is released, both in finally so
            // a failed update neither leaves the transaction open nor keeps the shared statement
            // held for later calls.
            __db.endTransaction();
            __preparedStmtOfUpdateUtmMedium.release(_stmt);
          }
        }
      }, arg1);
   }

   /**
    * Same acquire, bind, transaction and release sequence as updateUtmMedium, applied to the
    * utmSource column of every row; a null value clears it everywhere.
    */
   @Override
   public Object updateUtmSource(final String utmSource,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Acquired statement belongs to this call until the release in the finally block below.
          final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUtmSource.acquire();
          if (utmSource == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindString(1, utmSource);
          }
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            // Released after endTransaction so the shared statement is free for the next call even
            // when the update threw.
            __preparedStmtOfUpdateUtmSource.release(_stmt);
          }
        }
      }, arg1);
   }

   /**
    * Sets utmCampaign on every stored event to one value in a single transaction; a null value
    * clears the column on all rows.
    */
   @Override
   public Object updateUtmCampaign(final String utmCampaign,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          // Uses the campaign statement's own shared instance, separate from the medium and source
          // statements, so each column update has its own compiled SQL.
          final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUtmCampaign.acquire();
          if (utmCampaign == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindString(1, utmCampaign);
          }
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            // Release happens in finally, after the transaction ends, so a failing update still
            // returns the statement.
            __preparedStmtOfUpdateUtmCampaign.release(_stmt);
          }
        }
      }, arg1);
   }

   /**
    * Writes one conversionId onto every stored event, for example "abc" on all five rows when five
    * are stored; null clears it on all of them.
    */
   @Override
   public Object updateConversionId(final String conversionId,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversionId.acquire();
          if (conversionId == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindString(1, conversionId);
          }
          __db.beginTransaction();
          try {
            // Affects every row at once because the statement has no WHERE clause; rows inserted
            // later keep whatever conversionId they were inserted with.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateConversionId.release(_stmt);
          }
        }
      }, arg1);
   }

   /**
    * Writes one serverKey onto every stored event in one transaction; null clears it on all rows.
    */
   @Override
   public Object updateServerKey(final String serverKey,
       final Continuation<? super Unit> arg1) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
        @Override
        public Unit call() throws Exception {
          final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerKey.acquire();
          if (serverKey == null) {
            _stmt.bindNull(1);
          } else {
            _stmt.bindString(1, serverKey);
          }
          __db.beginTransaction();
          try {
            // A failure here skips setTransactionSuccessful, so endTransaction in the finally
            // block rolls back and no row keeps a partial change.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateServerKey.release(_stmt);
          }
        }
      }, arg1);
   }

   /**
    * Reads every stored event as a new list; the read runs outside a transaction (the false flag),
    * and the cancellation signal lets coroutine cancellation stop the running query. An empty
    * table yields an empty list.
    */
   @Override
   public Object getAllEvents(final Continuation<? super List<AnalyticsEvent>> arg0) {
      // No ORDER BY, so the order of the returned events is whatever order SQLite returns the rows
      // in, not a promised sort.
      final String _sql = "SELECT * FROM events";
      // The query has zero bind arguments; it is acquired before execute and released in the
      // finally block inside the Callable once the cursor is done.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AnalyticsEvent>>() {
        @Override
        public List<AnalyticsEvent> call() throws Exception {
          // Runs the query on the database, passing the cancellation signal's place as null here,
          // and returns a cursor that must be closed in the finally block.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name once, before the loop, so each row reads by
            // index; a missing column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimestamp");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            final int _cursorIndexOfEventPreviousTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPreviousTimestamp");
            final int _cursorIndexOfFirstTouchTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTouchTimestamp");
            final int _cursorIndexOfEventParams = CursorUtil.getColumnIndexOrThrow(_cursor, "eventParams");
            final int _cursorIndexOfConversionId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionId");
            final int _cursorIndexOfServerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serverKey");
            final int _cursorIndexOfUtmMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "utmMedium");
            final int _cursorIndexOfUtmSource = CursorUtil.getColumnIndexOrThrow(_cursor, "utmSource");
            final int _cursorIndexOfUtmCampaign = CursorUtil.getColumnIndexOrThrow(_cursor, "utmCampaign");
            final int _cursorIndexOfUsrParams = CursorUtil.getColumnIndexOrThrow(_cursor, "usrParams");
            final int _cursorIndexOfDeviceMobileBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMobileBrandName");
            final int _cursorIndexOfDeviceMobileModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMobileModelName");
            final int _cursorIndexOfDeviceMobileMarketingName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMobileMarketingName");
            final int _cursorIndexOfDeviceMobileOsHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceMobileOsHardwareModel");
            final int _cursorIndexOfDeviceOperatingSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOperatingSystemVersion");
            final int _cursorIndexOfDeviceAdvertisingId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAdvertisingId");
            final int _cursorIndexOfDeviceLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceLanguage");
            final int _cursorIndexOfDeviceIsLimitedAdsTracking = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIsLimitedAdsTracking");
            final int _cursorIndexOfDeviceTimeZoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTimeZoneOffsetSeconds");
            final int _cursorIndexOfGeoRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "geoRegion");
            final int _cursorIndexOfGeoCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "geoCountry");
            final int _cursorIndexOfGeoCity = CursorUtil.getColumnIndexOrThrow(_cursor, "geoCity");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
            final int _cursorIndexOfRevenueValue = CursorUtil.getColumnIndexOrThrow(_cursor, "revenueValue");
            final int _cursorIndexOfRevenueCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "revenueCurrency");
            final int _cursorIndexOfRevenueAdUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "revenueAdUnit");
            final int _cursorIndexOfRevenueProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "revenueProvider");
            // Sizes the list to the row count, so it holds exactly one entry per row once the loop
            // finishes.
            final List<AnalyticsEvent> _result = new ArrayList<AnalyticsEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AnalyticsEvent _item;
              final long _tmpId;
              // The id is read as a primitive long with no null check, unlike the other columns,
              // to match the entity's non-null id.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpUserId;
              // Each nullable column is checked with isNull first because getString or getLong on
              // a NULL cell would not give a Java null; this keeps absent values absent.
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final Long _tmpEventTimestamp;
              if (_cursor.isNull(_cursorIndexOfEventTimestamp)) {
                _tmpEventTimestamp = null;
              } else {
                _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
              }
              final String _tmpEventName;
              if (_cursor.isNull(_cursorIndexOfEventName)) {
                _tmpEventName = null;
              } else {
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
              }
              final Long _tmpEventPreviousTimestamp;
              if (_cursor.isNull(_cursorIndexOfEventPreviousTimestamp)) {
                _tmpEventPreviousTimestamp = null;
              } else {
                _tmpEventPreviousTimestamp = _cursor.getLong(_cursorIndexOfEventPreviousTimestamp);
              }
              final Long _tmpFirstTouchTimestamp;
              if (_cursor.isNull(_cursorIndexOfFirstTouchTimestamp)) {
                _tmpFirstTouchTimestamp = null;
              } else {
                _tmpFirstTouchTimestamp = _cursor.getLong(_cursorIndexOfFirstTouchTimestamp);
              }
              final String _tmpEventParams;
              if (_cursor.isNull(_cursorIndexOfEventParams)) {
                _tmpEventParams = null;
              } else {
                _tmpEventParams = _cursor.getString(_cursorIndexOfEventParams);
              }
              final String _tmpConversionId;
              if (_cursor.isNull(_cursorIndexOfConversionId)) {
                _tmpConversionId = null;
              } else {
                _tmpConversionId = _cursor.getString(_cursorIndexOfConversionId);
              }
              final String _tmpServerKey;
              if (_cursor.isNull(_cursorIndexOfServerKey)) {
                _tmpServerKey = null;
              } else {
                _tmpServerKey = _cursor.getString(_cursorIndexOfServerKey);
              }
              final String _tmpUtmMedium;
              if (_cursor.isNull(_cursorIndexOfUtmMedium)) {
                _tmpUtmMedium = null;
              } else {
                _tmpUtmMedium = _cursor.getString(_cursorIndexOfUtmMedium);
              }
              final String _tmpUtmSource;
              if (_cursor.isNull(_cursorIndexOfUtmSource)) {
                _tmpUtmSource = null;
              } else {
                _tmpUtmSource = _cursor.getString(_cursorIndexOfUtmSource);
              }
              final String _tmpUtmCampaign;
              if (_cursor.isNull(_cursorIndexOfUtmCampaign)) {
                _tmpUtmCampaign = null;
              } else {
                _tmpUtmCampaign = _cursor.getString(_cursorIndexOfUtmCampaign);
              }
              final String _tmpUsrParams;
              if (_cursor.isNull(_cursorIndexOfUsrParams)) {
                _tmpUsrParams = null;
              } else {
                _tmpUsrParams = _cursor.getString(_cursorIndexOfUsrParams);
              }
              final String _tmpDeviceMobileBrandName;
              if (_cursor.isNull(_cursorIndexOfDeviceMobileBrandName)) {
                _tmpDeviceMobileBrandName = null;
              } else {
                _tmpDeviceMobileBrandName = _cursor.getString(_cursorIndexOfDeviceMobileBrandName);
              }
              final String _tmpDeviceMobileModelName;
              if (_cursor.isNull(_cursorIndexOfDeviceMobileModelName)) {
                _tmpDeviceMobileModelName = null;
              } else {
                _tmpDeviceMobileModelName = _cursor.getString(_cursorIndexOfDeviceMobileModelName);
              }
              final String _tmpDeviceMobileMarketingName;
              if (_cursor.isNull(_cursorIndexOfDeviceMobileMarketingName)) {
                _tmpDeviceMobileMarketingName = null;
              } else {
                _tmpDeviceMobileMarketingName = _cursor.getString(_cursorIndexOfDeviceMobileMarketingName);
              }
              final String _tmpDeviceMobileOsHardwareModel;
              if (_cursor.isNull(_cursorIndexOfDeviceMobileOsHardwareModel)) {
                _tmpDeviceMobileOsHardwareModel = null;
              } else {
                _tmpDeviceMobileOsHardwareModel = _cursor.getString(_cursorIndexOfDeviceMobileOsHardwareModel);
              }
              final String _tmpDeviceOperatingSystemVersion;
              if (_cursor.isNull(_cursorIndexOfDeviceOperatingSystemVersion)) {
                _tmpDeviceOperatingSystemVersion = null;
              } else {
                _tmpDeviceOperatingSystemVersion = _cursor.getString(_cursorIndexOfDeviceOperatingSystemVersion);
              }
              final String _tmpDeviceAdvertisingId;
              if (_cursor.isNull(_cursorIndexOfDeviceAdvertisingId)) {
                _tmpDeviceAdvertisingId = null;
              } else {
                _tmpDeviceAdvertisingId = _cursor.getString(_cursorIndexOfDeviceAdvertisingId);
              }
              final String _tmpDeviceLanguage;
              if (_cursor.isNull(_cursorIndexOfDeviceLanguage)) {
                _tmpDeviceLanguage = null;
              } else {
                _tmpDeviceLanguage = _cursor.getString(_cursorIndexOfDeviceLanguage);
              }
              // Reverses the boolean encoding used on write: NULL becomes null, 0 becomes false,
              // and any other integer, such as 1 or 2, becomes true.
              final Boolean _tmpDeviceIsLimitedAdsTracking;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfDeviceIsLimitedAdsTracking)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfDeviceIsLimitedAdsTracking);
              }
              if (_tmp == null) {
                _tmpDeviceIsLimitedAdsTracking = null;
              } else {
                _tmpDeviceIsLimitedAdsTracking = _tmp != 0;
              }
              // The offset is read with getInt into an Integer, matching the Integer bound on
              // write, with NULL kept as null.
              final Integer _tmpDeviceTimeZoneOffsetSeconds;
              if (_cursor.isNull(_cursorIndexOfDeviceTimeZoneOffsetSeconds)) {
                _tmpDeviceTimeZoneOffsetSeconds = null;
              } else {
                _tmpDeviceTimeZoneOffsetSeconds = _cursor.getInt(_cursorIndexOfDeviceTimeZoneOffsetSeconds);
              }
              final String _tmpGeoRegion;
              if (_cursor.isNull(_cursorIndexOfGeoRegion)) {
                _tmpGeoRegion = null;
              } else {
                _tmpGeoRegion = _cursor.getString(_cursorIndexOfGeoRegion);
              }
              final String _tmpGeoCountry;
              if (_cursor.isNull(_cursorIndexOfGeoCountry)) {
                _tmpGeoCountry = null;
              } else {
                _tmpGeoCountry = _cursor.getString(_cursorIndexOfGeoCountry);
              }
              final String _tmpGeoCity;
              if (_cursor.isNull(_cursorIndexOfGeoCity)) {
                _tmpGeoCity = null;
              } else {
                _tmpGeoCity = _cursor.getString(_cursorIndexOfGeoCity);
              }
              final String _tmpAppId;
              if (_cursor.isNull(_cursorIndexOfAppId)) {
                _tmpAppId = null;
              } else {
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              }
              // Revenue value comes back as the same string that was stored, with no numeric
              // parsing.
              final String _tmpRevenueValue;
              if (_cursor.isNull(_cursorIndexOfRevenueValue)) {
                _tmpRevenueValue = null;
              } else {
                _tmpRevenueValue = _cursor.getString(_cursorIndexOfRevenueValue);
              }
              final String _tmpRevenueCurrency;
              if (_cursor.isNull(_cursorIndexOfRevenueCurrency)) {
                _tmpRevenueCurrency = null;
              } else {
                _tmpRevenueCurrency = _cursor.getString(_cursorIndexOfRevenueCurrency);
              }
              final String _tmpRevenueAdUnit;
              if (_cursor.isNull(_cursorIndexOfRevenueAdUnit)) {
                _tmpRevenueAdUnit = null;
              } else {
                _tmpRevenueAdUnit = _cursor.getString(_cursorIndexOfRevenueAdUnit);
              }
              final String _tmpRevenueProvider;
              if (_cursor.isNull(_cursorIndexOfRevenueProvider)) {
                _tmpRevenueProvider = null;
              } else {
                _tmpRevenueProvider = _cursor.getString(_cursorIndexOfRevenueProvider);
              }
              // Constructor arguments follow the same 31-field order as the column list; swapping
              // two same-typed arguments here would silently put a value in the wrong field.
              _item = new AnalyticsEvent(_tmpId,_tmpUserId,_tmpEventTimestamp,_tmpEventName,_tmpEventPreviousTimestamp,_tmpFirstTouchTimestamp,_tmpEventParams,_tmpConversionId,_tmpServerKey,_tmpUtmMedium,_tmpUtmSource,_tmpUtmCampaign,_tmpUsrParams,_tmpDeviceMobileBrandName,_tmpDeviceMobileModelName,_tmpDeviceMobileMarketingName,_tmpDeviceMobileOsHardwareModel,_tmpDeviceOperatingSystemVersion,_tmpDeviceAdvertisingId,_tmpDeviceLanguage,_tmpDeviceIsLimitedAdsTracking,_tmpDeviceTimeZoneOffsetSeconds,_tmpGeoRegion,_tmpGeoCountry,_tmpGeoCity,_tmpAppId,_tmpAppVersion,_tmpRevenueValue,_tmpRevenueCurrency,_tmpRevenueAdUnit,_tmpRevenueProvider);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing the cursor and releasing the query run even when mapping a row throws, so
            // neither the cursor nor the pooled query object is left open.
            _cursor.close();
            _statement.release();
          }
        }
      }, arg0);
   }

   /**
    * Returns an empty list because every column maps straight to a SQL integer or text value here,
    * with the boolean and integer conversions written inline, so no type converter classes are
    * needed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
