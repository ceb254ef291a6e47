/*
 * Feeds every telegram auth state value to a UiUpdateHandler built for this service.
 */
package app.watch

import uz.adizoff.tgalarm.service.WatchService

class ScheduleCollector(private val service: WatchService) {
    suspend fun run() {
        service.tgAlarmApp.telegram.authStateFlow.flow.collect(UiUpdateHandler(service, 0))
    }
}
