package app.alarm2;

import androidx.core.app.NotificationManagerCompat;

import android.view.View;
import android.widget.Toast;

import app.notify.TelegramLauncher;
import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.alarm.AlarmActivity;

public final class AlarmButtonListener implements View.OnClickListener {

    public final int action;

    public final AlarmActivity activity;

    public AlarmButtonListener(AlarmActivity alarmActivity, int i) {
        this.action = i;
        this.activity = alarmActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 only stops the sound, clears notification 2 and closes the screen. Any other value
        // does the same and then tries to open Telegram. The screen is finished before the launch.
        switch (this.action) {
            case 0:
                boolean z = AlarmActivity.isVisible;
                AlarmActivity alarmActivity = this.activity;
                AlarmPlayer.INSTANCE.stop(alarmActivity);
                NotificationManagerCompat.from(alarmActivity).cancel(2);
                alarmActivity.finish();
                break;
            default:
                boolean z2 = AlarmActivity.isVisible;
                AlarmActivity alarmActivity2 = this.activity;
                AlarmPlayer.INSTANCE.stop(alarmActivity2);
                NotificationManagerCompat.from(alarmActivity2).cancel(2);
                alarmActivity2.finish();
                if (!TelegramLauncher.launchTelegram(alarmActivity2)) {
                    // 1 is Toast.LENGTH_LONG. The toast appears only when the launch reports
                    // failure.
                    Toast.makeText(alarmActivity2, R.string.telegram_open_failed, 1).show();
                }
                break;
        }
    }
}
