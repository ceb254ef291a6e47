/*
 * Raises the alarm for a watched chat and keeps the state that alarm handling shares. triggerAlarm
 * starts the sound through AlarmPlayer, posts notification 2 with compact, expanded and heads-up
 * custom views, and can also start AlarmActivity directly. ruleMap is replaced as a whole by
 * RuleMapBuilder rather than edited in place. PathCallback hands its work to x_2.q together with
 * this object's scope. saveMiniImage and mediaTypeLabel are static helpers that keep no state.
 */
package app.alarm2;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.telegram.ChatInfo;
import app.telegram.MediaType;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import r2.x_2;

import u2.s_2;
import u2.t_2;

import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.TgAlarmApp;
import uz.adizoff.tgalarm.alarm.AlarmActivity;
import uz.adizoff.tgalarm.data.db.WatchRule;
import uz.adizoff.tgalarm.service.AlarmDismissReceiver;
import uz.adizoff.tgalarm.service.CallAnswerReceiver;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class AlarmDispatcher {

    public final TgAlarmApp app;

    public final CoroutineScope scope;

    public final Handler handler;

    /**
     * Wall-clock seconds at construction, rounded down by integer division; for example 12,345,678
     * ms gives 12,345 s.
     */
    public final long startTimeSeconds;
    /**
     * Volatile so a map swapped in from another thread is seen by readers; it starts empty, so
     * lookups before the first build find no rule.
     */
    public volatile Map ruleMap;
    /**
     * Access-ordered map, so reads also refresh an entry; BooleanLruMap caps it at 256 entries.
     */
    public final BooleanLruMap recentFlags;
    public final s_2 firstCounter;
    public final s_2 secondCounter;
    public final s_2 thirdCounter;

    public AlarmDispatcher(TgAlarmApp tgAlarmApp) {
        this.app = tgAlarmApp;
        // IO-dispatched scope; PathCallback passes its ImagePathUpdate work here.
        this.scope = x_2.a(x_2.c().plus(Dispatchers.getIO()));
        this.handler = new Handler(Looper.getMainLooper());
        this.startTimeSeconds = System.currentTimeMillis() / 1000;
        this.ruleMap = MapsKt.emptyMap();
        this.recentFlags = new BooleanLruMap(64, 0.75f, true);
        this.firstCounter = t_2.a(0);
        this.secondCounter = t_2.a(0);
        this.thirdCounter = t_2.a(0);
    }

    /* Writes the bytes to cache/journal as a JPEG and returns its path, or null when empty or on failure. */
    public static final String saveMiniImage(AlarmDispatcher alarmDispatcher, byte[] bArr) {
        // Null or empty input returns null before any file is touched.
        if (bArr == null || bArr.length == 0) {
            return null;
        }
        Object result;
        try {
            File file = new File(alarmDispatcher.app.getCacheDir(), "journal");
            // The mkdirs result is ignored; if the folder is missing, the stream constructor
            // throws and the outer catch yields null.
            file.mkdirs();
            // The nanoTime suffix keeps names apart across calls in one process.
            File file2 = new File(file, "mini-" + System.nanoTime() + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                fileOutputStream.write(bArr);
            } catch (Throwable th) {
                I2.d_2.p(fileOutputStream, th);
                throw th;
            }
            I2.d_2.p(fileOutputStream, null);
            result = file2.getAbsolutePath();
        } catch (Throwable th) {
            result = I2.d_2.t(th);
        }
        // Any throwable from the steps above ends as a null return, never an exception.
        return result instanceof kotlin.Result.Failure ? null : (String) result;
    }

    public static String mediaTypeLabel(MediaType mediaType) {
        // Switches on the ordinal, not the constant; ordinal 0 and anything past 8 fall to the
        // generic label, and ordinal 3, for example, gives the GIF label.
        switch (mediaType.ordinal()) {
            case 1:
                return "📷 Фото";
            case 2:
                return "🎬 Видео";
            case 3:
                return "🎞 GIF";
            case 4:
                return "📄 Документ";
            case 5:
                return "🎵 Аудио";
            case 6:
                return "🎤 Голосовое";
            case 7:
                return "Стикер";
            case 8:
                return "Опрос";
            default:
                return "Новое сообщение";
        }
    }

    public final void triggerAlarm(WatchRule watchRule, String str, String str2) {
        Log.i("AlarmDispatcher", "тревога по чату «" + str + "»");
        AlarmPlayer instance = AlarmPlayer.INSTANCE;
        TgAlarmApp tgAlarmApp = this.app;
        instance.start(tgAlarmApp, watchRule);
        long chatId = watchRule.getChatId();
        ChatInfo chatInfo = (ChatInfo) tgAlarmApp.getTelegram().chats.get(chatId);
        String str3 = chatInfo != null ? chatInfo.photoPath : null;
        SharedPreferences sharedPreferences = (SharedPreferences) tgAlarmApp.getPrefs().preferences;
        // A non-blank caller_name replaces the chat title as the shown name; a missing, empty or
        // all-space value such as "  " falls back to str.
        String string = sharedPreferences.getString("caller_name", "");
        if (string == null) {
            string = "";
        }
        if (StringsKt.isBlank(string)) {
            string = str;
        }
        // When the alarm screen is already visible, the notification uses the alarm_quiet channel
        // and priority -1 and gets no full-screen intent. Otherwise it uses the alarm channel and
        // priority 2.
        boolean z = AlarmActivity.isVisible;
        Intent addFlags = new Intent(this.app, AlarmActivity.class).putExtra("chat_id", chatId).putExtra("title", str)
                .putExtra("text", str2).putExtra("avatar", str3).addFlags(805306368);
        // The request code comes from the chat id, so each chat keeps its own PendingIntent and
        // extras; for chat id 5, Long.hashCode gives 5.
        PendingIntent activity = PendingIntent.getActivity(this.app, Long.hashCode(chatId), addFlags, 201326592);
        // Request codes 0 and 1 keep the dismiss and answer broadcasts apart; the dismiss intent
        // also serves as the delete intent below.
        PendingIntent broadcast = PendingIntent.getBroadcast(this.app, 0, new Intent(this.app, (Class<?>) AlarmDismissReceiver.class), 201326592);
        PendingIntent broadcast2 = PendingIntent.getBroadcast(this.app, 1, new Intent(this.app, (Class<?>) CallAnswerReceiver.class), 201326592);
        String str4 = z ? "alarm_quiet" : "alarm";
        RemoteViews buildRemoteViews = buildRemoteViews(this, string, str2, broadcast, broadcast2, R.layout.notification_alarm);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.app, str4);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(string);
        // Only the first 200 characters are kept; shorter text passes through unchanged.
        builder.setContentText(StringsKt.take(str2, 200));
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(buildRemoteViews);
        // The big view is built separately because only the big layout receives the message text.
        builder.setCustomBigContentView(buildRemoteViews(this, string, str2, broadcast, broadcast2, R.layout.notification_alarm_big));
        builder.setCustomHeadsUpContentView(buildRemoteViews);
        builder.setPriority(z ? -1 : 2);
        builder.setCategory("msg");
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setContentIntent(activity);
        builder.setDeleteIntent(broadcast);
        if (!z) {
            builder.setFullScreenIntent(activity, true);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.app);
        Object result;
        try {
            // Id 2 is the same id AlarmButtonListener cancels. A failure here is caught and only
            // logged, so the direct launch below still runs.
            notificationManager.notify(2, builder.build());
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = I2.d_2.t(th);
        }
        Throwable a2 = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (a2 != null) {
            Log.w("AlarmDispatcher", "нет права показывать уведомления", a2);
        }
        // full_screen defaults to true. The direct start works from the application context, and
        // if it throws, the failure is logged at debug level and the notification stays as the way
        // in.
        if (sharedPreferences.getBoolean("full_screen", true)) {
            try {
                this.app.startActivity(addFlags.addFlags(268435456));
            } catch (Exception e) {
                Log.d("AlarmDispatcher", "прямой запуск экрана недоступен из фона", e);
            }
        }
    }

    /**
     * The title and both button intents are set on every layout; the message text is set only when
     * the layout is notification_alarm_big.
     */
    public static final RemoteViews buildRemoteViews(AlarmDispatcher alarmDispatcher, String str, String str2, PendingIntent pendingIntent, PendingIntent pendingIntent2, int i) {
        RemoteViews remoteViews = new RemoteViews(alarmDispatcher.app.getPackageName(), i);
        remoteViews.setTextViewText(R.id.notif_title, str);
        if (i == R.layout.notification_alarm_big) {
            remoteViews.setTextViewText(R.id.notif_text, StringsKt.take(str2, 200));
        }
        remoteViews.setOnClickPendingIntent(R.id.notif_dismiss, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notif_call, pendingIntent2);
        return remoteViews;
    }
}
