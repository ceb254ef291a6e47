/*
 * Shared helpers for the settings and journal tests. openSettings builds and starts MainActivity,
 * clicks the settings menu item and runs the main looper so the fragment transaction commits. The
 * other helpers look up the fragment in R.id.container, drain the main looper, poll through
 * AlarmTesting.waitUntil, and fetch the latest AlertDialog and its message text.
 */
package app.alarm.battery

import android.app.Dialog
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.ui.MainActivity

/** Opens the background settings screen as the app does: MainActivity's settings menu item. */
object SettingsFixture {
    fun openSettings(): Pair<ActivityController<MainActivity>, BackgroundSettingsFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(controller.get()).clickMenuItem(1)
        idle()
        return controller to shown(controller.get())
    }

    /**
     * Because T is reified, the cast is checked. A different fragment in the container fails here
     * with a ClassCastException, and an empty container fails as well unless T is nullable.
     */
    inline fun <reified T> shown(activity: MainActivity): T =
        activity.supportFragmentManager.findFragmentById(R.id.container) as T

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String, done: () -> Boolean) = app.alarm2.AlarmTesting.waitUntil(what, done)

    fun latestDialog(): AlertDialog {
        // Waits for a dialog that is showing, so an earlier dismissed dialog is never returned.
        // The cast fails if the latest dialog is not an AlertDialog.
        waitUntil("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun message(dialog: Dialog): String =
        dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
}
