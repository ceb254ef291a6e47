/*
 * Helpers for opening system settings. It provides the device manufacturer as a lowercase string,
 * a builder for explicit intents to a given package and class, and a launcher for this app's
 * details screen that logs rather than throws when the screen cannot be opened.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public abstract class OemSettings {

    public static final String manufacturer;

    static {
        String str = Build.MANUFACTURER;
        if (str == null) {
            str = "";
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, and a null
        // manufacturer becomes an empty string so the field is never null.
        Locale locale = Locale.ROOT;
        String lowerCase = str.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        manufacturer = lowerCase;
    }

    public static Intent intentFor(String packageName, String className) {
        Intent intent = new Intent().setClassName(packageName, className);
        Intrinsics.checkNotNullExpressionValue(intent, "setClassName(...)");
        return intent;
    }

    public static void openAppSettings(Context context) {
        String packageName = context.getPackageName();
        // The package: URI, built from this app's package name, selects which app's details screen
        // opens.
        Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)).addFlags(268435456);
        Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
        Object result;
        // Any throwable from startActivity is captured as a failure result and logged as a
        // warning, so callers never see an exception.
        try {
            context.startActivity(addFlags);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            Log.w("OemSettings",
                    "\u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0441\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u043e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438",
                    error);
        }
    }
}
