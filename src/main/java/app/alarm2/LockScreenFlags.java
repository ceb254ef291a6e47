/*
 * Static helpers that let AlarmActivity turn the screen on and show above the lock screen.
 */
package app.alarm2;

import uz.adizoff.tgalarm.alarm.AlarmActivity;

public abstract class LockScreenFlags {
    public static void enableTurnScreenOn(AlarmActivity alarmActivity) {
        alarmActivity.setTurnScreenOn(true);
    }

    public static void enableShowWhenLocked(AlarmActivity alarmActivity) {
        alarmActivity.setShowWhenLocked(true);
    }
}
