/*
 * Tests AlarmActivity, the screen an alarm opens: what it shows, how dismiss and call stop the
 * sound, and how it handles a second alarm and recreation. Each test raises the alarm through
 * app.dispatcher and builds the activity from the intent the app started, so the screen gets
 * exactly what the app sends. AlarmTesting sets up and tears down the shared state around each
 * test.
 */
package uz.adizoff.tgalarm.alarm

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import app.alarm2.AlarmPlayer
import app.alarm2.AlarmTesting
import app.alarm2.AlarmTesting.app
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.data.db.WatchRule

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AlarmActivityTest {
    @Before
    fun setUp() = AlarmTesting.setUp()

    @After
    fun tearDown() = AlarmTesting.tearDown()

    /** Raises an alarm through the app, as a matched message does, and opens the screen it asks for. */
    private fun openAlarm(title: String, text: String) = run {
        app.dispatcher.triggerAlarm(WatchRule(5, title), title, text)
        Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun AlarmActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun showsTheAlarmAndDismissStopsTheSoundAndCloses() {
        app.getPrefs().preferences.edit().putString("caller_name", "Мама").commit()
        val screen = openAlarm("Склад", "Пожар").get()

        assertEquals(listOf("Мама", "Склад", "Пожар"),
            listOf(screen.text(R.id.textCaller), screen.text(R.id.textChat), screen.text(R.id.textMessage)))
        // The time field holds an HH:MM:SS clock string.
        assertTrue(screen.text(R.id.textTime).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        assertTrue(AlarmActivity.isVisible && AlarmPlayer.playing)
        // While the screen is open, no notification with id 2 is posted.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2))

        screen.requireViewById<android.view.View>(R.id.btnDismiss).performClick()
        assertTrue(screen.isFinishing)
        assertFalse(AlarmPlayer.playing)
    }

    @Test
    fun blankCallerNameShowsTheChatTitleOnTop() {
        val screen = openAlarm("Склад", "Пожар").get()
        // Without a caller_name, the chat title moves to the top line and the chat line is left
        // empty.
        assertEquals(listOf("Склад", ""), listOf(screen.text(R.id.textCaller), screen.text(R.id.textChat)))
    }

    @Test
    fun callButtonOpensTelegramOrSaysNoneIsInstalled() {
        openAlarm("Склад", "Пожар").get().requireViewById<android.view.View>(R.id.btnCall).performClick()
        // The call button stops the sound even when opening fails, then shows the failure toast.
        assertFalse(AlarmPlayer.playing)
        assertEquals(app.getString(R.string.telegram_open_failed), ShadowToast.getTextOfLatestToast())

        // Registering a launcher activity for org.telegram.messenger makes the same button start
        // it and close the screen.
        val telegram = ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(telegram)
        shadowOf(app.packageManager).addIntentFilterForActivity(telegram,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val screen = openAlarm("Склад", "Пожар").get()
        screen.requireViewById<android.view.View>(R.id.btnCall).performClick()
        assertTrue(screen.isFinishing)
        assertEquals("org.telegram.messenger", shadowOf(screen).nextStartedActivity.component?.packageName)
    }

    @Test
    fun newAlarmRefreshesTheOpenScreenAndRecreationKeepsTheSound() {
        val controller = openAlarm("Склад", "Пожар")
        app.dispatcher.triggerAlarm(WatchRule(6, "Офис"), "Офис", "Дым")
        // newIntent delivers the second alarm's intent to the open screen, which then shows the
        // new message.
        controller.newIntent(shadowOf(app).nextStartedActivity)
        assertEquals("Дым", controller.get().text(R.id.textMessage))

        controller.recreate()
        // Recreating the activity leaves the alarm playing; only stopping the screen clears
        // isVisible.
        assertTrue(AlarmPlayer.playing)
        controller.pause().stop()
        assertFalse(AlarmActivity.isVisible)
    }
}
