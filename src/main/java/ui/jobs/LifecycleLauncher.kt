/*
 * Collects the telegram auth state flow into a UiUpdateHandler built from the activity and 1.
 * whenStarted runs this only while the activity is at least STARTED. Invoking the object does the
 * same.
 */
package ui.jobs

import androidx.lifecycle.whenStarted
import app.watch.UiUpdateHandler
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.ui.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LifecycleLauncher(private val activity: MainActivity, completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) = run()

    suspend fun run() {
        activity.whenStarted {
            (activity.application as TgAlarmApp).telegram.authStateFlow.flow.collect(UiUpdateHandler(activity, 1))
        }
    }
}
