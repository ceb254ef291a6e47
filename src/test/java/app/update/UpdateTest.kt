/*
 * Tests the in-app update flow against a local MockWebServer: the version check, the APK download
 * into the cache, the install hand-off and the hourly notifier. Every request from UpdateManager
 * is redirected to that server, so each test queues its responses in the order the code will ask
 * for them. The check and download tasks are called directly as suspend functions inside
 * runBlocking. The settings screen, the dialogs and the notifier are driven through Robolectric
 * and the SettingsFixture helpers.
 */
package app.update

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.alarm.battery.ResultHandler
import app.alarm.battery.SettingsFixture.idle
import app.alarm.battery.SettingsFixture.latestDialog
import app.alarm.battery.SettingsFixture.message
import app.alarm.battery.SettingsFixture.openSettings
import app.alarm.battery.SettingsFixture.waitUntil
import app.watch.UpdateNotifier
import bindings.ProgressBinding
import core.UpdateManager
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.service.WatchService
import uz.adizoff.tgalarm.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpdateTest {
    private val server = MockWebServer()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val apk = "apk bytes".toByteArray()
    /**
     * Lowercase hex SHA-256 of the APK bytes, two digits per byte, because the formatter prints a
     * negative Byte as unsigned. The offer and info() both carry it, so the bytes served by the
     * server pass the checksum check.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    @Before
    fun setUp() {
        server.start()
        // Every request, the check and the APK download, goes to the local server.
        UpdateManager.httpClient = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // httpClient is set through the class, so it is shared across tests; a fresh client here
        // keeps later tests from reaching this shut-down server.
        UpdateManager.httpClient = OkHttpClient()
    }

    /**
     * The defaults offer version 53, above the vc=52 the check sends, with min 0. The
     * whitespace-only changelog entry lets tests see blank lines dropped. min decides mandatory:
     * 53 makes the offer mandatory, 52 does not.
     */
    private fun offer(code: Int = 53, min: Int = 0) =
        """{"available":true,"version_code":$code,"version_name":"1.$code","apk_url":"https://updates.example/tgalarm.apk",
           "size":${apk.size},"sha256":"$sha","changelog":["Faster alarms","  ","Journal clear"],"min_version_code":$min}"""

    private fun check(response: MockResponse): UpdateInfo? {
        server.enqueue(response)
        // The task object is cast to a suspend receiver function and called on runBlocking's
        // scope, so the check runs to completion here and returns the parsed offer or null.
        val task = CheckUpdateTask(UpdateManager(app), null) as suspend CoroutineScope.() -> UpdateInfo?
        return runBlocking { task(this) }
    }

    private fun info(sha256: String = sha) =
        UpdateInfo(53, "1.53", "https://updates.example/tgalarm.apk", apk.size.toLong(), sha256, listOf("a"), false)

    private fun download(info: UpdateInfo): DownloadResult {
        // Runs one download to completion; the file is stored in updates as
        // tgalarm-<version_code>.apk, which is how the assertions below look for it.
        val task = DownloadApkTask(UpdateManager(app), info, ResultHandler(ProgressBinding(), 2, null), null)
        return runBlocking { (task as suspend CoroutineScope.() -> DownloadResult)(this) }
    }

    private val updates get() = File(app.cacheDir, "updates")

    @Test
    fun settingsCheckOffersDownloadsAndInstalls() {
        // Responses are served in queue order: the offer goes to the check, and the APK goes to
        // the download started by the positive button.
        server.enqueue(MockResponse().setBody(offer()))
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val (controller, fragment) = openSettings()
        fragment._binding!!.btnDndSettings.performClick()
        val offer = latestDialog()
        assertEquals("Доступна версия 1.53", offer.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The changelog is shown as one bulleted line per entry, with the whitespace-only entry
        // gone.
        assertEquals("• Faster alarms\n• Journal clear", message(offer))
        assertEquals("/version.php?vc=52&ch=site", server.takeRequest().path)

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val activity = shadowOf(controller.get())
        var install: Intent? = null
        // The download finishes asynchronously, so the test polls until the install intent has
        // been started.
        waitUntil("the installer") { install = activity.nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("/tgalarm.apk", server.takeRequest().path)
        assertTrue(File(updates, "tgalarm-53.apk").readBytes().contentEquals(apk))
        // The last dialog shown is the download progress dialog; it is dismissed once the file is
        // complete, with its text left at 100%.
        val progress = ShadowDialog.getShownDialogs().last()
        assertFalse(progress.isShowing)
        assertEquals("100%", progress.findViewById<TextView>(R.id.textProgress)!!.text.toString())
    }

    @Test
    fun checkReadsTheOfferAndDropsBlankChangelogLines() {
        val mandatory = check(MockResponse().setBody(offer(min = 53)))
        assertEquals(UpdateInfo(53, "1.53", "https://updates.example/tgalarm.apk", apk.size.toLong(), sha,
            listOf("Faster alarms", "Journal clear"), true), mandatory)
        assertFalse(check(MockResponse().setBody(offer(min = 52)))!!.mandatory)
    }

    @Test
    fun checkFindsNothingForOldVersionsServerErrorsAndBadBodies() {
        // All four cases give null rather than an exception. Version 52 is not newer than vc=52.
        // available false wins over a higher code. A 500 is ignored even with a valid offer body.
        // An empty body yields no offer.
        assertNull(check(MockResponse().setBody(offer(code = 52))))
        assertNull(check(MockResponse().setBody("""{"available":false,"version_code":60}""")))
        assertNull(check(MockResponse().setResponseCode(500).setBody(offer())))
        assertNull(check(MockResponse().setBody("")))
    }

    @Test
    fun userCheckWithoutOfferSaysUpToDate() {
        server.enqueue(MockResponse().setBody("""{"available":false}"""))
        val (_, fragment) = openSettings()
        fragment._binding!!.btnDndSettings.performClick()
        // Without an offer, the user-triggered check only shows a toast and never opens a dialog.
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "Установлена последняя версия" }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun downloadRejectsChecksumMismatchAndServerErrors() {
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        // The hash 00ff cannot match, so the download fails and the bad file is deleted. The
        // updates folder is left existing but empty.
        assertEquals(Failure("файл скачался повреждённым"), download(info("00ff")))
        assertEquals(emptyList<String>(), updates.list()!!.toList())
        server.enqueue(MockResponse().setResponseCode(404))
        assertEquals(Failure("сервер ответил 404"), download(info()))
        // Shutting the server down turns the next request into a connection failure rather than an
        // HTTP status.
        server.shutdown()
        assertEquals(Failure("нет связи с сервером"), download(info()))
    }

    @Test
    fun downloadReusesAFileWithTheRightChecksumAndClearsOthers() {
        // A file already named for the version whose content matches the checksum is returned
        // without any request.
        updates.mkdirs()
        File(updates, "tgalarm-53.apk").writeBytes(apk)
        assertEquals(Success(File(updates, "tgalarm-53.apk")), download(info()))
        assertEquals(0, server.requestCount)

        // Now the file for 53 has the wrong content and an older version's file sits beside it.
        // One download replaces the first file, and every other file in the folder is removed.
        File(updates, "tgalarm-50.apk").writeBytes(apk)
        File(updates, "tgalarm-53.apk").writeBytes("stale".toByteArray())
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        assertEquals(Success(File(updates, "tgalarm-53.apk")), download(info()))
        assertEquals(listOf("tgalarm-53.apk"), updates.list()!!.toList())
        assertTrue(File(updates, "tgalarm-53.apk").readBytes().contentEquals(apk))
    }

    @Test
    fun installWithoutPermissionAsksForIt() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls the offer dialog's listener directly with the positive button, without showing the
        // offer dialog first.
        UpdateDialogClickListener(activity, UpdateManager(activity), info()).onClick(null, DialogInterface.BUTTON_POSITIVE)
        val prompt = latestDialog()
        assertEquals(app.getString(R.string.update_install_permission_message), message(prompt))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The prompt's button opens the unknown-sources settings screen, and no download was ever
        // requested.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun notifierChecksHourlyAndPostsTheNotice() {
        server.enqueue(MockResponse().setBody(offer()))
        val service = Robolectric.buildService(WatchService::class.java).get()
        val job = CoroutineScope(Dispatchers.Main).launch { UpdateNotifier(service).run() }
        val looper = shadowOf(Looper.getMainLooper())
        // 59 minutes of looper time bring no request, and the 60th minute releases the first
        // check, so the loop waits one hour before checking.
        looper.idleFor(Duration.ofMinutes(59))
        assertEquals(0, server.requestCount)
        looper.idleFor(Duration.ofMinutes(1))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("the notice") { manager.getNotification(3) != null }
        // After posting, the loop goes on to wait again, so it is cancelled here.
        job.cancel()
        assertEquals("updates", manager.getNotification(3).channelId)
        // The posted version code is stored, which is how a repeat of the same version is skipped.
        assertEquals(53, (app as TgAlarmApp).prefs.preferences.getInt("last_update_notified", 0))
        val open = shadowOf(manager.getNotification(3).contentIntent).savedIntent
        assertTrue(open.getBooleanExtra(MainActivity.EXTRA_CHECK_UPDATE, false))
    }
}
