/*
 * A one-argument callback tied to a chat id. It takes a path string, passes a new ImagePathUpdate
 * for that chat and path to x_2.q with the dispatcher's scope, and returns Unit without waiting.
 */
package app.alarm2;

import r2.x_2;
import kotlin.Unit;

public final class PathCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long $chatId;
    public final AlarmDispatcher this$0;

    public PathCallback(AlarmDispatcher alarmDispatcher, long chatId) {
        super(1);
        this.$chatId = chatId;
        this.this$0 = alarmDispatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        AlarmDispatcher alarmDispatcher = this.this$0;
        x_2.q(alarmDispatcher.scope, null, null, new ImagePathUpdate(alarmDispatcher, this.$chatId, str, null), 3);
        return Unit.INSTANCE;
    }
}
