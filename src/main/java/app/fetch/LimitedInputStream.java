/*
 * Wraps an InputStream and passes reads, skip and close straight through. available returns a
 * counter that starts at 1 << 30, that is 1,073,741,824, and is set to 0 once any read variant
 * returns -1.
 */
package app.fetch;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reports a large {@link #available} count until the wrapped stream reaches its end.
 */
public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public int remaining;

    public LimitedInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
        remaining = 1 << 30;
    }

    @Override
    public final int available() {
        return remaining;
    }

    @Override
    public final void close() throws IOException {
        wrapped.close();
    }

    @Override
    public final int read() throws IOException {
        int value = wrapped.read();
        // Only end of stream changes the counter; reads that return data leave it at its starting
        // value, so it does not count down by bytes read.
        if (value == -1) {
            remaining = 0;
        }
        return value;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        int bytesRead = wrapped.read(b);
        if (bytesRead == -1) {
            remaining = 0;
        }
        return bytesRead;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int byteCount = wrapped.read(b, off, len);
        if (byteCount == -1) {
            remaining = 0;
        }
        return byteCount;
    }

    @Override
    public final long skip(long n) throws IOException {
        // skip leaves the counter alone, so available keeps its starting value until a read
        // returns -1.
        return wrapped.skip(n);
    }
}
