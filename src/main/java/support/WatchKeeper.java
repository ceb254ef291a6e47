/*
 * Each delivery restarts the service if watching is on and then books the next alarm, so the
 * receiver keeps renewing itself. When watching is off it returns before rescheduling, and the
 * chain ends until schedule is called again.
 */
package support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import uz.adizoff.tgalarm.TgAlarmApp;
import uz.adizoff.tgalarm.service.WatchService;

/**
 * Brings WatchService back while watching is on: on its own alarm about every 15 minutes, after a
 * reboot and after an app update.
 */
public final class WatchKeeper extends BroadcastReceiver {
    private static final long INTERVAL_MS = 15 * 60_000L;

    public static void schedule(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WatchKeeper.class);
        // Request code 0 and the same intent each time give an equal PendingIntent, so a new alarm
        // replaces the one already booked rather than adding a second.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The clock counts from boot, including deep sleep; at 1,000,000 ms since boot the alarm
        // is due at 1,000,000 + 900,000 = 1,900,000.
        long at = SystemClock.elapsedRealtime() + INTERVAL_MS;
        // The API level test comes first because canScheduleExactAlarms exists only from API 31;
        // without the exact-alarm grant the inexact variant is booked instead.
        if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TgAlarmApp app = (TgAlarmApp) context.getApplicationContext();
        if (!app.getPrefs().isWatchingEnabled()) {
            return;
        }
        try {
            WatchService.start(context);
        } catch (RuntimeException e) {
            // From an inexact alarm, Android 12+ refuses a background start; the next alarm retries.
            Log.w("WatchKeeper", "не удалось запустить сервис", e);
        }
        // Placed after the try, so a start that threw still books the next alarm.
        schedule(context);
    }
}
