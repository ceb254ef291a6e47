package app.imageloader;

import coroutines.context.Continuation;
import core.Dimension;
import intrinsics.ObjectHolder;
import runtime.Producer;
import suspend.BaseContinuation;

/**
 * Continuation frame for Dimension.process; the fields keep the suspended call's state between
 * resumptions.
 */
public final class RequestContinuation extends BaseContinuation {

    public int stateBits;

    public Object result;

    public ObjectHolder request;

    public Producer producer;

    public RequestContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the resumed value and set the sign bit of stateBits before re-entering
        // Dimension.process with this frame.
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return Dimension.process(null, this);
    }
}
