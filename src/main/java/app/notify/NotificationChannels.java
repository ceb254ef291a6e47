/*
 * Registers the app's four notification channels with the system in a fixed order. The basic and
 * silent channels hide badges, the badge channel shows them, and the alert channel is silent but
 * may bypass Do Not Disturb and sets a lockscreen visibility. Names and descriptions come from
 * string resources, and each channel is fully configured through ChannelSettings before it is
 * handed to NotificationManager.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import channels.ChannelFactory;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationChannels {

    public static final int NONE;

    static {
        NONE = 0;
        Intrinsics.checkNotNullExpressionValue(new AudioAttributes.Builder().setUsage(4).build(), "build(...)");
    }

    public static void createChannels(Context context) {
        NotificationManager notificationManager;
        Intrinsics.checkNotNullParameter(context, "context");
        // Channels exist only from API 26, and without a NotificationManager service nothing is
        // registered.
        if (Build.VERSION.SDK_INT < 26 || (notificationManager = ContextCompat.getSystemService(context, NotificationManager.class)) == null) {
            return;
        }
        // ChannelFactory.beforeCreate is called before each of the four factory calls, keeping the
        // same prepare-then-create order for every channel.
        ChannelFactory.prepareManager(notificationManager);
        ChannelFactory.beforeCreate();
        NotificationChannel basicChannel = ChannelFactory.createBasicChannel(context.getString(2131689538));
        basicChannel.setDescription(context.getString(2131689539));
        ChannelSettings.hideBadge(basicChannel);
        // All settings are applied before createNotificationChannel, because once a channel id
        // exists the platform keeps its sound, vibration and similar behavior and refreshes only
        // things such as the name and description on later calls.
        notificationManager.createNotificationChannel(basicChannel);
        ChannelFactory.beforeCreate();
        NotificationChannel silentChannel = ChannelFactory.createSilentChannel(context.getString(2131689536));
        silentChannel.setDescription(context.getString(2131689537));
        ChannelSettings.hideBadge(silentChannel);
        ChannelSettings.silence(silentChannel);
        ChannelSettings.disableVibration(silentChannel);
        notificationManager.createNotificationChannel(silentChannel);
        ChannelFactory.beforeCreate();
        NotificationChannel badgeChannel = ChannelFactory.createBadgeChannel(context.getString(2131689540));
        badgeChannel.setDescription(context.getString(2131689541));
        ChannelSettings.showBadge(badgeChannel);
        notificationManager.createNotificationChannel(badgeChannel);
        ChannelFactory.beforeCreate();
        NotificationChannel alertChannel = ChannelFactory.createAlertChannel(context.getString(2131689534));
        alertChannel.setDescription(context.getString(2131689535));
        ChannelSettings.silence(alertChannel);
        ChannelSettings.disableVibration(alertChannel);
        ChannelSettings.allowBypassDnd(alertChannel);
        ChannelSettings.setLockscreenVisibility(alertChannel);
        ChannelSettings.showBadge(alertChannel);
        notificationManager.createNotificationChannel(alertChannel);
    }
}
