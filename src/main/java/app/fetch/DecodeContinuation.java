/*
 * Suspension frame for RateLimitedRequest.runLimited. It keeps the resumed value and a Semaphore
 * between suspensions. On resume it sets the sign bit of labelBits and calls runLimited again with
 * itself.
 */
package app.fetch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Semaphore;

public final class DecodeContinuation extends ContinuationImpl
{
	public Object input;

	public Object value;

	public Semaphore stateMachine;

	public int labelBits;

	public final RateLimitedRequest this$0;

	public DecodeContinuation(final RateLimitedRequest this$0, final Continuation continuation) {
		super(continuation);
		this.this$0 = this$0;
	}

	@Override
	public final Object invokeSuspend(final Object o) {
		this.input = o;
		this.labelBits |= Integer.MIN_VALUE;
		return this.this$0.runLimited(this);
	}
}
