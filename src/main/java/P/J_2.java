/*
 * Asks the platform for the insets of the window a view belongs to and wraps them in the app's
 * insets type. A view not attached to a window gives null, and so does this method.
 */
package P;

import android.view.View;
import android.view.WindowInsets;

import app.ui.WindowInsetsCompat;

/** Reads a view's root window insets. */
public final class J_2 {
    private J_2() {
    }

    /** The root insets of the view's window, wrapped, or null when there are none. */
    public static WindowInsetsCompat a(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsCompat(insets);
    }
}
