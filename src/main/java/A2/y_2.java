package A2;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

/** An image source: k gives its metadata (or null), m its bytes as an open BufferedSource. */
public abstract class y_2 implements Closeable {
    public abstract I2.l_2 k();

    public abstract BufferedSource m() throws IOException;
}
