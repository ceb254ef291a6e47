/*
 * Runs as a suspend block inside a coroutine on the caller's dispatcher. It builds one
 * UpdateManager, does the check on the IO dispatcher, and then, back on the caller's dispatcher,
 * shows either a short toast or a dialog whose install button gets that same manager and the
 * update info.
 */
package tasks

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.update.BulletPrefixLambda
import app.update.CheckUpdateTask
import app.update.UpdateDialogClickListener
import app.update.UpdateInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import core.UpdateManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.adizoff.tgalarm.R

/**
 * Update check started by the user: checks off the main thread, then offers the new version with
 * its changelog, or says there is none unless [silent].
 */
class ActivityCoroutine(
    private val activity: AppCompatActivity,
    private val silent: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        val manager = UpdateManager(activity)
        // The cast lets withContext run the task as a suspend block on Dispatchers.IO; the result
        // comes back on the calling dispatcher.
        val info = withContext(Dispatchers.IO, CheckUpdateTask(manager, null) as suspend CoroutineScope.() -> UpdateInfo?)
        // A null result ends the call; with silent set, nothing at all is shown.
        if (info == null) {
            if (!silent) Toast.makeText(activity, R.string.update_none, Toast.LENGTH_SHORT).show()
            return
        }
        // Each changelog entry goes through the bullet transform, and the entries are joined by
        // newlines, one per line of the message.
        val bullet = BulletPrefixLambda.INSTANCE as (Any?) -> CharSequence
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.update_available, info.versionName))
            .setMessage(info.changelog.joinToString("\n", transform = bullet))
            .setPositiveButton(R.string.update_install, UpdateDialogClickListener(activity, manager, info))
        // A mandatory update can be neither put off nor dismissed.
        if (info.mandatory) {
            builder.setCancelable(false)
        } else {
            builder.setNegativeButton(R.string.action_cancel, null)
        }
        builder.show()
    }
}
