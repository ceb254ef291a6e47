/*
 * Shares its first two steps with AlarmDismissReceiver, so answering also ends the ringing; the
 * intent's content is never read.
 */
package uz.adizoff.tgalarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.alarm2.AlarmPlayer;
import app.notify.TelegramLauncher;

import uz.adizoff.tgalarm.R;

/** The alarm notification's answer button: silence and clear it, then open Telegram. */
public final class CallAnswerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AlarmPlayer.INSTANCE.stop(context);
        NotificationManagerCompat.from(context).cancel(2);
        // launchTelegram reports failure by returning false, and the user then sees the long error
        // toast; the alarm stays silenced either way.
        if (!TelegramLauncher.launchTelegram(context)) {
            Toast.makeText(context, R.string.telegram_open_failed, Toast.LENGTH_LONG).show();
        }
    }
}
