/*
 * Runs as a coroutine body on the caller's dispatcher. The download itself runs on Dispatchers.IO
 * through DownloadApkTask, which gets a ResultHandler built on the dialog's views. The result is
 * handled back on the caller's dispatcher, and the dialog is dismissed before either outcome is
 * shown.
 */
package app.update

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.alarm.battery.ResultHandler
import bindings.ProgressBinding
import core.UpdateManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.adizoff.tgalarm.R

/**
 * Downloads the update while [dialog] shows the progress, then opens the installer, or shows why
 * the download failed.
 */
class DownloadWithProgress(
    private val manager: UpdateManager,
    private val info: UpdateInfo,
    private val dialog: AlertDialog,
    private val activity: AppCompatActivity,
    private val views: ProgressBinding,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        val task = DownloadApkTask(manager, info, ResultHandler(views, 2, activity), null)
        // withContext suspends this body until the IO work returns, then resumes on the original
        // dispatcher, where the dialog and activity are touched.
        val result = withContext(Dispatchers.IO, task as suspend CoroutineScope.() -> DownloadResult)
        dialog.dismiss()
        when (result) {
            is Success -> {
                // The authority must name a FileProvider declared under that string, or
                // getUriForFile throws. The content URI plus the read grant lets the installer
                // open a file in the app's private storage.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", result.file)
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }
            is Failure -> Toast.makeText(activity, activity.getString(R.string.update_failed, result.reason), Toast.LENGTH_LONG).show()
        }
    }
}
