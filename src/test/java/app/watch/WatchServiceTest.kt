/*
 * Tests WatchService end to end under Robolectric with the signed-in fixture. It covers the
 * foreground notification, reconnecting after the client closes, journal trimming at start, the
 * test-call path, the boot and alarm keeper, and the update notifier. Each test begins with one
 * signed-in chat, notification permission granted and watching enabled. tearDown stops the shared
 * AlarmPlayer and restores the shared HTTP client, so no sound or redirected client leaks into the
 * next test.
 */
package app.watch

import alarmui.UiFixture.signedIn
import alarmui.UiFixture.store
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.alarm2.AlarmPlayer
import app.alarm2.AlarmTesting.app
import app.alarm2.AlarmTesting.journal
import app.alarm2.AlarmTesting.waitUntil
import app.telegram.Ready
import app.telegram.WaitPhoneNumber
import core.UpdateManager
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.WatchKeeper
import uz.adizoff.tgalarm.data.db.AlarmEvent
import uz.adizoff.tgalarm.data.db.WatchRule
import uz.adizoff.tgalarm.service.WatchService

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WatchServiceTest {
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager)

    @Before
    fun setUp() {
        signedIn("Dev ops team")
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        app.getPrefs().setWatchingEnabled(true)
    }

    @After
    fun tearDown() {
        AlarmPlayer.INSTANCE.stop(app)
        UpdateManager.httpClient = OkHttpClient()
    }

    @Test
    fun runsInForegroundConnectsRepostsAndReconnectsAfterClose() {
        val controller = Robolectric.buildService(WatchService::class.java).create().startCommand(0, 1)
        // Starting the command puts the service in the foreground with notification id 1.
        assertEquals(1, shadowOf(controller.get()).lastForegroundNotificationId)
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
        waitUntil("signed in") { app.getTelegram().authStateFlow.value is Ready }
        waitUntil("notification 1") { notifications.getNotification(1) != null }
        // Cancelling notification 1 and then storing a rule shows that a rule change posts it
        // again.
        manager.cancel(1)
        store(WatchRule(1L, "Dev ops team"))
        waitUntil("the notification reposted on a rule change") { notifications.getNotification(1) != null }
        store(WatchRule(2L, "Family", enabled = false))
        waitUntil("both rules in the map") { app.dispatcher.ruleMap.size == 2 }
        val text = controller.get().buildNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // Two rules are in the map, but the Family rule is disabled, so the text counts only the
        // one enabled rule.
        assertEquals("чатов под наблюдением: 1", text)
        app.getTelegram().sendRequest(TdApi.LogOut())
        // Logging out closes the client; the state reaching WaitPhoneNumber shows that a new
        // client was created afterwards.
        waitUntil("a new client after Closed") { app.getTelegram().authStateFlow.value is WaitPhoneNumber }
        controller.destroy()
    }

    @Test
    fun journalRowsOlderThan48HoursAreTrimmedAtStart() {
        val now = System.currentTimeMillis()
        runBlocking {
            // One row is 48 hours and one minute old, the other 47 hours, so a cut-off at 48 hours
            // falls between them.
            for ((text, age) in listOf("old" to 48 * 3_600_000L + 60_000, "recent" to 47 * 3_600_000L)) {
                app.getDatabase().alarmEvents().insert(AlarmEvent(chatId = 1, chatTitle = "c", text = text, receivedAt = now - age, fired = true))
            }
        }
        // Only create is called, so the trim runs on service creation without any start command.
        Robolectric.buildService(WatchService::class.java).create()
        waitUntil("the old row gone") { journal().map { it.text } == listOf("recent") }
    }

    @Test
    fun testCallRaisesTheAlarmAndStopsWhenNotWatching() {
        // With watching off, the test call still plays the alarm, and the service then stops
        // itself.
        app.getPrefs().setWatchingEnabled(false)
        val intent = Intent(app, WatchService::class.java).setAction(WatchService.TEST_CALL)
        val controller = Robolectric.buildService(WatchService::class.java, intent).create().startCommand(0, 1)
        assertTrue(AlarmPlayer.playing)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun keeperRestartsTheServiceOnlyWhileWatching() {
        WatchKeeper().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // nextStartedService removes the intent it returns, so each check sees only services
        // started since the previous one.
        assertEquals(WatchService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Sending the scheduled alarm's PendingIntent restarts the service while watching is on;
        // once watching is off, the same alarm starts nothing.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WatchService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        app.getPrefs().setWatchingEnabled(false)
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun updateCheckNotifiesOncePerNewVersion() {
        val server = MockWebServer()
        UpdateManager.httpClient = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().url(server.url("/version.php")).build()) }
            .build()
        val service = Robolectric.buildService(WatchService::class.java).create().get()
        // Each pair is the offered version and whether a notice should appear: 60 notifies, 60
        // again is skipped, and 61 notifies.
        for ((version, posted) in listOf(60 to true, 60 to false, 61 to true)) {
            // Clearing notifications first means each round sees only what that round posted.
            manager.cancelAll()
            server.enqueue(MockResponse().setBody("""{"available":true,"version_code":$version,"version_name":"v$version"}"""))
            // SkipDelays lets the hourly wait pass once and cancels the next one. run therefore
            // checks once and ends in a CancellationException, which runCatching swallows.
            runCatching { runBlocking(SkipDelays()) { UpdateNotifier(service).run() } }
            assertEquals("version $version", posted, notifications.allNotifications.any { it.channelId == "updates" })
        }
        assertEquals(61, app.getPrefs().preferences.getInt("last_update_notified", 0))
        server.shutdown()
    }

    /** Lets the first hour's wait pass at once and ends the loop at the second. */
    @OptIn(InternalCoroutinesApi::class)
    private class SkipDelays : CoroutineDispatcher(), Delay {
        private var waits = 0

        /**
         * Runs each resumed block inline on the calling thread, so the notifier needs no event
         * loop.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()

        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            // Cancelling the continuation makes the suspended delay throw, which unwinds run.
            if (++waits == 1) continuation.resume(Unit) else continuation.cancel()
        }
    }
}
