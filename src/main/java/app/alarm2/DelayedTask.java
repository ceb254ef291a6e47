/*
 * Runs one of four jobs chosen by kind. Kind 0 stops the alarm sound after a timeout. Kind 1, on
 * API 33 and later, hands stored app locales to the system LocaleManager once and then enables a
 * marker component so later runs skip the work. Kind 2 starts a one-thread executor that runs kind
 * 3, and kind 3 or any other value writes the app profile.
 */
package app.alarm2;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable {

    public final int kind;

    public final Context context;

    public DelayedTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = this.context;
                Log.i("AlarmPlayer", "сигнал остановлен по таймауту");
                AlarmPlayer.INSTANCE.stop(context);
                break;
            }
            case 1: {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 33 this kind does nothing.
                if (sdkInt >= 33) {
                    Context context2 = this.context;
                    ComponentName componentName = new ComponentName(context2, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The state is compared with 1, the same value written at the end, so once the
                    // marker is written every later run skips this block.
                    if (context2.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        androidx.core.os.LocaleListCompat locales = androidx.appcompat.app.AppCompatDelegate.getApplicationLocales();
                        // Stored tags are pushed to the system only when no app locales are set
                        // yet; otherwise the current setting is kept.
                        if (locales.isEmpty()) {
                            String tags = androidx.core.app.AppLocalesStorageHelper.readLocales(context2);
                            Object systemService = context2.getSystemService("locale");
                            if (systemService != null) {
                                ((android.app.LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(tags));
                            }
                        }
                        // Written whether or not locales were pushed, so the check above passes on
                        // the next run.
                        context2.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                break;
            }
            case 2:
                // Zero core threads and a zero keep-alive let the single thread end once its task
                // is done; the queue has no bound.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // Kind 3 is not matched by any case, so it falls to the profile write in the
                // default branch.
                threadPoolExecutor.execute(new DelayedTask(this.context, 3));
                break;
            default:
                androidx.profileinstaller.ProfileInstaller.writeProfile(this.context);
                break;
        }
    }
}
