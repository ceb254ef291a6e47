/*
 * Exercises the alarm journal screen under Robolectric. openJournal seeds the shared Room database
 * with one fired event that carries a real JPEG and one skipped event without an image. It then
 * opens the settings screen through SettingsFixture, presses the button that shows
 * AlarmEventsFragment and waits until both rows are laid out. One test reads each row's text and
 * outcome, then taps the only visible preview and checks that the enlarged dialog decodes the
 * 320×240 picture. The other test confirms the clear action and checks that the rows, the image
 * file and the list contents are gone and that the empty view is shown.
 */
package app.alarm.battery

import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.battery.SettingsFixture.idle
import app.alarm.battery.SettingsFixture.latestDialog
import app.alarm.battery.SettingsFixture.message
import app.alarm.battery.SettingsFixture.openSettings
import app.alarm.battery.SettingsFixture.shown
import app.alarm.battery.SettingsFixture.waitUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.data.db.AlarmEvent
import uz.adizoff.tgalarm.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AlarmJournalTest {
    /**
     * Evaluated on every access rather than stored, so each test reads the application instance
     * Robolectric created for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TgAlarmApp
    /**
     * Written once per test instance, on first use. The 320×240 size is what the dialog test later
     * compares against the decoded drawable's intrinsic width and height.
     */
    private val image by lazy {
        File(app.filesDir, "alarm_1.jpg").apply { outputStream().use { Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    /** Stores a fired event with an image and a skipped one, then opens the journal from the settings. */
    private fun openJournal(): Pair<MainActivity, RecyclerView> {
        val dao = app.getDatabase().alarmEvents()
        runBlocking {
            dao.clear() // the database instance outlives a test
            dao.insert(AlarmEvent(chatId = 1, chatTitle = "Ops", text = "Server down", receivedAt = 1_000, fired = true, imagePath = image.path))
            // This row has no imagePath, which is why exactly one preview in the list is expected
            // to be visible.
            dao.insert(AlarmEvent(chatId = 2, chatTitle = "Family", text = "hi", receivedAt = 2_000, fired = false, skipReason = "исходящее сообщение"))
        }
        val (controller, settings) = openSettings()
        // The journal is reached from the settings fragment's lock-screen preferences button.
        // idle() then runs the queued fragment transaction so that R.id.container holds
        // AlarmEventsFragment.
        settings._binding!!.btnLockScreenPrefs.performClick()
        idle()
        val journal = shown<AlarmEventsFragment>(controller.get())
        val list = journal.binding!!.list
        // The rows appear only after the list's data arrives, so the helper polls for two laid-out
        // children instead of asserting at once.
        waitUntil("the events") { list.childCount == 2 }
        return controller.get() to list
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun journalListsEventsAndEnlargesTheImage() {
        val (_, list) = openJournal()
        // Rows are paired as (text, outcome) and later matched by message text, not by position,
        // so the checks hold whatever order the adapter uses.
        val texts = (0 until 2).map { text(list.getChildAt(it), R.id.icText) to text(list.getChildAt(it), R.id.outcome) }
        val fired = texts.single { it.first == "Server down" }.second
        val skipped = texts.single { it.first == "hi" }.second
        // The outcome text is passed as the assertion message, so a failure prints what the row
        // actually showed.
        assertTrue(fired, fired.contains("Ops") && fired.endsWith("тревога"))
        assertTrue(skipped, skipped.contains("Family") && skipped.endsWith("пропуск: исходящее сообщение"))

        val previews = (0 until 2).map { list.getChildAt(it).findViewById<ImageView>(R.id.imagePreview)!! }
        assertEquals(1, previews.count { it.visibility == View.VISIBLE })
        previews.single { it.visibility == View.VISIBLE }.performClick()
        // The enlarged picture is the first child of the AlertDialog's custom frame. Its drawable
        // is filled asynchronously, so the test waits for an intrinsic width of 320 before it
        // compares the height of 240.
        val large = latestDialog().findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ImageView
        waitUntil("the saved picture") { large.drawable?.intrinsicWidth == 320 }
        assertEquals(240, large.drawable.intrinsicHeight)
    }

    @Test
    fun clearAsksThenDeletesRowsAndImages() {
        val (activity, list) = openJournal()
        // Opens the clear action from the activity's options menu. The confirmation dialog that
        // follows must carry the expected string before anything is deleted.
        shadowOf(activity).clickMenuItem(794277)
        val confirm = latestDialog()
        assertEquals(app.getString(2131689577), message(confirm))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("an empty journal") { list.childCount == 0 }
        // Clearing also deletes the files that rows point to through imagePath, so the JPEG
        // written by the image property must be gone.
        assertFalse(image.exists())
        // The fragment is fetched again from the container to check that its empty-state view is
        // shown once the list has no children.
        val journal = shown<AlarmEventsFragment>(activity)
        assertEquals(View.VISIBLE, journal.binding!!.empty.visibility)
    }
}
