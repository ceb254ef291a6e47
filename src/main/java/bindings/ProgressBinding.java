/*
 * Holds the dialog's bar and text; both stay null until assigned from outside.
 */
package bindings;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of the update download dialog (layout dialog_update_progress).
 */
public final class ProgressBinding {
    public ProgressBar progressBar;
    public TextView progressText;
}
