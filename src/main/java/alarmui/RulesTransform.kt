/*
 * Builds the list rows from three inputs. Only chats whose title contains the search text,
 * ignoring case, are kept, and each gets flags taken from the rule stored for its chat id.
 */
package alarmui

import app.telegram.ChatInfo
import kotlin.coroutines.Continuation
import uz.adizoff.tgalarm.data.db.WatchRule

/**
 * Joins the chat list, the stored rules and the search text into the rows shown. Chats keep the
 * client's order; an empty query keeps them all.
 */
class RulesTransform(arity: Int, completion: Continuation<*>?) : suspend (Any?, Any?, Any?) -> List<ChatRow> {
    override suspend fun invoke(chats: Any?, rules: Any?, query: Any?): List<ChatRow> {
        @Suppress("UNCHECKED_CAST")
        val byId = (rules as List<WatchRule>).associateBy { it.chatId }
        val text = query as String
        @Suppress("UNCHECKED_CAST")
        return (chats as List<ChatInfo>)
            .filter { it.title.contains(text, ignoreCase = true) }
            .map { chat ->
                val rule = byId[chat.id]
                ChatRow(
                    chat,
                    rule?.enabled == true,
                    !rule?.soundUri.isNullOrBlank(),
                    rule != null && (rule.keywordsInclude.isNotBlank() || rule.keywordsExclude.isNotBlank()),
                )
            }
    }
}
