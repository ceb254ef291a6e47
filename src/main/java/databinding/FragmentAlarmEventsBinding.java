/*
 * Inflates the journal layout and resolves its list and empty-state text through
 * BackgroundSettingsBinding.find, so a missing view throws at once with its resource name. inflate
 * follows the same pattern: layout params come from the parent, attaching is explicit, and root is
 * always the inflated view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uz.adizoff.tgalarm.R;

/**
 * Views of the alarm journal screen (layout fragment_alarm_events).
 */
public final class FragmentAlarmEventsBinding {
    public final View root;
    public final RecyclerView list;
    public final TextView empty;

    private FragmentAlarmEventsBinding(View root) {
        this.root = root;
        list = BackgroundSettingsBinding.find(root, R.id.list);
        empty = BackgroundSettingsBinding.find(root, R.id.empty);
    }

    public static FragmentAlarmEventsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_alarm_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentAlarmEventsBinding(root);
    }
}
