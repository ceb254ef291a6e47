/*
 * Saves a per-chat watch rule when a row switch changes, and wraps that save as a coroutine block.
 */
package alarmui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import uz.adizoff.tgalarm.data.db.WatchRule

suspend fun upsertRule(fragment: ChatsFragment, chat: ChatRow, enabled: Boolean) {
    val dao = fragment.getApp().database.watchRules()
    val existing = dao.get(chat.chat.id)
    // An existing rule keeps its other fields and only refreshes title and enabled; otherwise a
    // new rule is built from the chat's id and title.
    val rule = existing?.copy(chatTitle = chat.chat.title, enabled = enabled)
        ?: WatchRule(
            chatId = chat.chat.id,
            chatTitle = chat.chat.title,
            enabled = enabled,
        )
    dao.upsert(rule)
    // Enabling a rule while watching is off checks the master toggle, which runs its
    // checked-change listener; disabling a rule never unchecks the toggle.
    if (enabled && !fragment.getApp().prefs.isWatchingEnabled()) {
        fragment.binding!!.toggle.setChecked(true)
    }
}

/** Runs [upsertRule] as a launch block. */
class RuleUpsertCoroutine(
    private val fragment: ChatsFragment,
    private val row: ChatRow,
    private val enabled: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = upsertRule(fragment, row, enabled)
}
