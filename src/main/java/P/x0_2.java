/*
 * Root of the insets implementations. It keeps the wrapper it serves in host and answers j with
 * zero on every side, while p and d do nothing; s0_2 and its subclasses replace j with platform
 * values.
 */
package P;

import android.view.View;

import androidx.core.graphics.Insets;

import app.ui.WindowInsetsCompat;

/** Base implementation behind app.ui.WindowInsetsCompat: no platform insets, all sides 0. */
public class x0_2 {
    public static final WindowInsetsCompat b = new WindowInsetsCompat();

    public final WindowInsetsCompat host;

    public x0_2(WindowInsetsCompat host) {
        this.host = host;
    }

    /** Takes the root view's insets, which nothing here reads. */
    public void p(WindowInsetsCompat rootInsets) {
    }

    /** Takes the root view, which nothing here reads. */
    public void d(View rootView) {
    }

    /** The system-window insets. */
    public Insets j() {
        return Insets.NONE;
    }
}
