/*
 * Handles clicks for BackgroundSettingsFragment by switching on kind, so one class serves several
 * views of the screen, each built with its own kind. Kinds 0 and 5 toggle switches in the
 * fragment's binding. Kinds 1 and 2 try vendor settings activities for the current manufacturer
 * and fall back to OemSettings.openAppSettings. Kinds 3 and 8 push fragments through
 * MainActivity.openScreen, 4 builds a prompt, 6 starts WatchService with a test action and 7 opens
 * notification settings. Every case reads the fragment's context or activity at click time, and
 * requireContext and requireActivity throw if the fragment is not attached.
 */
package app.alarm.battery;


import alarmui.DialogClickListener;

import app.notify.NotificationChannels;
import app.notify.OemSettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.Fragment;

import i2.h_2;

import java.util.List;

import r2.x_2;

import databinding.BackgroundSettingsBinding;

import apisetup.ApiSettingsFragment;

import tasks.ActivityCoroutine;

import uz.adizoff.tgalarm.service.WatchService;
import uz.adizoff.tgalarm.ui.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

/// Click actions of the background settings screen, chosen by kind.
public final class OemSettingsClickListener implements View.OnClickListener {
    
    public final BackgroundSettingsFragment fragment;
    /**
     * Values 0 to 8 have their own case in onClick; any other value falls through the switch to
     * the code after it.
     */
    public final int kind;
    
