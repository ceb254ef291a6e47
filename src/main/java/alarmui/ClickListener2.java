/*
 * Checked-change handler that switches on kind; kind 0 drives the chats screen's master watch
 * switch, first updating its label, then calling startWatchingOrRequestPermissions when turned on,
 * or disabling the watching preference and stopping WatchService when turned off.
 */
package alarmui;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.jvm.internal.Intrinsics;

import uz.adizoff.tgalarm.service.WatchService;

public final class ClickListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ClickListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ChatsFragment fragment = (ChatsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                bindings.ChatsFragmentBinding binding = fragment.binding;
                // A null binding skips only the label update; the watch action below still runs.
                if (binding != null) {
                    TextView label = binding.toggle;
                    if (label != null) {
                        // One of two string resources is picked by the new checked state.
                        label.setText(checked ? 2131689548 : 2131689547);
                    }
                }
                if (checked) {
                    fragment.startWatchingOrRequestPermissions();
                } else {
                    // Turning off does two things: it records watching as disabled in prefs, then
                    // asks the system to stop WatchService; stopService on a service that is not
                    // running simply returns false.
                    fragment.getApp().getPrefs().setWatchingEnabled(false);
                    int code = WatchService.CODE;
                    Context context = fragment.requireContext();
                    context.stopService(new Intent(context, WatchService.class));
                }
                return;
            }
            default: {
                // no other kind is constructed; a Chip's own listener is private to it
                CompoundButton.OnCheckedChangeListener listener = null;
                if (listener != null) {
                    listener.onCheckedChanged(button, checked);
                }
                return;
            }
        }
    }
}
