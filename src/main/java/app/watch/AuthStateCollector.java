/*
 * Coroutine body that runs once for each Boolean a flow emits. It reposts the watch service's
 * notification, built fresh from the service's current state, so the emitted value serves only as
 * a trigger. invoke creates a new instance for each value and runs it at once.
 */
package app.watch;

import androidx.core.app.NotificationManagerCompat;


import kotlin.jvm.functions.Function2;

import uz.adizoff.tgalarm.service.WatchService;
import kotlin.Unit;

// На каждое новое значение флага заново публикует уведомление сервиса (id 1).
public final class AuthStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final WatchService service;

    public AuthStateCollector(WatchService watchService, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = watchService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        // Unboxing throws NullPointerException on a null value before anything is posted.
        bool.booleanValue();
        return ((AuthStateCollector) create(bool, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AuthStateCollector(this.service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.d_2.Y(obj);
        int i3 = WatchService.NONE;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.service);
        try {
            // Posting under the same id replaces the shown notification instead of adding another.
            notificationManager.notify(1, this.service.buildNotification());
        } catch (Throwable th) {
            // Ошибку публикации уведомления не пробрасываем.
            I2.d_2.t(th);
        }
        return Unit.INSTANCE;
    }
}
