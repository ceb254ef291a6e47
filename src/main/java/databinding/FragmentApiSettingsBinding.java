/*
 * Inflates the API keys layout and looks its views up with plain findViewById, which returns null
 * for a missing id, so a field can be null and the error surfaces only when that field is used.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import uz.adizoff.tgalarm.R;

/**
 * Views of the API keys screen (layout fragment_api_settings).
 */
public final class FragmentApiSettingsBinding {
    public final View root;
    public final EditText apiIdInput;
    public final EditText apiHashInput;
    public final View saveButton;

    private FragmentApiSettingsBinding(View root) {
        this.root = root;
        apiIdInput = root.findViewById(R.id.apiIdInput);
        apiHashInput = root.findViewById(R.id.apiHashInput);
        saveButton = root.findViewById(R.id.saveButton);
    }

    public static FragmentApiSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent, so root is then the parent;
        // the lookups still search its descendants.
        View root = inflater.inflate(R.layout.fragment_api_settings, parent, attachToParent);
        return new FragmentApiSettingsBinding(root);
    }
}
