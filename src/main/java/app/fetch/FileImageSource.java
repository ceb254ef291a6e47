package app.fetch;

import A2.y_2;

import N2.B_2;

import a.a_2;

import java.io.Closeable;

public final class FileImageSource extends y_2 {
    public final String key;
    public final N2.y_2 path;
    public final N2.n_2 fileSystem;
    public final Closeable resource;
    public boolean isClosed;
    public B_2 cachedSink;

    public FileImageSource(N2.y_2 path,
                    N2.n_2 fileSystem,
                    String key,
                    Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    /**
     * Marks the source closed first so later m calls throw, then hands the sink and the resource,
     * each only if non-null, to c1.f.a.
     */
    @Override
    public final synchronized void close() {
        isClosed = true;
        B_2 bufferedSink = cachedSink;
        if (bufferedSink != null) {
            c1.f.a(bufferedSink);
        }
        Closeable snapshot = resource;
        if (snapshot != null) {
            c1.f.a(snapshot);
        }
    }

    @Override
    public final I2.l_2 k() {
        // This source never supplies a value here; it always returns null.
        return null;
    }

    /**
     * Opens the file on first use and caches the result, so later calls return the same object;
     * synchronized so concurrent callers cannot open it twice. Throws IllegalStateException after
     * close.
     */
    @Override
    public final synchronized N2.j m() {
        if (!!isClosed) {
            throw new IllegalStateException("closed".toString());
        }
        B_2 bufferedSink = cachedSink;
        if (bufferedSink != null) {
            return bufferedSink;
        }
        N2.n_2 fileSystem = this.fileSystem;
        N2.y_2 file = path;
        N2.H_2 source = fileSystem.l(file);
        bufferedSink = a_2.g(source);
        cachedSink = bufferedSink;
        return bufferedSink;
    }
}
