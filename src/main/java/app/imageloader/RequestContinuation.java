/*
 * A continuation object that carries the state of Dimension.process across suspensions. When
 * resumed, it stores the result, sets the sign bit of stateBits and calls process again with
 * itself.
 */
package app.imageloader;

import androidx.lifecycle.Lifecycle;
import core.Dimension;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class RequestContinuation extends ContinuationImpl {

    public int stateBits;

    public Object result;

    public Ref.ObjectRef request;

    public Lifecycle producer;

    public RequestContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return Dimension.process(null, this);
    }
}
