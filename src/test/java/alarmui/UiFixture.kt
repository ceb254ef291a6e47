/*
 * Helpers shared by the screen tests. signedIn resets the client server and the app state before
 * each test; the other helpers launch MainActivity, read or write rules through the database under
 * runBlocking, and lay out and click list rows. The launchers poll with waitUntil until views are
 * bound, because the list fills asynchronously.
 */
package alarmui

import android.view.View
import app.alarm2.AlarmTesting
import app.alarm2.AlarmTesting.app
import app.alarm2.AlarmTesting.waitUntil
import app.ui.ruleeditor.RuleEditorFragment
import databinding.ItemChatBinding
import java.io.File
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import uz.adizoff.tgalarm.data.db.WatchRule
import uz.adizoff.tgalarm.ui.MainActivity

/** A signed-in account on the TDLib stand-in and the screens it opens. */
object UiFixture {
    /** Stores the API keys and a session for a user owning group chats 1.. with these titles. */
    fun signedIn(vararg titles: String) {
        // Reset first, so users and chats from an earlier test do not remain.
        Client.Server.reset()
        AlarmTesting.setUp()
        val user = Client.Server.addUser("Ann", "Lee", "998901234567", false)
        // Chat ids start at 1 in title order; the fifth argument starts at 100 and falls by one
        // per chat.
        titles.forEachIndexed { i, title ->
            Client.Server.addChat(user.id, i + 1L, title, TdApi.ChatTypeBasicGroup(), 100L - i, null)
        }
        // The session file holds the user id; its directory is created first.
        File(app.filesDir, "td/session").apply { parentFile!!.mkdirs() }.writeText(user.id.toString())
        // commit writes synchronously, so the keys are stored before any activity is built.
        app.getPrefs().preferences.edit().putInt("api_id", 1).putString("api_hash", "hash").commit()
    }

    fun rule(chatId: Long): WatchRule? = runBlocking { app.getDatabase().watchRules().get(chatId) }

    fun store(rule: WatchRule) = runBlocking { app.getDatabase().watchRules().upsert(rule) }

    fun launchChats(rows: Int): Pair<ActivityController<MainActivity>, ChatsFragment> {
        // setup takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var fragment: ChatsFragment? = null
        waitUntil("$rows chat rows") {
            fragment = controller.get().supportFragmentManager.findFragmentByTag("chats") as ChatsFragment?
            fragment?.binding != null && fragment!!.adapter.itemCount == rows
        }
        return controller to fragment!!
    }

    /** The row's views; lays the list out first, as a frame would. */
    fun row(fragment: ChatsFragment, position: Int): ItemChatBinding {
        val list = fragment.binding!!.recycler
        // A fixed 1080 × 1920 exact layout makes the RecyclerView create its holders; without it,
        // the lookup below would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (list.findViewHolderForAdapterPosition(position) as RowViewHolder).binding
    }

    fun openEditor(controller: ActivityController<MainActivity>, fragment: ChatsFragment, position: Int): RuleEditorFragment {
        waitUntil("row $position") { fragment.binding != null && fragment.adapter.itemCount > position }
        row(fragment, position).root.performClick()
        var editor: RuleEditorFragment? = null
        waitUntil("the rule editor") {
            editor = controller.get().supportFragmentManager.findFragmentById(uz.adizoff.tgalarm.R.id.container) as? RuleEditorFragment
            editor?.binding != null
        }
        return editor!!
    }
}
