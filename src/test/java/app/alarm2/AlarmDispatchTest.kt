/*
 * Checks how incoming messages become alarms and journal rows. Each test starts from empty tables
 * and a stopped player through AlarmTesting. It stores WatchRules, waits for the dispatcher's rule
 * map to follow, turns watching on through prefs, and then feeds TDLib UpdateNewMessage objects
 * through push. Results are read back as journal rows, the dispatcher's three counters and
 * AlarmPlayer.playing. The first test calls the two DAOs directly to pin down upsert, enabled
 * filtering, image paths, trim and clear.
 */
package app.alarm2

import app.alarm2.AlarmTesting.addRule
import app.alarm2.AlarmTesting.app
import app.alarm2.AlarmTesting.counters
import app.alarm2.AlarmTesting.journal
import app.alarm2.AlarmTesting.message
import app.alarm2.AlarmTesting.photo
import app.alarm2.AlarmTesting.push
import app.alarm2.AlarmTesting.text
import app.alarm2.AlarmTesting.waitUntil
import app.telegram.ResponseDispatcher
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uz.adizoff.tgalarm.data.db.AlarmEvent
import uz.adizoff.tgalarm.data.db.WatchRule

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AlarmDispatchTest {
    @Before
    fun setUp() = AlarmTesting.setUp()

    @After
    fun tearDown() = AlarmTesting.tearDown()

    @Test
    fun rulesAndJournalAreStored() = runBlocking {
        val db = app.getDatabase()
        val rules = db.watchRules()
        rules.upsert(WatchRule(7, "Склад", keywordsInclude = "пожар"))
        // A second upsert with the same chatId replaces the first, so one row remains, carrying
        // the second title and disabled.
        rules.upsert(WatchRule(7, "Склад 2", enabled = false))
        assertEquals("Склад 2", rules.get(7)?.chatTitle)
        assertEquals(listOf(7L), rules.observeAllFlow().first().map { it.chatId })
        // observeEnabled leaves out the disabled rule, so it emits an empty list.
        assertTrue(rules.observeEnabled().first().isEmpty())
        rules.delete(7)
        assertNull(rules.get(7))

        val events = db.alarmEvents()
        events.insert(AlarmEvent(chatId = 7, chatTitle = "Склад", text = "old", receivedAt = 1_000, fired = true))
        val id = events.insert(AlarmEvent(chatId = 7, chatTitle = "Склад", text = "new", receivedAt = 5_000, fired = false))
        events.setImagePath(id, "/img.jpg")
        assertEquals(listOf("/img.jpg"), events.allImagePaths())
        // trim(2_000) drops the row received at 1_000 and keeps the row received at 5_000.
        events.trim(2_000)
        assertEquals(listOf("new"), journal().map { it.text })
        events.clear()
        assertTrue(journal().isEmpty())
    }

    @Test
    fun ruleMapFollowsTheTable() {
        addRule(WatchRule(1, "A", enabled = false))
        addRule(WatchRule(2, "B"))
        runBlocking { app.getDatabase().watchRules().delete(1) }
        // The dispatcher's map follows the table asynchronously, so the deletion only becomes
        // visible by polling. The disabled rule 1 was in the map as well, since addRule waited for
        // it.
        waitUntil("rule 1 removed") { app.dispatcher.ruleMap.keys == setOf(2L) }
    }

    @Test
    fun matchingMessageRaisesTheAlarmAndIsJournalled() {
        app.getPrefs().setWatchingEnabled(true)
        addRule(WatchRule(10, "Склад", keywordsInclude = "пожар"))
        push(message(10, 1, text("ПОЖАР на складе")))

        val row = journal(1).single()
        // The journal title comes out as the numbered chat fallback rather than the rule's title,
        // and a MessageText is stored with mediaType TEXT.
        assertEquals(listOf(10L, "Чат 10", "ПОЖАР на складе", true, null, "TEXT"),
            listOf(row.chatId, row.chatTitle, row.text, row.fired, row.skipReason, row.mediaType))
        // One message that passed every check moves each of the three counters to 1.
        assertEquals(listOf(1, 1, 1), counters())
        waitUntil("alarm raised") { AlarmPlayer.playing }
    }

    @Test
    fun eachSkipIsJournalledWithItsReason() {
        app.getPrefs().setWatchingEnabled(true)
        addRule(WatchRule(1, "off", enabled = false))
        addRule(WatchRule(2, "outgoing"))
        addRule(WatchRule(3, "stop", keywordsInclude = "пожар", keywordsExclude = "учения, тест"))
        addRule(WatchRule(4, "keywords", keywordsInclude = "пожар, дым"))
        // Rule 5 turns ignoreOutgoing off, so its outgoing message still fires.
        addRule(WatchRule(5, "all", ignoreOutgoing = false))
        push(message(1, 1, text("пожар")))
        push(message(2, 1, text("пожар"), outgoing = true))
        // Matching ignores case: "Пожар" matches the include word and "ТЕСТ" matches a stop word.
        // The stop word wins, and the skip reason names it.
        push(message(3, 1, text("Пожар? Нет, это ТЕСТ")))
        push(message(4, 1, text("всё спокойно")))
        // A new message id in chat 4 keeps this from being treated as a repeat. "ДЫМ" matches the
        // second include word, so the message fires.
        push(message(4, 2, text("Чёрный ДЫМ")))
        push(message(5, 1, text("что угодно"), outgoing = true))

        val outcomes = journal(6).map { Triple(it.chatId, it.fired, it.skipReason) }.toSet()
        assertEquals(setOf(
            Triple(1L, false, "слежение за чатом выключено"),
            Triple(2L, false, "исходящее сообщение"),
            Triple(3L, false, "стоп-слово «тест»"),
            Triple(4L, false, "нет ни одного ключевого слова"),
            Triple(4L, true, null),
            Triple(5L, true, null)), outcomes)
        // The expected counters are 6, 6 and 2, matching six journalled messages of which two
        // fired.
        assertEquals(listOf(6, 6, 2), counters())
    }

    @Test
    fun repeatsUnruledChatsAndMessagesWhileWatchingIsOffAreNotJournalled() {
        addRule(WatchRule(1, "A"))
        // Watching is still off here, so this message is counted but never journalled.
        push(message(1, 1, text("при выключенном слежении")))
        app.getPrefs().setWatchingEnabled(true)
        push(message(99, 1, text("чат без правила")))
        push(message(1, 2, text("дважды")))
        // The same chat and message id delivered twice is journalled only once.
        push(message(1, 2, text("дважды")))
        // All four pushes reach the first counter, while only the single journalled message, which
        // fired, reaches the third.
        assertEquals(listOf(4, 2, 1), counters())
        assertEquals(listOf("дважды"), journal(1).map { it.text })
    }

    @Test
    fun staleMessagesAtStartAreSkippedAndBlankTextGetsTheMediaLabel() {
        app.getPrefs().setWatchingEnabled(true)
        addRule(WatchRule(1, "A", keywordsInclude = "фото"))
        // ageSec = 300 backdates the message by 300 seconds. That is enough for it to be
        // journalled as a stale message at startup, even though its text matches the include word.
        push(message(1, 1, text("фото"), ageSec = 300))
        // A blank caption is replaced by the photo label, and that label also contains the include
        // word, so the message fires. With no thumbnail, no image is stored.
        push(message(1, 2, photo(" ", null, 0)))

        val rows = journal(2).map { listOf(it.text, it.fired, it.skipReason, it.mediaType) }
        assertEquals(setOf(
            listOf("фото", false, "старое сообщение при запуске приложения", "TEXT"),
            listOf("📷 Фото", true, null, "PHOTO")), rows.toSet())
    }

    @Test
    fun miniThumbnailIsSavedThenReplacedByTheDownloadedPreview() {
        app.getPrefs().setWatchingEnabled(true)
        addRule(WatchRule(1, "A"))
        // The minithumbnail bytes are written first to a journal folder under the cache dir. File
        // id 42 then leads to a download request for the preview.
        push(message(1, 1, photo("кот", byteArrayOf(1, 2, 3), 42)))

        val mini = journal(1).single().imagePath!!
        assertEquals(File(app.cacheDir, "journal"), File(mini).parentFile)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(mini).readBytes())
        val telegram = app.getTelegram()
        // The dispatcher registers a callback with the client, keyed by file id, and the test
        // waits for it before answering.
        waitUntil("preview requested") { telegram.pendingFileCallbacks.containsKey(42) }
        val preview = File(app.filesDir, "42.jpg").apply { writeBytes(byteArrayOf(9)) }
        // Reports a finished download by delivering a TdApi.File with a completed local path
        // through a ResponseDispatcher. The row's imagePath must then switch from the thumbnail to
        // this file.
        ResponseDispatcher(telegram, 1).onResult(TdApi.File().apply {
            id = 42
            local = TdApi.LocalFile().apply { isDownloadingCompleted = true; path = preview.path }
        })
        waitUntil("preview path saved") { journal().single().imagePath == preview.path }
    }

    @Test
    fun eventIsJournalledWithoutImageWhenTheThumbnailCannotBeWritten() {
        // A plain file at the journal folder's path makes creating that folder, and so writing the
        // thumbnail, fail.
        File(app.cacheDir, "journal").writeText("a file where the folder should be")
        app.getPrefs().setWatchingEnabled(true)
        addRule(WatchRule(1, "A"))
        push(message(1, 1, photo("кот", byteArrayOf(1, 2, 3), 0)))

        val row = journal(1).single()
        // The failed write must not stop the alarm: the row is still fired, only without an
        // imagePath.
        assertTrue(row.fired)
        assertNull(row.imagePath)
    }
}
