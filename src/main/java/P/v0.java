/*
 * Inherits all of s0_2's behaviour and serves as the parent of w0_2.
 */
package P;

import android.view.WindowInsets;

import app.ui.WindowInsetsCompat;

/** Implementation for API 29. */
public class v0 extends s0_2 {
    public v0(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
