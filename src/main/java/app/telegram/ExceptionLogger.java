/*
 * TDLib exception handler that logs each throwable at error level under the tag TelegramClient.
 * The mode chosen at construction changes only the message text.
 */
package app.telegram;

import android.util.Log;

import org.drinkless.tdlib.Client;

// Логирует исключения TDLib; mode 0 — обработчик обновлений, иначе — прочие.
public final class ExceptionLogger implements Client.ExceptionHandler {
    public final int mode;

    public ExceptionLogger(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onException(Throwable e) {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0:
                Log.e("TelegramClient", "исключение в обработчике обновлений", e);
                return;
            default:
                Log.e("TelegramClient", "исключение TDLib", e);
                return;
        }
    }
}
