package app.watch

import app.update.CheckUpdateTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import uz.adizoff.tgalarm.service.WatchService

/** Periodic update check — posts a notification once per new versionCode. */
class UpdateNotifier(private val service: WatchService) {

    suspend fun run() {
        while (true) {
            // The delay comes first, so no check runs until an hour after start.
            delay(60 * 60_000L)
            // A failing check is dropped here so the loop keeps running.
            runCatching {
                val info = withContext(Dispatchers.IO) {
                    CheckUpdateTask(UpdateManager(service, UpdateChannel.GITHUB))()
                } ?: return@runCatching
                val prefs = service.tgAlarmApp.prefs.preferences
                val last = prefs.getInt("last_update_notified", 0)
                // A repeated or older versionCode never notifies again.
                if (info.versionCode > last) {
                    prefs.edit().putInt("last_update_notified", info.versionCode).apply()
                    postUpdateNotification(service)
                }
            }
        }
    }
}
