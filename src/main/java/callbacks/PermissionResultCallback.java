/*
 * Permission-launcher callback for the chat list: a grant calls back into the fragment's start
 * routine and a denial only resets the switch.
 */
package callbacks;

import androidx.activity.result.ActivityResultCallback;

import alarmui.ChatsFragment;
import bindings.ChatsFragmentBinding;

/**
 * Answer to the notification permission request of the chat list's watch switch. Granted retries
 * starting the watch; denied turns the switch back off, whose listener then stores the flag.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    private final ChatsFragment fragment;

    public PermissionResultCallback(int kind, ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals also covers a null result, which counts as a denial.
        if (Boolean.TRUE.equals(granted)) {
            fragment.startWatchingOrRequestPermissions();
            return;
        }
        ChatsFragmentBinding binding = fragment.binding;
        // Without a binding there is no switch to turn off, so nothing happens and the stored flag
        // is left as it is.
        if (binding != null) {
            binding.toggle.setChecked(false);
        }
    }
}
