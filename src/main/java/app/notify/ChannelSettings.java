/*
 * Static one-line setters for notification channel options and for a Configuration's colorMode,
 * used to set up channels before they are registered. findChannel looks up the channel with id
 * watch_service_v2.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;

public abstract class ChannelSettings {
    public static NotificationChannel findChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("watch_service_v2");
    }

    public static void showBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    /**
     * Writes the public colorMode field directly on the given Configuration; nothing is applied to
     * resources here.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Passing null for both the sound and its attributes leaves the channel with no sound.
     */
    public static void silence(NotificationChannel notificationChannel) {
        notificationChannel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static void allowBypassDnd(NotificationChannel notificationChannel) {
        notificationChannel.setBypassDnd(true);
    }

    public static void setLockscreenVisibility(NotificationChannel notificationChannel) {
        notificationChannel.setLockscreenVisibility(1);
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }
}
