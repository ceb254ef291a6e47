/*
 * Backs the insets implementation with a platform WindowInsets object: j reads the four
 * system-window values from it. equals and hashCode both go through c alone, so they stay
 * consistent, and two instances wrapping null are equal.
 */
package P;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import java.util.Objects;

import app.ui.WindowInsetsCompat;

/** Implementation over platform WindowInsets. */
public class s0_2 extends x0_2 {
    public final WindowInsets c;

    public s0_2(WindowInsetsCompat host, WindowInsets insets) {
        super(host);
        this.c = insets;
    }

    @Override
    public Insets j() {
        return Insets.of(c.getSystemWindowInsetLeft(), c.getSystemWindowInsetTop(), c.getSystemWindowInsetRight(),
                c.getSystemWindowInsetBottom());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof s0_2 && Objects.equals(c, ((s0_2) o).c));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(c);
    }
}
