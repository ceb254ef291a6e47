/*
 * Subtracts a 48-hour window from the current time and passes that cutoff to the alarm event DAO's
 * trim call.
 */
package app.watch

import uz.adizoff.tgalarm.service.WatchService

/**
 * Drops alarm event rows older than [RETENTION_MS].
 */
class EventTrimmer(private val service: WatchService) {

    suspend fun trim() {
        val dao = service.tgAlarmApp.database.alarmEvents()
        val cutoff = System.currentTimeMillis() - RETENTION_MS
        dao.trim(cutoff)
    }

    private companion object {
        /**
         * 48 × 60 × 60,000 = 172,800,000 ms, which is two days.
         */
        const val RETENTION_MS = 48 * 60 * 60_000L
    }
}
