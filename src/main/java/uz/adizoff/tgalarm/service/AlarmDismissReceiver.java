/*
 * The intent's action and extras are ignored. The sound is stopped before the notification is
 * cancelled, and both steps run on every delivery.
 */
package uz.adizoff.tgalarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.alarm2.AlarmPlayer;

/** The alarm notification's dismiss button and its delete intent: silence and clear it. */
public final class AlarmDismissReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AlarmPlayer.INSTANCE.stop(context);
        // Id 2 is the alarm notification; WatchService's ongoing notification uses id 1.
        NotificationManagerCompat.from(context).cancel(2);
    }
}
