/*
 * Helpers that act as the user and TDLib in the dispatch and player tests. waitUntil drains the
 * main looper and polls a condition, since rule maps, journal rows and downloads are filled
 * asynchronously. addRule, push and journal build on it: they write rules through Room, deliver
 * TdApi.UpdateNewMessage objects through a ResponseDispatcher and read the journal's LiveData.
 * message, text and photo build the TDLib objects with the fields the dispatcher reads.
 */
package app.alarm2

import android.os.Looper
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.telegram.ResponseDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi
import org.robolectric.Shadows.shadowOf
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.data.db.AlarmEvent
import uz.adizoff.tgalarm.data.db.WatchRule

/** The app as Robolectric starts it, and the ways a user's data reaches it. */
object AlarmTesting {
    val app: TgAlarmApp get() = ApplicationProvider.getApplicationContext()

    fun waitUntil(what: String, condition: () -> Boolean) {
        // The 10-second deadline is measured in wall-clock time. Each round first idles the main
        // looper so posted work runs before the condition is checked, then sleeps 20 ms so
        // background threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Saves the rule as the rule editor does and waits until the dispatcher's map has it. */
    fun addRule(rule: WatchRule) {
        runBlocking { app.getDatabase().watchRules().upsert(rule) }
        // The wait ends only once the map's entry equals this rule, so an earlier rule stored for
        // the same chat does not end it.
        waitUntil("rule ${rule.chatId}") { app.dispatcher.ruleMap[rule.chatId] == rule }
    }

    fun message(chatId: Long, id: Long, content: TdApi.MessageContent, ageSec: Int = 0, outgoing: Boolean = false) =
        TdApi.Message().apply {
            this.chatId = chatId
            this.id = id
            // TDLib dates are Unix seconds; ageSec moves the date that many seconds into the past.
            this.date = (System.currentTimeMillis() / 1000).toInt() - ageSec
            this.isOutgoing = outgoing
            this.content = content
        }

    fun text(text: String) = TdApi.MessageText().apply { this.text = TdApi.FormattedText().apply { this.text = text } }

    fun photo(caption: String, thumb: ByteArray?, fileId: Int) = TdApi.MessagePhoto().apply {
        this.caption = TdApi.FormattedText().apply { text = caption }
        photo = TdApi.Photo().apply {
            // One photo size, 320 pixels wide, carries fileId. A null thumb leaves minithumbnail
            // null.
            sizes = arrayOf(TdApi.PhotoSize().apply { width = 320; photo = TdApi.File().apply { id = fileId } })
            minithumbnail = thumb?.let { TdApi.Minithumbnail().apply { data = it } }
        }
    }

    /** Delivers the message as TDLib does: an update through the handler the app gives TDLib. */
    fun push(message: TdApi.Message) {
        ResponseDispatcher(app.getTelegram(), 0).onResult(TdApi.UpdateNewMessage().apply { this.message = message })
    }

    /** The alarm journal as its screen reads it, oldest first. */
    fun journal(): List<AlarmEvent> {
        var rows: List<AlarmEvent>? = null
        val live = app.getDatabase().alarmEvents().observeRecent()
        val observer = Observer<List<AlarmEvent>> { rows = it }
        // observeForever has no lifecycle, so the observer is removed right after the first
        // emission. The rows are then sorted by id rather than relying on the order observeRecent
        // returns.
        live.observeForever(observer)
        waitUntil("journal") { rows != null }
        live.removeObserver(observer)
        return rows!!.sortedBy { it.id }
    }

    fun journal(count: Int): List<AlarmEvent> {
        var rows = emptyList<AlarmEvent>()
        // Re-reads the whole journal each round until at least count rows exist. Any extra rows
        // are returned too.
        waitUntil("$count journal rows") { journal().also { rows = it }.size >= count }
        return rows
    }

    fun counters() = app.dispatcher.let { listOf(it.firstCounter.b(), it.secondCounter.b(), it.thirdCounter.b()) }

    /** Robolectric keeps statics between tests: the database and the player may hold an earlier test's data. */
    fun setUp() {
        // Stops any alarm an earlier test left playing, then empties every table on the IO
        // dispatcher, since Room refuses to run clearAllTables on the main thread.
        AlarmPlayer.INSTANCE.stop(app)
        runBlocking(Dispatchers.IO) { app.getDatabase().clearAllTables() }
    }

    fun tearDown() = AlarmPlayer.INSTANCE.stop(app)
}
