/*
 * Image source backed by a file path on an okio FileSystem, with an optional extra Closeable
 * released alongside it. source opens the path lazily on its first call, wraps it in a buffer and
 * caches it in cachedSink, so later calls return the same BufferedSource. close releases that
 * buffer and the resource. Both methods are synchronized on the instance, and metadata always
 * returns null.
 */
package app.fetch;


import app.imageloader.ImageUtils;
import okio.BufferedSource;
import okio.FileSystem;
import okio.Path;
import okio.Source;

import okio.Okio;

import java.io.Closeable;
import java.io.IOException;
import coil.decode.ImageSource;

public final class FileImageSource extends BaseImageSource {
    public final String key;
    public final Path path;
    public final FileSystem fileSystem;
    public final Closeable resource;
    public boolean isClosed;
    public BufferedSource cachedSink;

    public FileImageSource(Path path,
                    FileSystem fileSystem,
                    String key,
                    Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    /**
     * Marks the source closed first so later source calls throw, then hands the sink and the resource,
     * each only if non-null, to ImageUtils.closeQuietly.
     */
    @Override
    public final synchronized void close() {
        isClosed = true;
        BufferedSource bufferedSink = cachedSink;
        if (bufferedSink != null) {
            ImageUtils.closeQuietly(bufferedSink);
        }
        Closeable snapshot = resource;
        if (snapshot != null) {
            ImageUtils.closeQuietly(snapshot);
        }
    }

    @Override
    public final ImageSource.Metadata metadata() {
        return null;
    }

    @Override
    public final synchronized BufferedSource source() throws IOException {
        // The flag is checked before the cache, so after close even an already opened buffer is no
        // longer returned.
        if (!!isClosed) {
            throw new IllegalStateException("closed".toString());
        }
        BufferedSource bufferedSink = cachedSink;
        if (bufferedSink != null) {
            return bufferedSink;
        }
        FileSystem fileSystem = this.fileSystem;
        Path file = path;
        // If fileSystem.source throws IOException, cachedSink stays null and the next call tries
        // to open the file again.
        Source source = fileSystem.source(file);
        bufferedSink = Okio.buffer(source);
        cachedSink = bufferedSink;
        return bufferedSink;
    }
}
