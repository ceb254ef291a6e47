/*
 * Waits, frame by frame, for ViewSizeResolver to produce a size, then resumes the suspended
 * resolve call with it. Each pre-draw calls measure. The first non-null size unregisters the
 * listener and resumes the continuation.
 */
package app.view.measure;

import android.view.ViewTreeObserver;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public boolean drawn;
    public final CancellableContinuation continuation;
    public final ViewTreeObserver observer;
    public final ViewSizeResolver resolver;

    public PreDrawListener(ViewSizeResolver viewSizeResolver, ViewTreeObserver viewTreeObserver, CancellableContinuationImpl waiter) {
        this.resolver = viewSizeResolver;
        this.observer = viewTreeObserver;
        this.continuation = waiter;
    }

    @Override
    public final boolean onPreDraw() {
        // A null size means the view is not laid out yet, so the listener stays registered for the
        // next frame.
        Size size = this.resolver.measure();
        if (size != null) {
            ViewTreeObserver observer = this.observer;
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            } else {
                this.resolver.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // drawn guards against a second resume of the same continuation, which a further
            // pre-draw before removal could otherwise cause.
            if (!this.drawn) {
                this.drawn = true;
                this.continuation.resumeWith(size);
            }
        }
        // Returning true lets the frame draw as usual.
        return true;
    }
}
