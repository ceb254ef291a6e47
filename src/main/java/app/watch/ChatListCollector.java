/*
 * Coroutine body that runs once for each list a flow emits. create stores the list on a new
 * instance, and invokeSuspend reposts the watch service's notification, built from the service's
 * own state, so the list's contents are not used.
 */
package app.watch;

import androidx.core.app.NotificationManagerCompat;


import kotlin.jvm.functions.Function2;

import java.util.List;

import uz.adizoff.tgalarm.service.WatchService;
import kotlin.Unit;

// На каждый новый список заново публикует уведомление сервиса (id 1).
public final class ChatListCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, right before invokeSuspend reads it, so each run sees its own list.
     */
    public Object list;
    public final WatchService service;

    public ChatListCollector(WatchService watchService, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = watchService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatListCollector) create((List) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ChatListCollector chatListCollector = new ChatListCollector(this.service, continuation);
        chatListCollector.list = obj;
        return chatListCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.d_2.Y(obj);
        ((List) this.list).size();
        int i3 = WatchService.NONE;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.service);
        try {
            // The same id is used each time, so the shown notification is replaced rather than
            // duplicated.
            notificationManager.notify(1, this.service.buildNotification());
        } catch (Throwable th) {
            // Ошибку публикации уведомления не пробрасываем.
            I2.d_2.t(th);
        }
        return Unit.INSTANCE;
    }
}
