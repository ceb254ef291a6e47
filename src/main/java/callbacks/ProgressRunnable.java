/*
 * Carries one integer to a ResultHandler when run; the Handler it is posted to decides which
 * thread invoke runs on.
 */
package callbacks;

import app.alarm.battery.ResultHandler;

/**
 * Hands one download percentage to its handler on the thread it is posted to.
 */
public final class ProgressRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final ResultHandler callback;

    public ProgressRunnable(int value, int kind, ResultHandler callback) {
        this.value = value;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The value is boxed because invoke takes an object.
        callback.invoke(Integer.valueOf(value));
    }
}
