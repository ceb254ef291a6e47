/*
 * Works out a view's size, optionally minus its padding. resolve returns it at once when measure
 * succeeds. Otherwise resolve suspends until a PreDrawListener sees a usable size, and a
 * cancellation removes that listener again. Two instances are equal when they wrap the same view
 * with the same padding setting.
 */
package app.view.measure;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import common.Dimension;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class ViewSizeResolver implements SizeResolver {
    public final boolean subtractPadding;
    public final View view;

    public ViewSizeResolver(View view, boolean z) {
        this.view = view;
        this.subtractPadding = z;
    }

    /**
     * The first argument is the layout parameter, the second the laid-out size and the third the
     * padding. An exact layout size wins when it stays positive after padding. Otherwise the
     * laid-out size is used, and null means neither is usable yet. For example, MATCH_PARENT is
     * -1, so with width 1080 and padding 32 the result is 1048.
     */
    public static Dimension resolveDimension(int i, int i2, int i3) {
        // WRAP_CONTENT leaves the dimension open
        if (i == -2) {
            return DimensionUndefined.INSTANCE;
        }
        int i4 = i - i3;
        if (i4 > 0) {
            return new DimensionPx(i4);
        }
        int i5 = i2 - i3;
        if (i5 > 0) {
            return new DimensionPx(i5);
        }
        // This happens, for example, before the first layout, when the laid-out size is still 0.
        return null;
    }

    @Override
    public Object resolve(Continuation continuation) {
        Size size = measure();
        if (size != null) {
            return size;
        }
        // The continuation is cancellable, so cancelling the caller runs PreDrawCleanup.
        CancellableContinuationImpl waiter = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        waiter.initCancellability();
        ViewTreeObserver observer = this.view.getViewTreeObserver();
        PreDrawListener preDrawListener = new PreDrawListener(this, observer, waiter);
        observer.addOnPreDrawListener(preDrawListener);
        waiter.invokeOnCancellation(new PreDrawCleanup(this, observer, preDrawListener, 0));
        // getResult gives back the size if the listener has already resumed the continuation, or
        // the suspension marker otherwise.
        return waiter.getResult();
    }

    public Size measure() {
        View view = this.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as -1, which skips the exact-size branch and uses the
        // laid-out width.
        int i = layoutParams != null ? layoutParams.width : -1;
        int width = view.getWidth();
        int paddingRight = this.subtractPadding ? view.getPaddingRight() + view.getPaddingLeft() : 0;
        Dimension dimensionResolveDimension = resolveDimension(i, width, paddingRight);
        // The width is checked first, and an unusable width returns null before the height is
        // read.
        if (dimensionResolveDimension == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        int i2 = layoutParams2 != null ? layoutParams2.height : -1;
        int height = view.getHeight();
        int paddingBottom = this.subtractPadding ? view.getPaddingBottom() + view.getPaddingTop() : 0;
        Dimension dimensionResolveDimension2 = resolveDimension(i2, height, paddingBottom);
        if (dimensionResolveDimension2 == null) {
            return null;
        }
        return new Size(dimensionResolveDimension, dimensionResolveDimension2);
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ViewSizeResolver) && Intrinsics.areEqual(this.view, ((ViewSizeResolver) obj).view) && this.subtractPadding == ((ViewSizeResolver) obj).subtractPadding);
    }

    public final int hashCode() {
        return Boolean.hashCode(this.subtractPadding) + (this.view.hashCode() * 31);
    }
}
