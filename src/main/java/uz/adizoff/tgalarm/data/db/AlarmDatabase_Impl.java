/*
 * Implements AlarmDatabase for Room at schema version 2 with the tables watch_rules and
 * alarm_events. createOpenHelper supplies a delegate that Room's open helper calls to create,
 * drop, prepare migration, open and validate the database, then builds the SQLite helper from the
 * configuration's factory. The two DAO getters create their implementation once per database
 * object under a lock. clearAllTables empties both tables in one transaction and then compacts the
 * file.
 */
package uz.adizoff.tgalarm.data.db;

import androidx.room.util.DBUtil;

import androidx.room.util.TableInfo;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import i2.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AlarmDatabase_Impl extends AlarmDatabase {
    private volatile AlarmEventDao _alarmEventDao;
    private volatile WatchRuleDao _watchRuleDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version. Room compares it with the version
        // stored in the file to decide whether to create, migrate, or drop and recreate under the
        // destructive fallback set in AlarmDatabase.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) { // from class: uz.adizoff.tgalarm.data.db.AlarmDatabase_Impl.1
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // chatId is the primary key, so there is at most one watch rule per chat; soundUri
                // is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_rules` (`chatId` INTEGER NOT NULL, `chatTitle` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `soundUri` TEXT, `volumePercent` INTEGER NOT NULL, `loopUntilDismissed` INTEGER NOT NULL, `maxDurationSeconds` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `keywordsInclude` TEXT NOT NULL, `keywordsExclude` TEXT NOT NULL, `ignoreOutgoing` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row; skipReason
                // and imagePath are the only nullable columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` INTEGER NOT NULL, `chatTitle` TEXT NOT NULL, `text` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL, `fired` INTEGER NOT NULL, `skipReason` TEXT, `mediaType` TEXT NOT NULL, `imagePath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash under the fixed id 42. Room compares it on open
                // with the first hash passed to RoomOpenHelper below, which is the same string.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '420c5787f7679a87cdd326d337971147')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used when Room recreates the schema destructively: both tables go, so the next
                // createAllTables starts empty.
                db.execSQL("DROP TABLE IF EXISTS `watch_rules`");
                db.execSQL("DROP TABLE IF EXISTS `alarm_events`");
                List list = AlarmDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (Callback callback : (List<Callback>) list) {
                        callback.getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List list = AlarmDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (Callback callback : (List<Callback>) list) {
                        callback.getClass();
                        h_2.e(db, "db");
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first, then the invalidation tracker is initialised on this
                // connection, and only then do the registered callbacks get onOpen.
                AlarmDatabase_Impl.this.mDatabase = db;
                AlarmDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = AlarmDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (Callback callback : (List<Callback>) list) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers before a migration runs; this
                // schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the schema Room expects for watch_rules and compares it with the one read
                // from the file. Each Column gives the name, SQL type, not-null flag and
                // primary-key position, so only chatId carries position 1. The two empty sets mean
                // no foreign keys and no indices.
                HashMap hashMap = new HashMap(11);
                hashMap.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 1, null, 1));
                hashMap.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", true, 0, null, 1));
                hashMap.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                hashMap.put("soundUri", new TableInfo.Column("soundUri", "TEXT", false, 0, null, 1));
                hashMap.put("volumePercent", new TableInfo.Column("volumePercent", "INTEGER", true, 0, null, 1));
                hashMap.put("loopUntilDismissed", new TableInfo.Column("loopUntilDismissed", "INTEGER", true, 0, null, 1));
                hashMap.put("maxDurationSeconds", new TableInfo.Column("maxDurationSeconds", "INTEGER", true, 0, null, 1));
                hashMap.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, 1));
                hashMap.put("keywordsInclude", new TableInfo.Column("keywordsInclude", "TEXT", true, 0, null, 1));
                hashMap.put("keywordsExclude", new TableInfo.Column("keywordsExclude", "TEXT", true, 0, null, 1));
                hashMap.put("ignoreOutgoing", new TableInfo.Column("ignoreOutgoing", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("watch_rules", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(db, "watch_rules");
                if (!expected.equals(found)) {
                    // A mismatch returns false with both schemas in the message, and Room refuses
                    // the open; alarm_events is then not checked.
                    return new RoomOpenHelper.ValidationResult(false, "watch_rules(uz.adizoff.tgalarm.data.db.WatchRule).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                HashMap hashMap2 = new HashMap(9);
                // The same check for alarm_events, where id is the only primary-key column.
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0, null, 1));
                hashMap2.put("chatTitle", new TableInfo.Column("chatTitle", "TEXT", true, 0, null, 1));
                hashMap2.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                hashMap2.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, null, 1));
                hashMap2.put("fired", new TableInfo.Column("fired", "INTEGER", true, 0, null, 1));
                hashMap2.put("skipReason", new TableInfo.Column("skipReason", "TEXT", false, 0, null, 1));
                hashMap2.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, null, 1));
                hashMap2.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expected2 = new TableInfo("alarm_events", hashMap2, hashSet3, hashSet4);
                TableInfo found2 = TableInfo.read(db, "alarm_events");
                if (!expected2.equals(found2)) {
                    return new RoomOpenHelper.ValidationResult(false, "alarm_events(uz.adizoff.tgalarm.data.db.AlarmEvent).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "420c5787f7679a87cdd326d337971147", "c82c4c7f7abcf0b2e2ffd653e1c51f59");
        Context context = configuration.context;
        h_2.e(context, "context");
        // The SQLite helper receives the context, the database file name from the Room
        // configuration and the open callback built above, and the factory named in the
        // configuration creates it.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(configuration.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration config = builder.build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Both tables are registered by name so Room can notify observers of queries over them
        // when either changes; there are no shadow or view tables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "watch_rules", "alarm_events");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Fails on the main thread unless the builder allowed main-thread queries, and the builder
        // in AlarmDatabase does not allow them.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs commit together or not at all; setTransactionSuccessful is reached only
            // if neither throws.
            super.beginTransaction();
            db.execSQL("DELETE FROM `watch_rules`");
            db.execSQL("DELETE FROM `alarm_events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete: a full WAL checkpoint writes the log back into the
            // main file so that VACUUM can then shrink it. SQLite rejects VACUUM inside a
            // transaction, which is why it is skipped while an outer one is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when db.inTransaction() returns false.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // uz.adizoff.tgalarm.data.db.AlarmDatabase
    public WatchRuleDao watchRules() {
        WatchRuleDao watchRuleDao;
        if (this._watchRuleDao != null) {
            return this._watchRuleDao;
        }
        synchronized (this) {
            if (this._watchRuleDao == null) {
                this._watchRuleDao = new WatchRuleDao_Impl(this);
            }
            watchRuleDao = this._watchRuleDao;
        }
        return watchRuleDao;
    }

    @Override // uz.adizoff.tgalarm.data.db.AlarmDatabase
    public AlarmEventDao alarmEvents() {
        AlarmEventDao alarmEventDao;
        if (this._alarmEventDao != null) {
            return this._alarmEventDao;
        }
        synchronized (this) {
            if (this._alarmEventDao == null) {
                this._alarmEventDao = new AlarmEventDao_Impl(this);
            }
            alarmEventDao = this._alarmEventDao;
        }
        return alarmEventDao;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConvertersMap = new HashMap();
        typeConvertersMap.put(WatchRuleDao.class, WatchRuleDao_Impl.getRequiredConverters());
        typeConvertersMap.put(AlarmEventDao.class, AlarmEventDao_Impl.getRequiredConverters());
        return typeConvertersMap;
    }
}
