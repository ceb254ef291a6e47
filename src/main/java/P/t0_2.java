/*
 * Adds nothing to s0_2, so every call runs the platform-backed behaviour it inherits.
 */
package P;

import android.view.WindowInsets;

import app.ui.WindowInsetsCompat;

/** Implementation for API 20 to 27. */
public class t0_2 extends s0_2 {
    public t0_2(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