    public OemSettingsClickListener(BackgroundSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        // Only case 2 reads result. It stays Unit.INSTANCE when startActivity succeeds there.
        Object result = Unit.INSTANCE;
        BackgroundSettingsFragment this_ = this.fragment;
        switch (kind) {
            case 0: {
                h_2.e(this_, "this$0");
                // _binding is read at click time and must be non-null then.
                BackgroundSettingsBinding binding = this_._binding;
                h_2.b(binding);
                // toggle() flips the swFullScreen switch's checked state, just as a tap on the
                // switch would.
                binding.swFullScreen.toggle();
                return;
            }
            case 1: {
                h_2.e(this_, "this$0");
                var oem = OemSettings.manufacturer;
                var context = this_.requireContext();
                List<Intent> screens;
                // Matching is exact string equality, so only these spellings select a list of
                // candidate screens. Any other manufacturer gets an empty list, skips the loop and
                // goes straight to openAppSettings.
                switch (OemSettings.manufacturer) {
                    case "xiaomi":
                    case "redmi":
                    case "poco":
                        screens = CollectionsKt.listOf(OemSettings.intentFor(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        break;
                    case "huawei":
                    case "honor":
                        // The three candidates are explicit components in one package, tried in
                        // the order listed.
                        screens = CollectionsKt.listOf(new Intent[] {
                                OemSettings.intentFor(
                                        "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                                OemSettings.intentFor(
                                        "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
                                OemSettings.intentFor(
                                        "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.optimize.process.ProtectActivity")
                        });
                        break;
                    case "oppo":
                    case "realme":
                        // These candidates span several packages, so whichever of them the device
                        // has can be found by trying each in turn.
                        screens = CollectionsKt.listOf(new Intent[] {
                                OemSettings.intentFor(
                                        "com.coloros.safecenter",
                                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                                OemSettings.intentFor(
                                        "com.coloros.safecenter",
                                        "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                                OemSettings.intentFor(
                                        "com.oplus.safecenter",
                                        "com.oplus.safecenter.startupapp.startupmanager.StartupManagerActivity"),
                                OemSettings.intentFor(
                                        "com.oppo.safe",
                                        "com.oppo.safe.permission.startup.StartupAppListActivity")
                        });
                        break;
                    case "vivo":
                    case "iqoo":
                        screens = CollectionsKt.listOf(new Intent[] {
                                OemSettings.intentFor(
                                        "com.iqoo.secure",
                                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
                                OemSettings.intentFor(
                                        "com.vivo.permissionmanager",
                                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                                OemSettings.intentFor(
                                        "com.iqoo.secure",
                                        "com.iqoo.secure.safeguard.PurviewTabActivity")
                        });
                        break;
                    case "oneplus":
                        screens = CollectionsKt.listOf(new Intent[] {
                                OemSettings.intentFor(
                                        "com.oneplus.security",
                                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
                                OemSettings.intentFor(
                                        "com.coloros.safecenter",
                                        "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                                OemSettings.intentFor(
                                        "com.oplus.safecenter",
                                        "com.oplus.safecenter.startupapp.startupmanager.StartupManagerActivity")
                        });
                        break;
                    case "meizu":
                        // Meizu's screen is reached by action and package rather than an explicit
                        // component, and this app's package name goes in the packageName extra.
                        var makeCurrent = new Intent("com.meizu.safe.security.SHOW_APPSEC")
                                    .setPackage("com.meizu.safe");
                        screens = CollectionsKt.listOf(makeCurrent.putExtra("packageName",
                                context.getPackageName()));
                        break;
                    case "asus":
                        screens = CollectionsKt.listOf(OemSettings.intentFor(
                                "com.asus.mobilemanager",
                                "com.asus.mobilemanager.entry.FunctionActivity"));
                        break;
                    default:
                        screens = CollectionsKt.emptyList();
                        break;
                }
                // Each candidate is tried in list order, stopping at the first that starts. For
                // example, on "huawei", if the first two throw and the third starts, two debug
                // lines are logged and the method returns without opening app settings.
                var iterator = screens.iterator();
                var context_ = context;
                while (iterator.hasNext()) {
                    var next = (Intent)iterator.next();
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which starts the
                    // target in its own task.
                    next.addFlags(268435456);
                    Object intent;
                    try {
                        context_.startActivity(next);
                        intent = Boolean.TRUE;
                    } catch (Throwable e) {
                        intent = I2.d_2.t(e);
                    }
                    // When the caught outcome is a kotlin.Result.Failure, its exception is logged
                    // with the intent's component and the attempt counts as false, so the loop
                    // moves on to the next candidate.
                    Throwable exception = intent instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) intent).exception : null;
                    if (exception != null) {
                        Log.d("OemSettings", "экран недоступен: " + next.getComponent(),
                                exception);
                        intent = Boolean.FALSE;
                    }
                    if ((Boolean) intent) return;
                }
                // Reached when the list was empty or every candidate threw.
                OemSettings.openAppSettings(context);
                return;
            }
            case 2: {
                h_2.e(this_, "this$0");
                var oem = OemSettings.manufacturer;
                var context = this_.requireContext();
                // Only these three manufacturers get the MIUI permission editor; every other value
                // opens the generic app settings.
                var isXiaomi = kotlin.collections.SetsKt.setOf(new String[] {"xiaomi", "redmi", "poco"})
                                                           .contains(OemSettings.manufacturer);
                if (!isXiaomi) {
                    OemSettings.openAppSettings(context);
                    return;
                } else {
                    // This explicit activity in com.miui.securitycenter receives this app's
                    // package name in extra_pkgname, and it also gets FLAG_ACTIVITY_NEW_TASK.
                    var screen = new Intent("miui.intent.action.APP_PERM_EDITOR")
                            .setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity")
                            .putExtra("extra_pkgname",
                                    context.getPackageName())
                            .addFlags(268435456);
                    h_2.d(screen, "addFlags(...)");
                    try {
                        context.startActivity(screen);
                    } catch (Throwable e) {
                        result = I2.d_2.t(e);
                    }
                    // When the catch stored a kotlin.Result.Failure, the editor didn't open and
                    // the app settings page is tried instead. On success result is still
                    // Unit.INSTANCE and nothing more happens.
                    if (result instanceof kotlin.Result.Failure) {
                        OemSettings.openAppSettings(context);
                        return;
                    }
                    return;
                }
            }
            case 3: {
                h_2.e(this_, "this$0");
                var activity = (MainActivity)this_.requireActivity();
                Fragment screen = new ApiSettingsFragment();
                Bundle arguments = new Bundle();
                // ApiSettingsFragment receives from_settings = true in its arguments. openScreen
                // is given a string resource as the key.
                arguments.putBoolean("from_settings", true);
                screen.setArguments(arguments);
                var key = this_.getString(2131689757);
                h_2.d(key, "getString(...)");
                activity.openScreen(screen, key);
                return;
            }
            case 4: {
                h_2.e(this_, "this$0");
                var context = this_.requireContext();
                var builder = new o1.b_2(context);
                var params = (i.b_2) builder.f_2;
                params.f = params.a.getText(2131689726);
                int cancel = 2131689499;
                // The cancel label and the message come from string resources. The other button,
                // set through j, gets a DialogClickListener of kind 2 bound to this fragment.
                builder.i(cancel);
                int current = 2131689725;
                var listener = new DialogClickListener(2, this_);
                builder.j(current, listener);
                builder.h();
                return;
            }
            case 5: {
                h_2.e(this_, "this$0");
                BackgroundSettingsBinding thisLog = this_._binding;
                h_2.b(thisLog);
                // This uses the same pattern as case 0, applied to the swKeepAwake switch.
                thisLog.swKeepAwake.toggle();
                return;
            }
            case 6: {
                h_2.e(this_, "this$0");
                var context = this_.requireContext();
                // This explicit intent targets WatchService with the TEST_CALL action.
                var intent = new Intent(context, WatchService.class)
                        .setAction("uz.sampledev.tgalarm.TEST_CALL");
                // From API 26 the platform limits starting services from the background, so
                // ContextCompat.startForegroundService is used there; older versions use
                // startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    androidx.core.content.ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                var message = 2131689743;
                var duration = 1;
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(this_.requireContext(), message, duration).show();
                return;
            }
            case 7: {
                h_2.e(this_, "this$0");
                var context = this_.requireContext();
                NotificationChannels.createChannels(context);
                Intent screen;
                // Notification channels exist from API 26. There the screen is the settings page
                // of the channel with id watch_service_v2, for channels created just above. Below
                // API 26 it is the app details page.
                if (Build.VERSION.SDK_INT >= 26) {
                    screen = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE",
                                    context.getPackageName())
                            .putExtra("android.provider.extra.CHANNEL_ID", "watch_service_v2");
                } else {
                    var scheme = "package";
                    var packageName = context.getPackageName();
                    var data = Uri.fromParts(scheme, packageName, null);
                    screen = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(data);
                }
                h_2.b(screen);
                screen.addFlags(268435456);
                Object errorLog;
                try {
                    context.startActivity(screen);
                    errorLog = Unit.INSTANCE;
                } catch (Throwable e) {
                    errorLog = I2.d_2.t(e);
                }
                Throwable error = errorLog instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) errorLog).exception : null;
                // If the first launch threw, the app details page is tried. A throwable from that
                // second attempt is also caught, so neither launch failure leaves onClick.
                if (error != null) {
                    try {
                        var scheme = "package";
                        var packageName = context.getPackageName();
                        var data = Uri.fromParts(scheme, packageName, null);
                        var screen_ = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    .setData(data);
                        screen_ = screen_.addFlags(268435456);
                        context.startActivity(screen_);
                    } catch (Throwable t) {
                        I2.d_2.t(t);
                    }
                }
                return;
            }
            case 8: {
                h_2.e(this_, "this$0");
                var activity = (MainActivity)this_.requireActivity();
                var screen = new AlarmEventsFragment();
                // AlarmEventsFragment is opened with a string resource as its key, the same way
                // case 3 opens its screen.
                var key = this_.getString(2131689582);
                h_2.d(key, "getString(...)");
                activity.openScreen(screen, key);
                return;
            }
        }
        // Kinds outside 0 to 8 end up here. The activity's lifecycleScope, which is cancelled when
        // the activity is destroyed, is passed to x_2.q along with a new ActivityCoroutine for
        // that activity.
        h_2.e(this_, "this$0");
        var activity = (androidx.appcompat.app.AppCompatActivity) this_.requireActivity();
        var scope = LifecycleOwnerKt.getLifecycleScope(activity);
        x_2.q(scope, null, null, new ActivityCoroutine(activity, false, null), 3);
    }
}
