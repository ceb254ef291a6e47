/*
 * Refreshes the background settings screen after a permission request returns, whatever the answer
 * was; the callback holds the fragment it redraws.
 */
package callback;

import androidx.activity.result.ActivityResultCallback;

import app.alarm.battery.BackgroundSettingsFragment;

/**
 * Answer to a permission request from a row of the background settings screen: the rows are
 * rebuilt so they show the new state.
 */
public final class WaitOtherDevice implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final BackgroundSettingsFragment fragment;

    public WaitOtherDevice(int kind, BackgroundSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // The boolean is never read, so a denial or a null result refreshes the rows just as a
        // grant does.
        fragment.rebuildRows();
    }
}
