/*
 * Drives the background settings fragment that SettingsFixture opens from MainActivity and checks
 * what each control shows, stores or launches. The tests read the fragment's binding and click its
 * switches, its buttons and the permission rows generated inside pkgListContainer. They then
 * inspect shared preferences, the Robolectric shadows of the activity, application and
 * notification manager, and the latest dialog or toast. Some tests change system state between
 * steps: channel importance, granted permissions, or a manufacturer field set by reflection.
 * Afterwards they pause and resume the activity or idle the main looper so that the fragment shows
 * the new state.
 */
package app.alarm.battery

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import apisetup.ApiSettingsFragment
import app.notify.OemSettings
import app.alarm.battery.SettingsFixture.idle
import app.alarm.battery.SettingsFixture.latestDialog
import app.alarm.battery.SettingsFixture.message
import app.alarm.battery.SettingsFixture.openSettings
import app.alarm.battery.SettingsFixture.shown
import app.telegram.Profile
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.service.WatchService
import util.ViewBindingUtil

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BackgroundSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication() as TgAlarmApp
    /**
     * The app's backing SharedPreferences, read directly so the tests check the exact keys that
     * the switches write.
     */
    private val prefs get() = app.prefs.preferences

    /**
     * Every child of pkgListContainer is cast to LinearLayout. The list reflects the container's
     * current children, so calling it again after a rebuild returns the new rows.
     */
    private fun rows(fragment: BackgroundSettingsFragment) =
        (0 until fragment._binding!!.pkgListContainer.childCount).map { fragment._binding!!.pkgListContainer.getChildAt(it) as LinearLayout }

    /**
     * single() fails if no row, or more than one row, carries the title string, so titles must
     * stay unique among the permission rows.
     */
    private fun row(fragment: BackgroundSettingsFragment, title: Int) =
        rows(fragment).single { it.findViewById<TextView>(R.id.pkg_title)!!.text.toString() == app.getString(title) }

    @Test
    fun screenShowsStateAndStoresSwitches() {
        val (_, fragment) = openSettings()
        val b = fragment._binding!!
        assertEquals("Версия 10052", b.tvVersion.text.toString())
        assertEquals(app.getString(R.string.granted), b.tvNotificationsStatus.text.toString())
        // Both switches start checked in a fresh app; the clicks below then turn each of them off.
        assertTrue(b.swKeepAwake.isChecked && b.swFullScreen.isChecked)
        // The rows must come in the same order as ViewBindingUtil.diagnosticItems, because the
        // granted flags are compared as ordered lists.
        assertEquals(ViewBindingUtil.diagnosticItems(app).map { it.granted },
            rows(fragment).map { it.findViewById<MaterialSwitch>(R.id.pkg_state)!!.isChecked })

        b.swKeepAwake.performClick()
        assertFalse(prefs.getBoolean("keep_awake", true))
        // Clicking the surrounding button, not the switch itself, must still uncheck swFullScreen
        // and write false under full_screen.
        b.btnFullScreenIntent.performClick()
        assertFalse(b.swFullScreen.isChecked)
        assertFalse(prefs.getBoolean("full_screen", true))
        // After the notifications button, keep_awake reads true again. The false default in this
        // read means only the stored value can make the assertion pass.
        b.btnNotifications.performClick()
        assertTrue(prefs.getBoolean("keep_awake", false))
    }

    @Test
    fun notificationStatusFollowsAppAndServiceChannel() {
        val (controller, fragment) = openSettings()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // First only the service channel is set to IMPORTANCE_NONE while app notifications stay
        // enabled. The second half restores the channel and disables notifications for the whole
        // app. This way each condition alone is shown to produce the denied status.
        manager.getNotificationChannel("watch_service_v2").importance = NotificationManager.IMPORTANCE_NONE
        // The status is checked after a pause and resume of the activity, which is the point where
        // the test expects the fragment to recompute it.
        controller.pause().resume()
        assertEquals(app.getString(R.string.notifications_denied), fragment._binding!!.tvNotificationsStatus.text.toString())
        manager.getNotificationChannel("watch_service_v2").importance = NotificationManager.IMPORTANCE_LOW
        shadowOf(manager).setNotificationsEnabled(false)
        controller.pause().resume()
        assertEquals(app.getString(R.string.notifications_denied), fragment._binding!!.tvNotificationsStatus.text.toString())
    }

    @Test
    fun permissionRowsOpenSettingsOrAskAndAreRebuilt() {
        val (controller, fragment) = openSettings()
        val activity = shadowOf(controller.get())
        // The overlay row opens the system overlay permission screen instead of asking for the
        // permission at runtime.
        row(fragment, R.string.perm_overlay).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, activity.nextStartedActivity.action)

        // The notifications row issues a runtime request for POST_NOTIFICATIONS alone.
        row(fragment, R.string.perm_notifications).performClick()
        val request = activity.lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The grant is applied to the shadow application before the result is delivered, so the
        // rebuilt row reads the permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // idle() lets the rows be rebuilt. The row is looked up again because the earlier view may
        // have been replaced.
        idle()
        val granted = row(fragment, R.string.perm_notifications)
        assertTrue(granted.findViewById<MaterialSwitch>(R.id.pkg_state)!!.isChecked)
        // Once the permission is granted, tapping the same row opens this package's app details
        // screen instead of asking again.
        granted.performClick()
        val details = activity.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:uz.adizoff.tgalarm", details.dataString)
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val (controller, fragment) = openSettings()
        val b = fragment._binding!!
        val activity = shadowOf(controller.get())

        b.btnOverlay.performClick()
        // The overlay button starts WatchService with a test-call action and posts a toast; it
        // does not open an activity.
        val test = shadowOf(app).nextStartedService
        assertEquals(WatchService::class.java.name, test.component!!.className)
        assertEquals("uz.sampledev.tgalarm.TEST_CALL", test.action)
        assertEquals(app.getString(2131689743), ShadowToast.getTextOfLatestToast())

        b.btnBattery.performClick()
        val channel = activity.nextStartedActivity
        // btnBattery opens the notification settings of the watch_service_v2 channel, passing the
        // channel id as an extra.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        assertEquals("watch_service_v2", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))

        // No autostart screen is known for this manufacturer: the app details open instead.
        b.btnOemSettings.performClick()
        assertEquals("package:uz.adizoff.tgalarm", activity.nextStartedActivity.dataString)

        b.btnDndPolicy.performClick()
        // The DND button shows a dialog whose message is compared with a string resource. The
        // dialog is dismissed before the next click.
        assertEquals(app.getString(2131689726), message(latestDialog()))
        latestDialog().dismiss()

        b.btnAppops.performClick()
        idle()
        // The container must now hold ApiSettingsFragment, opened with the from_settings argument
        // set to true.
        val setup = shown<ApiSettingsFragment>(controller.get())
        assertTrue(setup.requireArguments().getBoolean("from_settings"))
    }

    @Test
    @Config(instrumentedPackages = ["app.notify"])
    fun autostartTriesTheManufacturerScreensInOrder() {
        ReflectionHelpers.setStaticField(OemSettings::class.java, "manufacturer", "huawei")
        // checkActivities(true) makes starting an unknown component fail. Only the one registered
        // activity can be started, so the button has to pass over the earlier candidates and reach
        // it.
        shadowOf(app).checkActivities(true)
        val second = ComponentName("com.huawei.systemmanager",
            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(second)
        val (controller, fragment) = openSettings()
        fragment._binding!!.btnOemSettings.performClick()
        assertEquals(second, shadowOf(controller.get()).nextStartedActivity.component)
    }

    @Test
    fun accountCardShowsTheProfile() {
        val (_, fragment) = openSettings()
        // Pushes a Profile into app.telegram._profileState; idle() lets the account card collect
        // it and render it.
        app.telegram._profileState.c(Profile("Ann Lee", "ann", "+998901234567", null))
        idle()
        val b = fragment._binding!!
        assertEquals("Ann Lee", b.profileName.text.toString())
        // The details line joins the @-prefixed username and the phone number with a spaced middle
        // dot.
        assertEquals("@ann  ·  +998901234567", b.profileDetails.text.toString())
    }
}
