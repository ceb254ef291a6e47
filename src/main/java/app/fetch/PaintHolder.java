/*
 * A single shared Paint with anti-aliasing and bitmap filtering flags.
 */
package app.fetch;

import android.graphics.Paint;

public abstract class PaintHolder {

    public static final Paint PAINT =
            new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
