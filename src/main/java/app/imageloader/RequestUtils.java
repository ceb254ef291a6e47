/*
 * Request-level helpers: one derives a boolean for an ImageRequest from its status and how its
 * size is resolved, the other resolves a drawable from either a ready instance or a resource id.
 */
package app.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import app.view.measure.ScreenSizeResolver;
import app.view.measure.SizeResolver;
import app.view.measure.ViewSizeResolver;
import androidx.core.content.ContextCompat;
import coil.request.DefaultRequestOptions;
import kotlin.NoWhenBranchMatchedException;
import request.ImageRequest;
import util.StringUtil;
import ui.animation.AnimatedImageObserver;

public abstract class RequestUtils {

    public static final DefaultRequestOptions EMPTY_LISTENER = new DefaultRequestOptions();

    /**
     * Status ordinal 0 gives false and 1 gives true. Ordinal 2 depends on how the size is
     * resolved, and any other ordinal throws NoWhenBranchMatchedException.
     */
    public static final boolean shouldShowPlaceholder(ImageRequest request) {
        int ordinal = request.status.ordinal();
        if (ordinal == 0) return false;
        if (ordinal == 1) return true;
        if (ordinal != 2) {
            throw new NoWhenBranchMatchedException();
        }
        SizeResolver defaultSizeResolver = request.defaults.defaultSizeResolver;
        SizeResolver sizeResolver = request.sizeResolver;
        // With no default resolver in the request defaults, sizing to the screen is enough to
        // return true.
        if (defaultSizeResolver == null && sizeResolver instanceof ScreenSizeResolver) {
            return true;
        }
        AnimatedImageObserver target = request.target;
        // The instanceof test on target also rejects a null target.
        if (!(target instanceof AnimatedImageObserver) || !(sizeResolver instanceof ViewSizeResolver)) {
            return false;
        }
        // Only true when the target's view is the ImageView the size resolver measures
        View view = target.imageView;
        return (view instanceof ImageView) && view == ((ViewSizeResolver) sizeResolver).view;
    }

    /**
     * Returns the given drawable when it is present. Otherwise it loads the resource id through
     * ContextCompat: an id of 0 yields null, and an id that loads nothing throws
     * IllegalStateException. With no drawable and no id, the last argument is returned as the
     * fallback.
     */
    public static final Drawable resolveDrawable(ImageRequest request, Drawable drawable, Integer num, Drawable drawable2) {
        int intValue;
        if (drawable == null) {
            if (num != null) {
                intValue = num.intValue();
                if (intValue != 0) {
                    drawable2 = ContextCompat.getDrawable(request.context, intValue);
                    if (drawable2 == null) {
                        throw new IllegalStateException(StringUtil.concat(intValue, "Invalid resource ID: ").toString());
                    }
                } else {
                    drawable2 = null;
                }
            }
        } else {
            drawable2 = drawable;
        }
        return drawable2;
    }
}
