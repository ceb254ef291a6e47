/*
 * Static factory for the app's notification channels: each method fixes a channel id and an
 * importance, while the caller supplies the visible name and registers the result.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels with their ids and importances (API 26 and later).
 */
public final class ChannelFactory {
    /**
     * No instances; all members are static.
     */
    private ChannelFactory() {
    }

    /** Drops the service channel of earlier versions, replaced by watch_service_v2. */
    public static void prepareManager(NotificationManager manager) {
        manager.deleteNotificationChannel("watch_service");
    }

    public static void beforeCreate() {
    }

    /** The watch service's ongoing notification. */
    public static NotificationChannel createBasicChannel(CharSequence name) {
        // Low importance keeps the ongoing service notice silent.
        return new NotificationChannel("watch_service_v2", name, NotificationManager.IMPORTANCE_LOW);
    }

    /** Alarms while the alarm screen is already shown. */
    public static NotificationChannel createSilentChannel(CharSequence name) {
        // Low importance, so a second alarm arriving while the alarm screen is up makes no sound
        // of its own.
        return new NotificationChannel("alarm_quiet", name, NotificationManager.IMPORTANCE_LOW);
    }

    /** Update notices. */
    public static NotificationChannel createBadgeChannel(CharSequence name) {
        return new NotificationChannel("updates", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Alarms. */
    public static NotificationChannel createAlertChannel(CharSequence name) {
        // High importance lets alarm notifications make sound and appear as heads-up notices.
        return new NotificationChannel("alarm", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
