/*
 * Covers AlarmPlayer's sound, volume, vibration and timeout handling. It also covers the
 * notification that dispatcher.triggerAlarm posts under id 2, that notification's delete and
 * answer actions, and DelayedTask's locale step. Robolectric's ShadowMediaPlayer needs media info
 * for a data source, so knownSound registers a 60-second clip, and a create listener collects
 * every player the code builds. Time is advanced with the main looper's idleFor, and
 * notifications, vibration and started activities are read from shadows. setUp and tearDown stop
 * the player and reset AlarmActivity.isVisible, because both are static and would otherwise leak
 * into the next test.
 */
package app.alarm2

import android.app.LocaleManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Looper
import android.os.Vibrator
import app.alarm2.AlarmTesting.app
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.alarm.AlarmActivity
import uz.adizoff.tgalarm.data.db.WatchRule
import uz.adizoff.tgalarm.service.CallAnswerReceiver

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AlarmPlayerTest {
    /**
     * Filled by the create listener in creation order, so the last entry is the player built most
     * recently.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Reads the shadow vibrator's state anew at every access.
     */
    private val vibrating get() = shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating

    @Before
    fun setUp() = AlarmTesting.setUp()

    @After
    fun tearDown() {
        // A test sets this static flag; without the reset it would carry over into later tests.
        AlarmActivity.isVisible = false
        AlarmTesting.tearDown()
    }

    private fun knownSound(uri: String) =
        DataSource.toDataSource(app, android.net.Uri.parse(uri)).also { ShadowMediaPlayer.addMediaInfo(it, MediaInfo(60_000, 0)) }

    @Test
    fun playsTheRuleSoundAtItsVolumeAndStopsAfterMaxDuration() {
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val sound = knownSound("content://media/alarm/5")
        AlarmPlayer.INSTANCE.start(app, WatchRule(1, "A", soundUri = "content://media/alarm/5", volumePercent = 30, maxDurationSeconds = 20))

        val player = players.single()
        assertEquals(sound, player.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // volumePercent 30 becomes a left-channel volume of 0.3.
        assertEquals(0.3f, player.leftVolume, 0.001f)
        assertTrue(AlarmPlayer.playing && vibrating)
        // maxDurationSeconds is 20. After 19 s the alarm still plays. The final second reaches the
        // limit, which stops sound and vibration and leaves the player in state END.
        looper.idleFor(Duration.ofSeconds(19))
        assertTrue(AlarmPlayer.playing)
        looper.idleFor(Duration.ofSeconds(1))
        assertFalse(AlarmPlayer.playing || vibrating)
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun unplayableSoundFallsBackToTheDefaultAlarmAndPlaysOnceWhenNotLooping() {
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val default = knownSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString())
        AlarmPlayer.INSTANCE.start(app, WatchRule(1, "A", soundUri = "content://gone/1", loopUntilDismissed = false, vibrate = false))

        assertEquals(default, players.last().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        assertFalse(vibrating)
        // The registered clip lasts 60 s. With loopUntilDismissed false, running the clock that
        // far leaves playing false.
        looper.idleFor(Duration.ofSeconds(60))
        assertFalse(AlarmPlayer.playing)
    }

    /**
     * The alarm notification is read from the notification manager under id 2.
     */
    private fun alarmNotification(): Notification = notifications.getNotification(2)

    @Test
    fun alarmPostsNotificationWithBothLayoutsAndOpensTheScreenWhenAllowed() {
        app.getPrefs().preferences.edit().putString("caller_name", "Мама").commit()
        // The text is "Пожар " repeated 50 times, 300 characters in all. The notification text is
        // cut to 200 characters, while the started screen receives the full text.
        app.dispatcher.triggerAlarm(WatchRule(5, "Склад"), "Склад", "Пожар ".repeat(50))

        val n = alarmNotification()
        assertEquals("alarm", n.channelId)
        // The title comes from the caller_name preference, not from the rule or the chat title.
        assertEquals("Мама", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(200, n.extras.getCharSequence(Notification.EXTRA_TEXT)!!.length)
        assertEquals(R.layout.notification_alarm, n.contentView.layoutId)
        assertEquals(R.layout.notification_alarm_big, n.bigContentView.layoutId)
        // With full_screen at its default, the notification carries a full-screen intent and
        // AlarmActivity is also started directly.
        assertNotNull(n.fullScreenIntent)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, screen.component?.className)
        assertEquals(listOf<Any?>(5L, "Склад", "Пожар ".repeat(50)),
            listOf(screen.getLongExtra("chat_id", 0), screen.getStringExtra("title"), screen.getStringExtra("text")))

        // With the screen already shown the notification is quiet; with full_screen off the
        // screen is not started.
        AlarmActivity.isVisible = true
        app.getPrefs().preferences.edit().putBoolean("full_screen", false).commit()
        app.dispatcher.triggerAlarm(WatchRule(5, "Склад"), "Склад", "Пожар")
        assertEquals("alarm_quiet", alarmNotification().channelId)
        assertNull(alarmNotification().fullScreenIntent)
        // The earlier started activity was already taken above, so null here means the second
        // trigger started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun notificationActionsStopTheAlarmAndAnswerOpensTelegram() {
        // With full_screen off, the alarm screen is not started and the test deals only with the
        // notification actions.
        app.getPrefs().preferences.edit().putBoolean("full_screen", false).commit()
        app.dispatcher.triggerAlarm(WatchRule(5, "Склад"), "Склад", "Пожар")
        assertTrue(AlarmPlayer.playing)
        // Firing the notification's delete intent must stop the player and cancel notification 2
        // once the looper delivers the broadcast.
        alarmNotification().deleteIntent.send()
        looper.idle()
        assertFalse(AlarmPlayer.playing)
        assertNull(notifications.getNotification(2))

        val telegram = ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity")
        // The messenger's launcher activity is registered so the answer action has an app to open.
        shadowOf(app.packageManager).addActivityIfNotPresent(telegram)
        shadowOf(app.packageManager).addIntentFilterForActivity(telegram,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        app.dispatcher.triggerAlarm(WatchRule(5, "Склад"), "Склад", "Пожар")
        // FLAG_NO_CREATE returns the PendingIntent already registered for CallAnswerReceiver with
        // request code 1, or null if none exists, and !! turns a null into a failure.
        PendingIntent.getBroadcast(app, 1, Intent(app, CallAnswerReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
        looper.idle()
        assertFalse(AlarmPlayer.playing)
        assertNull(notifications.getNotification(2))
        assertEquals("org.telegram.messenger", shadowOf(app).nextStartedActivity.component?.packageName)
    }

    @Test
    fun localeTaskPushesTheSavedAppLocaleOnce() {
        // Writes the file in which AppCompatDelegate records the per-app locales, holding the
        // given language tags.
        fun save(tags: String) = app.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0).use {
            it.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><locales application_locales=\"$tags\" />".toByteArray())
        }
        save("uz")
        DelayedTask(app, 1).run()
        save("ru")
        // This run comes after the record changed to ru, yet the system locale must stay uz: the
        // task pushes the saved locale only once.
        DelayedTask(app, 1).run()
        assertEquals("uz", app.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
        // The task also leaves AppCompat's locale metadata holder service enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(
            ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService")))
    }
}
