/*
 * Builds the app-wide objects when the process starts and keeps them in public fields for other
 * components: preference-backed credentials, a Telegram client and an alarm dispatcher. onCreate
 * wires them together by giving the client a reference to the dispatcher's onMessage method, then
 * passes a WatchRulesCollector bound to the dispatcher, together with the dispatcher's scope, to
 * x_2.q. The Room database is built lazily through DatabaseProvider on the first getDatabase call.
 * Each getter throws while its field is still null, so no caller can use them before onCreate has
 * run.
 */
package uz.adizoff.tgalarm;

import config.ApiCredentials;

import app.alarm.AlarmDispatchFunction;
import app.alarm.DatabaseProvider;
import app.alarm2.AlarmDispatcher;
import app.alarm2.WatchRulesCollector;
import app.notify.NotificationChannels;
import app.telegram.TelegramClient;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Application;

import i2.h_2;

import r2.x_2;

import uz.adizoff.tgalarm.data.db.AlarmDatabase;

public final class TgAlarmApp extends Application {
    public ApiCredentials prefs;
    public TelegramClient telegram;

    public AlarmDispatcher dispatcher;

    private final Lazy database = LazyKt.lazy(new DatabaseProvider(this));

    public final TelegramClient getTelegram() {
        TelegramClient telegramVar = this.telegram;
        if (telegramVar != null) {
            return telegramVar;
        }
        h_2.h("telegram");
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Credentials are created before the client because the client's constructor receives
        // getPrefs(), which throws while prefs is null.
        this.prefs = new ApiCredentials(this);
        this.telegram = new TelegramClient(this, getPrefs());
        NotificationChannels.createChannels(this);
        AlarmDispatcher dispatcherVar = new AlarmDispatcher(this);
        this.dispatcher = dispatcherVar;
        TelegramClient telegramVar = getTelegram();
        AlarmDispatcher alarmDispatcherVar = this.dispatcher;
        if (alarmDispatcherVar == null) {
            h_2.h("dispatcher");
            throw null;
        }
        telegramVar.chatListener = new AlarmDispatchFunction(2, alarmDispatcherVar, AlarmDispatcher.class, "onMessage", "onMessage(Lorg/drinkless/tdlib/TdApi$Message;Ljava/lang/String;)V", 0);
        AlarmDispatcher dispatcherVar2 = this.dispatcher;
        if (dispatcherVar2 != null) {
            x_2.q(dispatcherVar2.scope, null, null, new WatchRulesCollector(dispatcherVar2, null), 3);
        } else {
            h_2.h("dispatcher");
            throw null;
        }
    }
    public final ApiCredentials getPrefs() {
        ApiCredentials prefsVar = this.prefs;
        if (prefsVar != null) {
            return prefsVar;
        }
        h_2.h("prefs");
        throw null;
    }

    public final AlarmDatabase getDatabase() {
        return (AlarmDatabase) this.database.getValue();
    }
}
