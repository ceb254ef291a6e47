/*
 * Picker callback for the rule editor: it stores the chosen URI as a string on the fragment and
 * shows a readable name for it.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.ui.ruleeditor.RuleEditorFragment;
import common.FragmentRuleBinding;

/**
 * Takes the sound picked in the rule editor. The read grant is made persistent because the
 * service plays the file later; a provider that refuses it is ignored.
 */
public final class ResultCallback implements ActivityResultCallback<Uri> {
    private final RuleEditorFragment fragment;

    public ResultCallback(int kind, RuleEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // A null URI means the pick was cancelled, and the earlier sound stays selected.
        if (uri == null) {
            return;
        }
        try {
            fragment.requireContext().getContentResolver()
                    .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
        // Stored even when the persistable grant failed, so later playback depends on whatever
        // access the provider gives.
        fragment.soundUri = uri.toString();
        FragmentRuleBinding binding = fragment.binding;
        if (binding != null) {
            // displayName reads soundUri, so soundUri must be assigned first; with no binding the
            // label is simply not updated.
            binding.soundName.setText(fragment.displayName(fragment.soundUri));
        }
    }
}
