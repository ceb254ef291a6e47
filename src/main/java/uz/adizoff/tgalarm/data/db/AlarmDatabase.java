/*
 * Declares the Room database with its two DAOs and hands out one shared instance through
 * Companion.get.
 */
package uz.adizoff.tgalarm.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import i2.h_2;

public abstract class AlarmDatabase extends RoomDatabase {
    private static volatile AlarmDatabase instance;

    public static final Companion Companion = new Companion(null);

    public abstract AlarmEventDao alarmEvents();

    public abstract WatchRuleDao watchRules();

    public static final class Companion {
        private Companion() {
        }

        public final AlarmDatabase get(Context context) {
            h_2.e(context, "context");
            // The unlocked read is the fast path. Only callers that see null take the lock, where
            // the second check stops a second database from being built.
            AlarmDatabase alarmDatabase = instance;
            if (alarmDatabase == null) {
                synchronized (this) {
                    alarmDatabase = instance;
                    if (alarmDatabase == null) {
                        // The application context keeps the singleton from holding on to whichever
                        // Activity or Service asked first.
                        Context applicationContext = context.getApplicationContext();
                        h_2.d(applicationContext, "getApplicationContext(...)");
                        RoomDatabase.Builder builder = Room.databaseBuilder(applicationContext, AlarmDatabase.class, "tgalarm.db");
                        // When no migration matches the stored schema version, Room drops and
                        // recreates the tables instead of failing to open, and the watch rules and
                        // alarm history are lost.
                        builder.fallbackToDestructiveMigration();
                        RoomDatabase roomDatabase = builder.build();
                        instance = (AlarmDatabase) roomDatabase;
                        alarmDatabase = (AlarmDatabase) roomDatabase;
                    }
                }
            }
            return alarmDatabase;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
