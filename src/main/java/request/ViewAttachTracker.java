/*
 * One public flag follows the attach callbacks; it starts false and stays false until the first
 * attach, whatever the view's state when the listener is registered.
 */
package request;

import android.view.View;

/** Remembers whether its view is attached to a window. */
public final class ViewAttachTracker implements View.OnAttachStateChangeListener {
    public boolean attached;

    @Override
    public void onViewAttachedToWindow(View view) {
        attached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        attached = false;
    }
}
