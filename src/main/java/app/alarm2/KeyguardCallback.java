/*
 * Logs how a keyguard dismissal request ended under the AlarmActivity tag: info for cancelled and
 * succeeded, and a warning for an error.
 */
package app.alarm2;

import android.app.KeyguardManager;
import android.util.Log;

public final class KeyguardCallback extends KeyguardManager.KeyguardDismissCallback {
    public final void onDismissCancelled() {
        Log.i("AlarmActivity", "снятие блокировки отменено");
    }

    public final void onDismissError() {
        Log.w("AlarmActivity", "не удалось снять блокировку");
    }

    public final void onDismissSucceeded() {
        Log.i("AlarmActivity", "блокировка снята");
    }
}
