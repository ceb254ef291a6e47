/*
 * Wraps platform WindowInsets in an implementation object picked by SDK level: w0_2 from API 30,
 * v0 on 29, u0_2 on 28 and t0_2 below. The no-argument constructor uses a plain x0_2 instead. Side
 * values, equality and hashing all go through impl. getWindowInsets returns a platform object only
 * when impl is an s0_2. ofView builds the wrapper and, for an attached view, also passes it the
 * root view and insets read from the view.
 */
package app.ui;

import P.J_2;
import P.U_2;
import P.s0_2;
import P.t0_2;
import P.u0_2;
import P.v0;
import P.w0_2;
import P.x0_2;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static final WindowInsetsCompat IMPL;
    public final x0_2 impl;

    static {
        // Chosen once at class load, using the same API 30 cut-off as the constructor.
        IMPL = ((Build.VERSION.SDK_INT >= 30) ? w0_2.q : x0_2.b);
    }

    public WindowInsetsCompat() {
        this.impl = new x0_2(this);
    }

    public WindowInsetsCompat(final WindowInsets windowInsets) {
        x0_2 impl;
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new w0_2(this, windowInsets);
        }
        else if (Build.VERSION.SDK_INT >= 29) {
            impl = new v0(this, windowInsets);
        }
        else if (Build.VERSION.SDK_INT >= 28) {
            impl = new u0_2(this, windowInsets);
        }
        else {
            impl = new t0_2(this, windowInsets);
        }
        this.impl = impl;
    }

    /**
     * Each side is reduced by its amount and clamped at zero; e.g. (10, 20, 0, 5) minus (4, 30, 0,
     * 0) gives (6, 0, 0, 5). When no side changes, for instance all amounts zero, the same Insets
     * object is returned instead of a new one. A negative amount grows its side.
     */
    public static Insets subtract(final Insets insets, final int left, final int top, final int right, final int bottom) {
        final int max = Math.max(0, insets.left - left);
        final int max2 = Math.max(0, insets.top - top);
        final int max3 = Math.max(0, insets.right - right);
        final int max4 = Math.max(0, insets.bottom - bottom);
        Insets result;
        if (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) {
            result = insets;
        }
        else {
            result = Insets.of(max, max2, max3, max4);
        }
        return result;
    }

    public static WindowInsetsCompat ofView(final View view, final WindowInsets windowInsets) {
        // A null WindowInsets throws NullPointerException here; a null view is allowed and only
        // skips the root step.
        Objects.requireNonNull(windowInsets);
        final WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(windowInsets);
        // For a null or detached view, p and d are not called, so the wrapper holds only the
        // insets passed in.
        if (view != null && view.isAttachedToWindow()) {
            final WeakHashMap viewMap = U_2.a;
            final WindowInsetsCompat rootInsets = J_2.a(view);
            windowInsetsCompat.impl.p(rootInsets);
            windowInsetsCompat.impl.d(view.getRootView());
        }
        return windowInsetsCompat;
    }

    /**
     * Side getters read j(): left, top, right and bottom, the same order subtract uses.
     */
    public final int getBottom() {
        return this.impl.j().bottom;
    }

    public final int getLeft() {
        return this.impl.j().left;
    }

    public final int getRight() {
        return this.impl.j().right;
    }

    public final int getTop() {
        return this.impl.j().top;
    }

    @Override
    public final boolean equals(final Object o) {
        // Two wrappers are equal when their impl objects are equal under Objects.equals, which
        // also counts two null impls as equal.
        return this == o || (o instanceof WindowInsetsCompat && Objects.equals(this.impl, ((WindowInsetsCompat)o).impl));
    }

    public final WindowInsets getWindowInsets() {
        final x0_2 impl = this.impl;
        WindowInsets t;
        // Only an s0_2 impl supplies a platform object, from its field c; any other impl gives
        // null, so callers must handle null.
        if (impl instanceof s0_2) {
            t = ((s0_2)impl).c;
        }
        else {
            t = null;
        }
        return t;
    }

    @Override
    public final int hashCode() {
        final x0_2 impl = this.impl;
        int hashCode;
        // A null impl hashes to 0, matching equals, which treats two null impls as equal.
        if (impl == null) {
            hashCode = 0;
        }
        else {
            hashCode = impl.hashCode();
        }
        return hashCode;
    }
}
