package app.watch

import kotlinx.coroutines.flow.collectLatest
import uz.adizoff.tgalarm.service.WatchService

/**
 * Follows the telegram client's loading state; every new value cancels the previous
 * [AuthStateCollector] run and starts a new one.
 */
class StatusWatcher(private val service: WatchService) {

    /**
     * Returns only when isLoadingFlow completes or the caller's coroutine is cancelled.
     */
    suspend fun watch() {
        service.tgAlarmApp.telegram.isLoadingFlow.collectLatest(AuthStateCollector(service, null) as suspend (Any?) -> Unit)
    }
}
