/*
 * Image source over a BufferedSource that is already open, returning the metadata it was given.
 * close and source are both synchronized on the instance, so a source call cannot interleave with
 * close. Once the source is closed, source throws IllegalStateException even though the field
 * still holds the buffered source.
 */
package app.fetch;


import java.io.IOException;

import app.imageloader.ImageUtils;
import okio.BufferedSource;
import okio.FileSystem;
import coil.decode.ImageSource;

public final class DrawableImageSource extends BaseImageSource {
    public final ImageSource.Metadata drawable;
    public final BufferedSource source;
    public boolean isClosed;


    public DrawableImageSource(BufferedSource source, ImageSource.Metadata drawable) {
        this.drawable = drawable;
        this.source = source;
    }

    /**
     * Marks the source closed so later source calls throw, then hands a non-null source to ImageUtils.closeQuietly.
     */
    @Override
    public final synchronized void close() {
        isClosed = true;
        BufferedSource _source = this.source;
        if (_source != null) {
            ImageUtils.closeQuietly(_source);
        }
    }

    @Override
    public final ImageSource.Metadata metadata() {
        return drawable;
    }

    @Override
    public final synchronized BufferedSource source() throws IOException {
        // The closed flag is checked before anything else, so a closed instance throws whatever
        // the source field holds.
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
