/*
 * Abstract base for readable image data. Callers take metadata and a buffered byte stream from it,
 * and close it through Closeable when done.
 */
package app.fetch;

import java.io.Closeable;
import java.io.IOException;

import coil.decode.ImageSource;
import okio.BufferedSource;

/** An image source: metadata gives its metadata (or null), source its bytes as an open BufferedSource. */
public abstract class BaseImageSource implements Closeable {
    public abstract ImageSource.Metadata metadata();

    public abstract BufferedSource source() throws IOException;
}
