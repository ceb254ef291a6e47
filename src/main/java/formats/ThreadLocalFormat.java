/*
 * Each thread gets its own formatter on its first get(), built by initialValue.
 */
package formats;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One date format per thread, since SimpleDateFormat is not thread-safe. Kind 7 is the journal's
 * event time.
 */
public final class ThreadLocalFormat extends ThreadLocal<SimpleDateFormat> {
    public final int kind;

    public ThreadLocalFormat(int kind) {
        this.kind = kind;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        // Day.month with 24-hour time and seconds, no year; the default locale is read once per
        // thread, when the formatter is created.
        return new SimpleDateFormat("dd.MM HH:mm:ss", Locale.getDefault());
    }
}
