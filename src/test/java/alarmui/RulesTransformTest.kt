/*
 * Runs RulesTransform directly, outside Android, on three chats and two rules with an empty query,
 * and checks the rows it builds.
 */
package alarmui

import app.telegram.ChatInfo
import app.telegram.ChatKind
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import uz.adizoff.tgalarm.data.db.WatchRule

class RulesTransformTest {
    private val chats = listOf(
        ChatInfo(1, "Dev ops team", ChatKind.GROUP, 3, 0, null),
        ChatInfo(2, "Family", ChatKind.PRIVATE, 2, 0, null),
        ChatInfo(3, "News", ChatKind.CHANNEL, 1, 0, null),
    )

    /** Blank fields give no flag; a disabled rule keeps its flags but is not watched. */
    @Test
    fun flagsComeFromTheChatsRule() {
        val rules = listOf(
            WatchRule(1, "Dev ops team", enabled = true, soundUri = " ", keywordsInclude = "  "),
            WatchRule(2, "Family", enabled = false, soundUri = "content://s", keywordsExclude = "spam"),
        )
        // Each row's flags are, in order, watched, custom sound and keyword filter. Chat 1 is
        // watched but its fields are blank; chat 2 is unwatched with both flags; chat 3 has no
        // rule and no flags.
        assertEquals(
            listOf(
                ChatRow(chats[0], true, false, false),
                ChatRow(chats[1], false, true, true),
                ChatRow(chats[2], false, false, false),
            ),
            runBlocking { RulesTransform(4, null).invoke(chats, rules, "") },
        )
    }
}
