/*
 * Suspends a caller until a lifecycle reaches STARTED, written as a hand-built coroutine state
 * machine. RequestContinuation is the frame: stateBits holds the resume label, producer and
 * request carry the lifecycle and observer across the suspension, and result holds what the resume
 * delivered. ImageRequestObserver wraps the waiter and is the object the lifecycle calls back.
 */
package core;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import app.imageloader.ImageRequestObserver;
import app.imageloader.RequestContinuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuationImpl;

/** Holder of process, the suspending wait for a lifecycle to reach STARTED. */
public final class Dimension {
    private Dimension() {
    }

    /**
     * Returns at once when the lifecycle is at least STARTED; otherwise adds an observer, suspends
     * until its onStart resumes the wait, and removes the observer again on every way out.
     * RequestContinuation re-enters this method with a null lifecycle and its own frame.
     */
    public static Object process(Lifecycle lifecycle, Continuation completion) {
        RequestContinuation frame;
        // A frame with the sign bit set is being resumed, and clearing that bit leaves the label
        // to jump to; any other continuation belongs to the caller and gets a new frame.
        if (completion instanceof RequestContinuation
                && (((RequestContinuation) completion).stateBits & Integer.MIN_VALUE) != 0) {
            frame = (RequestContinuation) completion;
            frame.stateBits -= Integer.MIN_VALUE;
        } else {
            frame = new RequestContinuation(completion);
        }
        Ref.ObjectRef request;
        switch (frame.stateBits) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return Unit.INSTANCE;
                }
                // Created before the try so the catch can remove whatever observer was already
                // added.
                request = new Ref.ObjectRef();
                try {
                    frame.producer = lifecycle;
                    frame.request = request;
                    // Set before any suspension, so a resume lands in case 1.
                    frame.stateBits = 1;
                    CancellableContinuationImpl waiter = new CancellableContinuationImpl(IntrinsicsKt.intercepted(frame), 1);
                    waiter.initCancellability();
                    ImageRequestObserver observer = new ImageRequestObserver(waiter);
                    request.element = observer;
                    // addObserver brings a new observer up to the current state at once, so the
                    // waiter may already be resumed here.
                    lifecycle.addObserver(observer);
                    Object result = waiter.getResult();
                    // Only a real suspension returns the marker; an immediate result falls through
                    // to the removal below.
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                } catch (Throwable t) {
                    removeObserver(lifecycle, request);
                    throw t;
                }
                break;
            case 1:
                // On resume the lifecycle argument is replaced by the saved one.
                lifecycle = frame.producer;
                request = frame.request;
                try {
                    // A cancellation or failure delivered by the resume is rethrown here, after
                    // the observer is removed.
                    ResultKt.throwOnFailure(frame.result);
                } catch (Throwable t) {
                    removeObserver(lifecycle, request);
                    throw t;
                }
                break;
            default:
                // Any label other than 0 or 1 means the frame was resumed out of order.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        removeObserver(lifecycle, request);
        return Unit.INSTANCE;
    }

    private static void removeObserver(Lifecycle lifecycle, Ref.ObjectRef request) {
        DefaultLifecycleObserver observer = (DefaultLifecycleObserver) request.element;
        if (observer != null) {
            lifecycle.removeObserver(observer);
        }
    }
}
