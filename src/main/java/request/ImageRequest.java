/*
 * An immutable holder: the constructor stores each argument as given, with no null checks or
 * fallbacks, and readers take the public final fields directly.
 */
package request;

import android.content.Context;

import app.view.measure.SizeResolver;
import coil.size.Precision;
import ui.animation.AnimatedImageObserver;

/** What RequestUtils reads of an image request. */
public final class ImageRequest {
    public final Context context;
    public final Precision status;
    /**
     * Kept beside sizeResolver; nothing here chooses between the two.
     */
    public final DefinedOptions defaults;
    public final SizeResolver sizeResolver;
    public final AnimatedImageObserver target;

    public ImageRequest(Context context, Precision status, DefinedOptions defaults, SizeResolver sizeResolver,
            AnimatedImageObserver target) {
        this.context = context;
        this.status = status;
        this.defaults = defaults;
        this.sizeResolver = sizeResolver;
        this.target = target;
    }
}
