package app.watch;

import E.w_2;

import V1.i_2;

import h2.p_2;

import uz.adizoff.tgalarm.service.WatchService;

// На каждое новое значение флага заново публикует уведомление сервиса (id 1).
public final class AuthStateCollector extends b2.h_2 implements p_2 {
    public final WatchService service;

    public AuthStateCollector(WatchService watchService, Z1.d_2 continuation) {
        super(2, continuation);
        this.service = watchService;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        // The flag's value is not kept: l drops it. Both true and false lead to the same repost.
        return ((AuthStateCollector) l((Z1.d_2) obj2, bool)).o(i_2.a);
    }

    @Override
    public final Z1.d_2 l(Z1.d_2 continuation, Object obj) {
        return new AuthStateCollector(this.service, continuation);
    }

    @Override
    public final Object o(Object obj) {
        I2.d_2.Y(obj);
        int i3 = WatchService.NONE;
        w_2 notificationManager = new w_2(this.service);
        try {
            // This is the same id 1 as in ChatListCollector, so each emission from either
            // collector posts under one id.
            notificationManager.b(1, this.service.buildNotification());
        } catch (Throwable th) {
            // Ошибку публикации уведомления не пробрасываем.
            I2.d_2.t(th);
        }
        return i_2.a;
    }
}
