package app.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import app.view.measure.ScreenSizeResolver;
import app.view.measure.SizeResolver;
import app.view.measure.ViewSizeResolver;
import common.ContextAccess;
import helpers.StringHelpers;
import request.ImageRequest;
import request.RequestListener;
import runtime.UnexpectedBranchException;
import ui.animation.AnimatedImageObserver;

public abstract class RequestUtils {

    public static final RequestListener EMPTY_LISTENER = new RequestListener();

    /**
     * Status ordinal 0 means never, 1 means always, and 2 depends on how the size is resolved; any
     * other ordinal throws.
     */
    public static final boolean shouldShowPlaceholder(ImageRequest request) {
        int ordinal = request.status.ordinal();
        if (ordinal == 0) return false;
        if (ordinal == 1) return true;
        if (ordinal != 2) {
            throw new UnexpectedBranchException();
        }
        SizeResolver defaultSizeResolver = request.defaults.defaultSizeResolver;
        SizeResolver sizeResolver = request.sizeResolver;
        // With no default resolver, a screen-sized request counts as placeholder-worthy.
        if (defaultSizeResolver == null && sizeResolver instanceof ScreenSizeResolver) {
            return true;
        }
        AnimatedImageObserver target = request.target;
        if (!(target instanceof AnimatedImageObserver) || !(sizeResolver instanceof ViewSizeResolver)) {
            return false;
        }
        // Only true when the target's view is the ImageView the size resolver measures
        View view = target.view;
        return (view instanceof ImageView) && view == ((ViewSizeResolver) sizeResolver).view;
    }

    /**
     * Priority: an explicit drawable, then a non-zero resource id, then drawable2. A null id keeps
     * drawable2, an id of 0 yields null, and an id that resolves to no drawable throws.
     */
    public static final Drawable resolveDrawable(ImageRequest request, Drawable drawable, Integer num, Drawable drawable2) {
        int intValue;
        if (drawable == null) {
            if (num != null) {
                intValue = num.intValue();
                if (intValue != 0) {
                    drawable2 = ContextAccess.getDrawable(request.context, intValue);
                    if (drawable2 == null) {
                        throw new IllegalStateException(StringHelpers.concat(intValue, "Invalid resource ID: ").toString());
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
