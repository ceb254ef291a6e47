/*
 * Dialog button handler whose kind picks one of four actions on target: open the background
 * settings screen from the chats screen, pass an AlarmImageCleaner for the events screen to x_2.q,
 * stop watching and send TdApi.LogOut from the settings screen, or open the system
 * unknown-app-sources setting for this app. target must be the type its kind expects or the cast
 * throws ClassCastException; which button was pressed is never read.
 */
package alarmui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;

import app.alarm.battery.AlarmEventsFragment;
import app.alarm.battery.AlarmImageCleaner;
import app.alarm.battery.BackgroundSettingsFragment;


import kotlin.jvm.internal.Intrinsics;

import org.drinkless.tdlib.TdApi;

import r2.x_2;

import app.telegram.TelegramClient;

import uz.adizoff.tgalarm.service.WatchService;
import uz.adizoff.tgalarm.ui.MainActivity;
import kotlin.collections.CollectionsKt;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ChatsFragment fragment = (ChatsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The host activity has to be MainActivity, since openScreen is called on it.
                MainActivity activity = (MainActivity) fragment.requireActivity();
                BackgroundSettingsFragment settingsFragment = new BackgroundSettingsFragment();
                String title = fragment.getString(2131689744);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                activity.openScreen(settingsFragment, title);
                return;
            }
            case 1: {
                AlarmEventsFragment alarmEventsFragment = (AlarmEventsFragment) target;
                Intrinsics.checkNotNullParameter(alarmEventsFragment, "this$0");
                // The scope passed is the view lifecycle owner's, not the fragment's own, together
                // with a new AlarmImageCleaner for this fragment.
                x_2.q(LifecycleOwnerKt.getLifecycleScope(alarmEventsFragment.getViewLifecycleOwner()), null, null, new AlarmImageCleaner(alarmEventsFragment, null), 3);
                return;
            }
            case 2: {
                // stops watching, logs out and closes the screen
                BackgroundSettingsFragment backgroundSettingsFragment = (BackgroundSettingsFragment) target;
                Intrinsics.checkNotNullParameter(backgroundSettingsFragment, "this$0");
                backgroundSettingsFragment.app().getPrefs().setWatchingEnabled(false);
                int code = WatchService.CODE;
                Context context = backgroundSettingsFragment.requireContext();
                context.stopService(new Intent(context, WatchService.class));
                TelegramClient client = backgroundSettingsFragment.app().getTelegram();
                // The log-out request is only sent; the chat map, both state holders and
                // currentUserId are reset right after without waiting for any reply.
                client.sendRequest(new TdApi.LogOut());
                client.chats.clear();
                client._chatListState.c(CollectionsKt.emptyList());
                client._profileState.c(null);
                client.currentUserId = 0L;
                // Leaves the settings screen by popping the parent fragment manager's back stack.
                backgroundSettingsFragment.getParentFragmentManager().popBackStack();
                return;
            }
            default: {
                Context context = (androidx.appcompat.app.AppCompatActivity) target;
                Intrinsics.checkNotNullParameter(context, "$activity");
                // The per-app unknown-sources settings action exists only from API level 26; on
                // older versions this click does nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The package: URI points the settings screen at this app's own entry.
                    Intent addFlags = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())).addFlags(268435456);
                    Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
                    try {
                        context.startActivity(addFlags);
                    } catch (Throwable th) {
                        // If the settings screen cannot be opened, the error is dropped as a failed result
                        // instead of crashing the click.
                        I2.d_2.t(th);
                    }
                }
                return;
            }
        }
    }
}
