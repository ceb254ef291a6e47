/*
 * Robolectric tests drive the chat list screen on API 35 through the shared fixture. Each test
 * starts from a signed-in account with two group chats and launches MainActivity until both rows
 * are bound. It then clicks and types into real views and polls the database, preferences and
 * shadows until the expected state appears. The tests cover row text and avatars, search
 * filtering, per-chat switches saving rules, the main switch with its permission request and
 * service start, and opening a chat's rule editor.
 */
package alarmui

import alarmui.UiFixture.launchChats
import alarmui.UiFixture.openEditor
import alarmui.UiFixture.row
import alarmui.UiFixture.rule
import alarmui.UiFixture.signedIn
import alarmui.UiFixture.store
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.alarm.battery.BackgroundSettingsFragment
import app.alarm2.AlarmTesting.app
import app.alarm2.AlarmTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.data.db.WatchRule
import uz.adizoff.tgalarm.service.WatchService

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChatsScreenTest {
    /**
     * Every test starts with two group chats, ids 1 and 2, in this order.
     */
    @Before
    fun setUp() = signedIn("Dev ops team", "Family")

    @Test
    fun rowsShowAvatarTitleKindFlagsAndSwitch() {
        // Chat 2 gets an enabled rule with its own sound and an exclude keyword, so only the
        // second row should carry flags.
        store(WatchRule(2L, "Family", enabled = true, soundUri = "content://media/1", keywordsExclude = "спам"))
        val (_, fragment) = launchChats(2)
        val first = row(fragment, 0)
        assertEquals("Dev ops team", first.textTitle.text.toString())
        // With no rule, the subtitle is just the chat kind.
        assertEquals("Группа", first.textSubtitle.text.toString())
        assertFalse(first.switchWatch.isChecked)
        // The avatar is set asynchronously, hence the polling wait.
        waitUntil("the initials avatar") { first.imageAvatar.drawable is InitialsAvatarDrawable }
        // One upper-case initial per word of the title: Dev, ops and team give DOT.
        assertEquals("DOT", (first.imageAvatar.drawable as InitialsAvatarDrawable).initials)
        val second = row(fragment, 1)
        // The flags follow the kind, separated by " · ": one for the sound and one for the keyword
        // filter.
        assertEquals("Группа · своя мелодия · фильтр по словам", second.textSubtitle.text.toString())
        assertTrue(second.switchWatch.isChecked)
        assertEquals(View.GONE, fragment.binding!!.statusText.visibility)
    }

    @Test
    fun searchFiltersAndEmptyTextDependsOnQuery() {
        val (_, fragment) = launchChats(2)
        val status = fragment.binding!!.statusText
        // Spaces around the query and its case are ignored, so "  FAM " still matches Family.
        fragment.binding!!.inputSearch.setText("  FAM ")
        waitUntil("one row") { fragment.adapter.itemCount == 1 }
        assertEquals("Family", row(fragment, 0).textTitle.text.toString())
        fragment.binding!!.inputSearch.setText("nothing like it")
        waitUntil("no rows") { fragment.adapter.itemCount == 0 }
        assertEquals(View.VISIBLE, status.visibility)
        // A query with no match shows one status text; an empty chat list shows another.
        assertEquals(app.getString(2131689545), status.text.toString())
        fragment.binding!!.inputSearch.setText("")
        // Clears the query, then empties the chat list itself through the client's state holder.
        app.getTelegram()._chatListState.c(emptyList<Any>())
        waitUntil("the no-chats text") { status.text.toString() == app.getString(2131689546) }
        assertEquals(View.VISIBLE, status.visibility)
    }

    @Test
    fun chatSwitchSavesRuleKeepingFieldsAndTurnsWatchingOn() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Chat 1's stored rule is disabled and has an old title, plus custom settings that the
        // switch must keep.
        store(WatchRule(1L, "Old title", enabled = false, soundUri = "content://media/7", volumePercent = 40, keywordsInclude = "пожар"))
        val (_, fragment) = launchChats(2)
        row(fragment, 0).switchWatch.performClick()
        waitUntil("the rule enabled") { rule(1L)?.enabled == true }
        // The saved rule takes the chat's current title and the enabled flag, and keeps the sound,
        // volume and include keywords.
        assertEquals(WatchRule(1L, "Dev ops team", true, "content://media/7", 40, keywordsInclude = "пожар"), rule(1L))
        // Enabling any chat also turns the main watching switch on.
        waitUntil("the main switch on") { fragment.binding!!.toggle.isChecked }
        assertTrue(app.getPrefs().isWatchingEnabled())
        row(fragment, 1).switchWatch.performClick()
        waitUntil("a second rule") { rule(2L)?.enabled == true }
        row(fragment, 1).switchWatch.performClick()
        waitUntil("a rule switched off") { rule(2L)?.enabled == false }
        // Switching off keeps the rule in the database, only with enabled false.
        assertEquals(WatchRule(2L, "Family", enabled = false), rule(2L))
    }

    @Test
    fun mainSwitchAsksNotificationsFirstThenStartsAndListsMissingPermissions() {
        val (controller, fragment) = launchChats(2)
        val activity = controller.get()
        val toggle = fragment.binding!!.toggle
        // Without the notification permission, the first tap asks for it and starts nothing.
        toggle.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertFalse(app.getPrefs().isWatchingEnabled())
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // 0 is PERMISSION_GRANTED; the callback finishes the pending switch-on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(app.getPrefs().isWatchingEnabled())
        assertEquals(WatchService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The start has also booked WatchKeeper's alarm.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())
        assertEquals(app.getString(2131689548), toggle.text.toString())
        // After the start, a dialog lists the permission rows still missing; battery optimisation
        // is among them here.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.startsWith(app.getString(2131689695)))
        assertTrue(message, message.contains("• " + app.getString(R.string.perm_battery)))

        toggle.performClick()
        assertFalse(app.getPrefs().isWatchingEnabled())
        assertEquals(WatchService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(app.getString(2131689547), toggle.text.toString())

        // The earlier dialog still works after the switch-off; its positive button opens the
        // background settings under their own title.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the background settings") {
            activity.supportFragmentManager.findFragmentById(R.id.container) is BackgroundSettingsFragment
        }
        assertEquals(app.getString(2131689744), activity.supportActionBar!!.title)
    }

    @Test
    fun tappingRowOpensItsRule() {
        val (controller, fragment) = launchChats(2)
        // Position 1 is chat 2, and the editor receives its id as the chat_id argument.
        val editor = openEditor(controller, fragment, 1)
        assertEquals(2L, editor.requireArguments().getLong("chat_id"))
        assertEquals("Family", editor.binding.titleText.text.toString())
        assertEquals("Family", controller.get().supportActionBar!!.title)
        // The editor is one stacked screen above the chat list, titled with the chat's name.
        assertEquals(1, controller.get().supportFragmentManager.backStackEntryCount)
    }
}
