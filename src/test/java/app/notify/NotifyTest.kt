/*
 * Checks notification channel setup and the launch helpers under Robolectric at SDK 35. Shadows of
 * the package manager and of the application register handlers and read back the activities that
 * were started, in order. Channel settings are read back from NotificationManager after
 * createChannels runs.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NotifyTest {
    /**
     * These are getters rather than stored values, so each access reads the Robolectric
     * application of the test that is running.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val pm get() = shadowOf(app.packageManager)
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun channelsAreCreatedWithTheirSettings() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // A channel under the old id is created first. The set expected afterwards does not
        // contain it, so createChannels must remove it.
        manager.createNotificationChannel(NotificationChannel("watch_service", "old", NotificationManager.IMPORTANCE_LOW))
        NotificationChannels.createChannels(app)
        val channels = manager.notificationChannels.associateBy { it.id }
        assertEquals(setOf("watch_service_v2", "alarm_quiet", "updates", "alarm"), channels.keys)
        val service = channels.getValue("watch_service_v2")
        assertFalse(service.canShowBadge())
        val quiet = channels.getValue("alarm_quiet")
        assertTrue(quiet.sound == null && !quiet.shouldVibrate() && !quiet.canShowBadge())
        assertTrue(channels.getValue("updates").canShowBadge())
        val alarm = channels.getValue("alarm")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, alarm.importance)
        assertTrue(alarm.sound == null && !alarm.shouldVibrate() && alarm.canBypassDnd() && alarm.canShowBadge())
        assertEquals(Notification.VISIBILITY_PUBLIC, alarm.lockscreenVisibility)
    }

    @Test
    fun telegramLaunchOpensAKnownClientElseTheTgHandler() {
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.other.tg"; name = "Tg" } }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve")), handler)
        assertTrue(TelegramLauncher.launchTelegram(app))
        assertEquals("tg://resolve", started.nextStartedActivity.dataString)

        // Once a known client with a launcher activity exists, it is preferred over the tg
        // handler. It is started with FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity
        // context requires.
        val client = ComponentName("org.telegram.messenger.web", "org.telegram.Main")
        pm.addActivityIfNotPresent(client)
        pm.addIntentFilterForActivity(client, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertTrue(TelegramLauncher.launchTelegram(app))
        val opened = started.nextStartedActivity
        assertEquals(client, opened.component)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun withoutTelegramOrSettingsScreensNothingThrows() {
        // With nothing registered, no activity is started and the helper reports false.
        assertFalse(TelegramLauncher.launchTelegram(app))
        assertNull(started.nextStartedActivity)
        // checkActivities makes startActivity throw when nothing resolves, so openAppSettings must
        // cope with that and not throw.
        started.checkActivities(true)
        OemSettings.openAppSettings(app)
    }
}
