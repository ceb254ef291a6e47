/*
 * Handles the result of one TDLib query and acts only on TdApi.Error. It logs the query class,
 * error code and message, turns a few known messages into Russian user text and publishes the
 * result through TelegramClient._authError. Results that are not errors are ignored.
 */
package app.telegram;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

// Логирует ошибку запроса и передаёт понятный текст в authError.
public final class QueryErrorHandler implements Client.ResultHandler {
    public final TdApi.Function query;
    public final TelegramClient ts;

    public QueryErrorHandler(final TdApi.Function query, final TelegramClient outer) {
        this.query = query;
        this.ts = outer;
    }

    @Override
    public final void onResult(TdApi.Object object) {
        TdApi.Function function = this.query;
        Intrinsics.checkNotNullParameter(function, "$query");
        TelegramClient tc = this.ts;
        Intrinsics.checkNotNullParameter(tc, "this$0");
        if (object instanceof TdApi.Error) {
            Log.w("TelegramClient", function.getClass().getSimpleName() + " → " + ((TdApi.Error) object).code + ' ' + ((TdApi.Error) object).message);
            String str = ((TdApi.Error) object).message;
            if (str != null) {
                // Matching is on the whole message, so "PHONE_CODE_INVALID" becomes "Неверный
                // код", while any other message is passed on unchanged.
                switch (str) {
                    case "PASSWORD_HASH_INVALID":
                        str = "Неверный облачный пароль";
                        break;
                    case "FLOOD_WAIT":
                        str = "Слишком много попыток, подождите";
                        break;
                    case "PHONE_CODE_EXPIRED":
                        str = "Код устарел, запросите новый";
                        break;
                    case "PHONE_NUMBER_INVALID":
                        str = "Неверный номер телефона";
                        break;
                    case "PHONE_CODE_INVALID":
                        str = "Неверный код";
                        break;
                }
            }
            // An empty or whitespace message is replaced by a generic text with the code; code 400
            // gives "Ошибка Telegram (400)".
            if (StringsKt.isBlank(str)) {
                str = "Ошибка Telegram (" + ((TdApi.Error) object).code + ')';
            }
            Intrinsics.checkNotNullExpressionValue(str, "ifBlank(...)");
            tc._authError.setValue(str);
        }
    }
}
