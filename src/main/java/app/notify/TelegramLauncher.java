package app.notify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

/**
 * List order is the priority order: earlier packages win when several are installed.
 */
public abstract class TelegramLauncher {
    public static final List TELEGRAM_PACKAGES = ArraysKt.toList(new String[]{"org.telegram.messenger", "org.telegram.messenger.web", "org.telegram.messenger.beta", "org.telegram.plus", "org.thunderdog.challegram", "nekox.messenger", "it.owlgram.android"});

    public static boolean launchTelegram(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageManager packageManager = context.getPackageManager();
        Iterator it = TELEGRAM_PACKAGES.iterator();
        Intent intent = null;
        while (true) {
            if (!it.hasNext()) {
                // No known client found: fall back to whatever handles the tg: scheme
                Intent data = new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve"));
                Object queryResult;
                try {
                    queryResult = packageManager.queryIntentActivities(data, 0);
                } catch (Throwable e) {
                    // A failing query is treated as an empty result rather than as an error.
                    queryResult = ResultKt.createFailure(e);
                }
                List list = (List) (queryResult instanceof Failure ? null : queryResult);
                ResolveInfo resolveInfo = (ResolveInfo) CollectionsKt.firstOrNull((List) (list == null ? EmptyList.INSTANCE : list));
                ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
                String str = activityInfo != null ? activityInfo.packageName : null;
                if (str != null) {
                    Log.i("TelegramLauncher", "открываем по схеме tg: ".concat(str));
                    // The resolving app's own launch intent is preferred; if it has none, the tg
                    // view intent itself is started.
                    intent = packageManager.getLaunchIntentForPackage(str);
                    if (intent == null) {
                        intent = data;
                    }
                }
                break;
            } else {
                String str2 = (String) it.next();
                Object launchResult;
                try {
                    launchResult = packageManager.getLaunchIntentForPackage(str2);
                } catch (Throwable e) {
                    launchResult = ResultKt.createFailure(e);
                }
                // An exception from the package manager is treated like an uninstalled package,
                // and the loop moves on.
                if ((launchResult instanceof Failure)) {
                    launchResult = null;
                }
                Intent intent2 = (Intent) launchResult;
                if (intent2 != null) {
                    StringBuilder sb = new StringBuilder("открываем ");
                    sb.append(str2);
                    Log.i("TelegramLauncher", sb.toString());
                    intent = intent2;
                    break;
                }
            }
        }
        // Null here means neither a listed package nor a tg handler was found.
        if (intent == null) {
            Log.w("TelegramLauncher", "ни один клиент Telegram не найден");
            return false;
        }
        Object result = Unit.INSTANCE;
        try {
            // Any throwable from startActivity is captured instead of propagating, and the return
            // is true only when no failure was recorded.
            context.startActivity(intent.addFlags(268435456));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Failure ? ((Failure) result).exception : null;
        if (error != null) {
            Log.w("TelegramLauncher", "не удалось запустить Telegram", error);
        }
        return true ^ (result instanceof Failure);
    }
}
