/*
 * Writes a switch's new state straight into the app's shared preferences each time it changes. One
 * class serves two switches, told apart by kind.
 */
package app.alarm.battery;

import android.widget.CompoundButton;

/// Stores a switch of the background settings screen: kind 0 keep_awake, any other full_screen.
public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final BackgroundSettingsFragment fragment;
    public final int kind;

    public SettingsCheckedListener(BackgroundSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply writes to disk in the background, so the listener does not block the UI thread.
        fragment.app().prefs.preferences.edit().putBoolean(kind == 0 ? "keep_awake" : "full_screen", checked).apply();
    }
}
