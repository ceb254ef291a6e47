package alarmui

import uz.adizoff.tgalarm.data.db.WatchRule

suspend fun upsertRule(fragment: ChatsFragment, chat: ChatRow, enabled: Boolean) {
    val dao = fragment.getApp().database.watchRules()
    val existing = dao.get(chat.chat.id)
    // An existing rule keeps all its other fields; only title and enabled are replaced.
    val rule = existing?.copy(title = chat.chat.title, enabled = enabled)
        ?: WatchRule(
            chatId = chat.chat.id,
            title = chat.chat.title,
            enabled = enabled,
        )
    dao.upsert(rule)
    // Enabling a chat while watching is off turns the main switch on, which fires its change
    // listener.
    if (enabled && !fragment.getApp().prefs.isWatchingEnabled()) {
        fragment.binding!!.toggle.setChecked(true)
    }
}
