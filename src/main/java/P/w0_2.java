/*
 * Behaves as v0. It adds q, one shared wrapper over the platform's already-consumed insets, built
 * once when the class loads.
 */
package P;

import android.view.WindowInsets;

import app.ui.WindowInsetsCompat;

/** Implementation for API 30 and later. */
public class w0_2 extends v0 {
    public static final WindowInsetsCompat q = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public w0_2(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
