package app.fetch;

public final class DecodeContinuation extends b2.c_2
{
	public Object input;

	public Object value;

	public z2.f stateMachine;

	public int labelBits;

	public final RateLimitedRequest this$0;

	public DecodeContinuation(final RateLimitedRequest this$0, final Z1.d_2 continuation) {
		super(continuation);
		this.this$0 = this$0;
	}

	@Override
	public final Object o(final Object o) {
		this.input = o;
		// Stores the resumed result and sets the top bit of labelBits on every resume before
		// re-entering runLimited with this object.
		this.labelBits |= Integer.MIN_VALUE;
		return this.this$0.runLimited(this);
	}
}
