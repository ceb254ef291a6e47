/*
 * Behaves exactly as s0_2 in every method; only the type differs.
 */
package P;

import android.view.WindowInsets;

import app.ui.WindowInsetsCompat;

/** Implementation for API 28. */
public class u0_2 extends s0_2 {
    public u0_2(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
