/*
 * Adds one always-shown item to the menu of AlarmEventsFragment. When that item is picked, it
 * builds a prompt with a message, a cancel label and a second button labelled like the item, whose
 * clicks go to a DialogClickListener of kind 1 for the fragment.
 */
package app.alarm.battery;

import androidx.core.view.MenuProvider;

import alarmui.DialogClickListener;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import i2.h_2;

public final class SettingsMenuProvider implements MenuProvider {
    
    public final AlarmEventsFragment host;
    
    public SettingsMenuProvider(AlarmEventsFragment host) {
        this.host = host;
    }
    
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        h_2.e(menu, "menu");
        h_2.e(inflater, "inflater");
        int order = 0;
        // This id must match the one checked in onMenuItemSelected, or clicks on the item go unhandled.
        int menuId = 794277;
        var item = menu.add(order, menuId, 0, 2131689576);
        item.setIcon(2131165352);
        var miuiTint = item.getIcon();
        if (miuiTint != null) {
            // mutate() gives this icon its own state, so clearing the tint affects only this
            // instance and not other drawables loaded from the same resource.
            miuiTint = miuiTint.mutate();
            if (miuiTint != null) {
                miuiTint.setTintList(null);
            }
        }
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
        item.setShowAsAction(2);
    }
    
    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        h_2.e(item, "item");
        int id = item.getItemId();
        int menuItemId = 794277;
        if (id == menuItemId) {
            var fragment = host;
            var builder = new o1.b_2(fragment.requireContext());
            var params = (i.b_2) builder.f_2;
            int message = 2131689577;
            params.f = params.a.getText(message);
            int cancel = 2131689499;
            builder.i(cancel);
            int clear = 2131689576;
            var listener = new DialogClickListener(1, fragment);
            builder.j(clear, listener);
            builder.h();
            return true;
        }
        // Other ids return false so that other menu providers or the host can handle them.
        return false;
    }
}
