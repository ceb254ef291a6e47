package app.watch

import kotlinx.coroutines.flow.collectLatest
import uz.adizoff.tgalarm.service.WatchService

/**
 * Follows the enabled watch rules; every new value cancels the previous
 * [ChatListCollector] run and starts a new one.
 */
class RulesWatcher(private val service: WatchService) {

    /**
     * Suspends until the rules flow completes or the calling coroutine is cancelled.
     */
    suspend fun watch() {
        service.tgAlarmApp.database.watchRules().observeEnabled()
            .collectLatest(ChatListCollector(service, null) as suspend (Any?) -> Unit)
    }
}
