package app.fetch;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableResult {
    public final Drawable drawable;
    public final boolean isFromCache;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawableResult)) {
            return false;
        }
        DrawableResult drawableResult = (DrawableResult) obj;
        // Two results are equal only when the drawables are equal (or both null) and both have the
        // same cache flag.
        if (!i2.h_2.a(drawable, drawableResult.drawable) || isFromCache != drawableResult.isFromCache) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null drawable throws here. For example, a drawable hash of 7 that came from cache
        // gives 7 * 31 + 1231 = 1448.
        return (drawable.hashCode() * 31)
                + Boolean.hashCode(isFromCache);
    }

    public DrawableResult(BitmapDrawable drawable, boolean isFromCache) {
        this.drawable = drawable;
        this.isFromCache = isFromCache;
    }
}
