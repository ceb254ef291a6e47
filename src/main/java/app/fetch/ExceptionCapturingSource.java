/*
 * Forwards reads to the wrapped Source and keeps the most recent exception a read threw in a
 * public field for callers to inspect afterwards.
 */
package app.fetch;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/** Captures any exceptions produced by the [delegate] */
public final class ExceptionCapturingSource extends ForwardingSource {
    public Exception exception;

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            this.exception = e;
            // Rethrown unchanged, so the read still fails for the caller after the exception is
            // recorded.
            throw e;
        }
    }

    public ExceptionCapturingSource(Source delegate) {
        super(delegate);
    }
}
