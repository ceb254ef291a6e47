/*
 * Runs an hourly update check on the IO dispatcher and posts a notification when the returned
 * versionCode is higher than the one stored in preferences. The stored value is written before
 * posting, so a given versionCode notifies at most once. A null check result or any thrown error
 * skips that round, and the loop continues.
 */
package app.watch

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.update.CheckUpdateTask
import app.update.UpdateInfo
import core.UpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.service.WatchService
import uz.adizoff.tgalarm.ui.MainActivity

/** Periodic update check — posts a notification once per new versionCode. */
class UpdateNotifier(private val service: WatchService) {

    suspend fun run() {
        while (true) {
            // The wait comes first, so the first check happens one hour after run starts rather
            // than at once.
            delay(60 * 60_000L)
            runCatching {
                val info = withContext(Dispatchers.IO) {
                    (CheckUpdateTask(UpdateManager(service), null) as suspend CoroutineScope.() -> UpdateInfo?).invoke(this)
                } ?: return@runCatching
                val prefs = service.tgAlarmApp.prefs.preferences
                // The default 0 means any positive versionCode triggers on the first run; for
                // example, 12 posts and stores 12, after which 12 again is not greater and is
                // skipped.
                val last = prefs.getInt("last_update_notified", 0)
                if (info.versionCode > last) {
                    prefs.edit().putInt("last_update_notified", info.versionCode).apply()
                    postUpdateNotification(service)
                }
            }
        }
    }
}

/** Tells of a new version on channel "updates"; a tap opens the app's update check. */
fun postUpdateNotification(service: WatchService) {
    val intent = Intent(service, MainActivity::class.java)
        .putExtra(MainActivity.EXTRA_CHECK_UPDATE, true)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // Request code 3 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
    // replaces its extras.
    val pending = PendingIntent.getActivity(
        service, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(service, "updates")
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(service.getString(R.string.update_ready))
        .setContentIntent(pending)
        .setAutoCancel(true)
        .build()
    // Without the notification permission the notice is dropped.
    runCatching { NotificationManagerCompat.from(service).notify(3, notification) }
}
