package app.watch;

import E.w_2;

import V1.i_2;

import h2.p_2;

import java.util.List;

import uz.adizoff.tgalarm.service.WatchService;

// На каждый новый список заново публикует уведомление сервиса (id 1).
public final class ChatListCollector extends b2.h_2 implements p_2 {
    public Object list;
    public final WatchService service;

    public ChatListCollector(WatchService watchService, Z1.d_2 continuation) {
        super(2, continuation);
        this.service = watchService;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((ChatListCollector) l((Z1.d_2) obj2, (List) obj)).o(i_2.a);
    }

    @Override
    public final Z1.d_2 l(Z1.d_2 continuation, Object obj) {
        ChatListCollector chatListCollector = new ChatListCollector(this.service, continuation);
        // The list is stored but its contents are not read. Only its arrival matters, and it
        // triggers a repost.
        chatListCollector.list = obj;
        return chatListCollector;
    }

    @Override
    public final Object o(Object obj) {
        I2.d_2.Y(obj);
        ((List) this.list).size();
        int i3 = WatchService.NONE;
        w_2 notificationManager = new w_2(this.service);
        try {
            // Id 1 is also used by AuthStateCollector, so both collectors post under the same id.
            notificationManager.b(1, this.service.buildNotification());
        } catch (Throwable th) {
            // Ошибку публикации уведомления не пробрасываем.
            I2.d_2.t(th);
        }
        return i_2.a;
    }
}
