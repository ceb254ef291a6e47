/*
 * Holds two separate groups of static helpers: a search for a child view, and builders of
 * SettingsItem rows. Each row pairs a key, a label resource, a granted flag read from the system
 * at call time, a settings intent and an optional runtime permission to request. diagnosticItems
 * gathers the rows in a fixed order and leaves out those that do not apply on the running API
 * level.
 */
package util;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.notify.SettingsItem;

import uz.adizoff.tgalarm.R;

/**
 * View lookups for the hand-written bindings, and the permission rows the app needs to alarm in
 * the background.
 */
public final class ViewBindingUtil {
    private ViewBindingUtil() {
    }

    /** Searches the root's children (not the root itself); null when root is not a ViewGroup. */
    public static View findChildViewById(View root, int id) {
        // A plain View has no children to search, so null comes back even if the root's own id
        // matches.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById on a child also checks the child itself and its descendants, so
            // children are searched depth-first in index order and the first match wins.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static List<SettingsItem> permissionItems(Context context) {
        boolean needsRequest = Build.VERSION.SDK_INT >= 33;
        // Below API 33 notifications need no grant, so the row is reported granted without a
        // check.
        boolean granted = !needsRequest
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // The list holds one immutable entry. The permission argument is null below API 33, where
        // there is nothing to request, so only the settings intent is left.
        return Collections.singletonList(new SettingsItem("notifications", R.string.perm_notifications, granted,
                intent, needsRequest ? Manifest.permission.POST_NOTIFICATIONS : null));
    }

    public static SettingsItem batteryOptimizationItem(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean granted = power.isIgnoringBatteryOptimizations(context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri(context));
        return new SettingsItem("battery", R.string.perm_battery, granted, intent, null);
    }

    public static SettingsItem exactAlarmItem(Context context) {
        // Before API 31 exact alarms need no grant, so the row is always granted and has no
        // intent.
        if (Build.VERSION.SDK_INT < 31) {
            return new SettingsItem("exact_alarm", R.string.perm_exact_alarm, true, null, null);
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri(context));
        // From API 31 the granted flag is the same check that WatchKeeper.schedule uses to choose
        // between an exact and an inexact alarm.
        return new SettingsItem("exact_alarm", R.string.perm_exact_alarm, alarms.canScheduleExactAlarms(), intent, null);
    }

    public static SettingsItem overlayItem(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context));
        return new SettingsItem("overlay", R.string.perm_overlay, Settings.canDrawOverlays(context), intent, null);
    }

    /** Null below API 34, where full-screen intents need no grant. */
    public static SettingsItem fullScreenIntentItem(Context context) {
        if (Build.VERSION.SDK_INT < 34) {
            return null;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, packageUri(context));
        return new SettingsItem("full_screen_intent", R.string.perm_full_screen, manager.canUseFullScreenIntent(), intent, null);
    }

    public static List<SettingsItem> diagnosticItems(Context context) {
        // permissionItems returns an immutable list, so it is copied into an ArrayList before the
        // other rows are added.
        List<SettingsItem> items = new ArrayList<>(permissionItems(context));
        items.add(batteryOptimizationItem(context));
        items.add(exactAlarmItem(context));
        items.add(overlayItem(context));
        // Example: on API 33 the list has four rows; on API 34 and later it has five, the last
        // being the full-screen row.
        SettingsItem fullScreen = fullScreenIntentItem(context);
        if (fullScreen != null) {
            items.add(fullScreen);
        }
        return items;
    }

    private static Uri packageUri(Context context) {
        // A package: URI names this app, so each settings screen opens on the app's own entry.
        return Uri.parse("package:" + context.getPackageName());
    }
}
