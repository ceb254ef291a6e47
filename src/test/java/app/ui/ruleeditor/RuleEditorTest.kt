/*
 * Runs the rule editor screen through UiFixture under Robolectric at SDK 35. The setup is a
 * signed-in account with two chats, a chats screen that opens an editor by row, and a store of
 * WatchRule rows. The tests cover loading a stored rule into the controls, keeping edits across
 * recreation, the defaults for a new rule, sound preview and picking, and saving back to the
 * store. The alarm player is stopped after each test so that a preview cannot carry over into the
 * next one.
 */
package app.ui.ruleeditor

import alarmui.ChatsFragment
import alarmui.UiFixture.launchChats
import alarmui.UiFixture.openEditor
import alarmui.UiFixture.rule
import alarmui.UiFixture.signedIn
import alarmui.UiFixture.store
import android.app.Activity
import android.content.Intent
import app.alarm2.AlarmPlayer
import app.alarm2.AlarmTesting.app
import app.alarm2.AlarmTesting.waitUntil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.data.db.WatchRule

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RuleEditorTest {
    @Before
    fun setUp() = signedIn("Dev ops team", "Family")

    @After
    fun tearDown() = AlarmPlayer.INSTANCE.stop(app)

    @Test
    fun storedRuleIsLoadedClampedIntoTheSlidersAndLabelsFollowThem() {
        // A volume of 5 and a duration of 900 lie outside the sliders' ranges. The sliders
        // therefore show the clamped 10 and 600, while the labels keep the stored 5% and 900 s.
        store(WatchRule(1L, "Dev ops team", enabled = false, volumePercent = 5, loopUntilDismissed = false, maxDurationSeconds = 900, keywordsInclude = "пожар"))
        val (controller, fragment) = launchChats(2)
        val editor = openEditor(controller, fragment, 0)
        val b = editor.binding
        // Rules load asynchronously, so the test waits for the keyword field before checking the
        // other controls.
        waitUntil("the stored rule") { b.firstInput.text.toString() == "пожар" }
        assertEquals(10f, b.firstSlider.value)
        assertEquals("Громкость: 5%", b.firstSliderLabel.text.toString())
        assertEquals(600f, b.secondSlider.value)
        assertEquals("Длительность: 900 с", b.secondSliderLabel.text.toString())
        assertFalse(b.firstSwitch.isChecked)
        assertEquals(app.getString(2131689706), b.soundName.text.toString())
        // Moving a slider updates its label at once.
        b.firstSlider.value = 70f
        b.secondSlider.value = 45f
        assertEquals("Громкость: 70%", b.firstSliderLabel.text.toString())
        assertEquals("Длительность: 45 с", b.secondSliderLabel.text.toString())

        // Unsaved edits and the picked sound must survive recreate, which rebuilds both the
        // activity and the editor fragment.
        b.firstInput.setText("вор")
        editor.soundUri = "content://media/7"
        controller.recreate()
        val activity = controller.get()
        // The new activity must come back to the same editor, with the chat title in its action
        // bar.
        waitUntil("the chat state on the new window") { activity.showMenuItem }
        val turnedEditor = activity.supportFragmentManager.findFragmentById(R.id.container) as RuleEditorFragment
        val turned = turnedEditor.binding
        assertEquals("content://media/7", turnedEditor.soundUri)
        assertEquals("Dev ops team", activity.supportActionBar!!.title.toString())
        assertEquals("вор", turned.firstInput.text.toString())
        assertEquals("Громкость: 70%", turned.firstSliderLabel.text.toString())
    }

    @Test
    fun defaultsPreviewSoundPickAndSave() {
        store(WatchRule(1L, "Dev ops team", enabled = false))
        val (controller, fragment) = launchChats(2)
        val activity = controller.get()
        val editor = openEditor(controller, fragment, 1)
        val b = editor.binding
        // The second chat has no stored rule, so the editor opens with defaults: 180 s, volume 100
        // and all three switches on.
        waitUntil("the defaults") { b.secondSliderLabel.text.toString() == "Длительность: 180 с" }
        assertEquals(100f, b.firstSlider.value)
        assertTrue(b.firstSwitch.isChecked && b.secondSwitch.isChecked && b.thirdSwitch.isChecked)

        // Preview starts the alarm player and changes the button text, and pausing the activity
        // must stop the playback.
        b.previewButton.performClick()
        assertTrue(AlarmPlayer.playing)
        assertEquals(app.getString(2131689708), b.previewButton.text.toString())
        controller.pause()
        assertFalse(AlarmPlayer.playing)
        controller.resume()

        // The pick button asks for an audio document, and the returned URI becomes the editor's
        // sound.
        b.pickButton.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        assertArrayEquals(arrayOf("audio/*"), pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://media/42")))
        assertEquals("content://media/42", editor.soundUri)

        b.firstSlider.value = 30f
        // Keywords are saved with the outer spaces trimmed and the inner spacing kept.
        b.firstInput.setText("  вор, пожар ")
        b.saveButton.performClick()
        waitUntil("the saved rule") { rule(2L) != null }
        // Saving creates rule 2, enabled, with the picked sound and the chosen volume. It then
        // pops the editor and shows a toast.
        assertEquals(WatchRule(2L, "Family", true, "content://media/42", 30, keywordsInclude = "вор, пожар"), rule(2L))
        waitUntil("the way back") { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ChatsFragment)

        // Saving the existing disabled rule for the first chat without changes must keep it
        // disabled, whereas a new rule is saved enabled.
        val again = openEditor(controller, fragment, 0)
        waitUntil("the stored rule") { again.binding.secondSliderLabel.text.toString() == "Длительность: 180 с" }
        again.binding.saveButton.performClick()
        waitUntil("the way back") { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertFalse("an existing rule keeps enabled", rule(1L)!!.enabled)
    }
}
