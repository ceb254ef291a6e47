package app.fetch;

import N2.H_2;
import N2.p_2;

/** Captures any exceptions produced by the [delegate] */
public final class ExceptionCapturingSource extends p_2 {
    public Exception exception;

    @Override
    public final long l(N2.h_2 sink, long byteCount) {
        try {
            return super.l(sink, byteCount);
        } catch (Exception e) {
            // The failure is recorded before rethrowing, so it can be inspected after the read has
            // unwound; only the latest one is kept.
            this.exception = e;
            throw e;
        }
    }

    public ExceptionCapturingSource(H_2 delegate) {
        super(delegate);
    }
}
