/*
 * Resolves to a square Size whose two sides both equal the display's longer side in pixels. It
 * reads this from the context's resources. Instances with the same context are equal.
 */
package app.view.measure;

import android.content.Context;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class ScreenSizeResolver implements SizeResolver {
    public final Context context;

    public ScreenSizeResolver(Context context) {
        this.context = context;
    }

    @Override
    public final Object resolve(Continuation continuation) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2400 display gives 2400 for both width and height. A zero-sized
        // display would throw in DimensionPx.
        DimensionPx dimensionPx = new DimensionPx(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels));
        return new Size(dimensionPx, dimensionPx);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ScreenSizeResolver) && Intrinsics.areEqual(this.context, ((ScreenSizeResolver) obj).context));
    }

    @Override
    public final int hashCode() {
        return this.context.hashCode();
    }
}
