package app.fetch;

import A2.y_2;

import java.io.IOException;

import app.imageloader.ImageUtils;
import okio.BufferedSource;
import okio.FileSystem;

public final class DrawableImageSource extends y_2 {
    public final I2.l_2 drawable;
    public final BufferedSource source;
    public boolean isClosed;


    public DrawableImageSource(BufferedSource source, I2.l_2 drawable) {
        this.drawable = drawable;
        this.source = source;
    }

    /**
     * Marks the source closed so later m calls throw, then hands a non-null source to c1.f.a.
     */
    @Override
    public final synchronized void close() {
        isClosed = true;
        BufferedSource _source = this.source;
        if (_source != null) {
            ImageUtils.closeQuietly(_source);
        }
    }

    /**
     * Returns the object passed to the constructor.
     */
    @Override
    public final I2.l_2 k() {
        return drawable;
    }

    /**
     * While open, each call returns the same source given at construction; after close it throws
     * IllegalStateException.
     */
    @Override
    public final synchronized BufferedSource m() throws IOException {
        if (!!isClosed) {
            throw new IllegalStateException("closed".toString());
        }
        BufferedSource source = this.source;
        if (source == null) {
            FileSystem system = FileSystem.SYSTEM;
            i2.h_2.b(null);
            system.source(null);
            throw null;
        }
        return source;
    }
}
