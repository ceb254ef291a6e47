/*
 * Serves as a one-argument cleanup callback with two behaviors chosen by kind. Kind 0 removes a
 * PreDrawListener from the view tree, as registered with invokeOnCancellation by
 * ViewSizeResolver.resolve. Any other kind passes an element to an undelivered-element callback
 * and reports a failure to the coroutine exception handler. In that case owner holds the callback,
 * observer the element and listener the CoroutineContext. Both branches return Unit.
 */
package app.view.measure;

import android.view.ViewTreeObserver;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlinx.coroutines.internal.OnUndeliveredElementKt;

import kotlinx.coroutines.internal.UndeliveredElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PreDrawCleanup extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object observer;
    public final Object listener;

    public PreDrawCleanup(Object obj, Object obj2, Object obj3, int i) {
        super(1);
        this.kind = i;
        this.owner = obj;
        this.observer = obj2;
        this.listener = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // detach the pre-draw listener once the wait is cancelled
                ViewSizeResolver resolver = (ViewSizeResolver) this.owner;
                ViewTreeObserver viewTreeObserver = (ViewTreeObserver) this.observer;
                PreDrawListener preDrawListener = (PreDrawListener) this.listener;
                // An observer that is no longer alive cannot take removals, so the view's current
                // observer is used instead.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener);
                } else {
                    resolver.view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
                return Unit.INSTANCE;
            default:
                // Exceptions from the callback come back as a value rather than being thrown. A
                // non-null one goes to handleCoroutineException.
                UndeliveredElementException error = OnUndeliveredElementKt.callUndeliveredElementCatchingException((Function1) this.owner, this.observer, null);
                if (error != null) {
                    CoroutineExceptionHandlerKt.handleCoroutineException((CoroutineContext) this.listener, error);
                }
                return Unit.INSTANCE;
        }
    }
}
