package app.alarm.battery

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import uz.adizoff.tgalarm.TgAlarmApp

private suspend fun AlarmEventsFragment.clearAlarmImages() {
    val app = requireActivity().application as TgAlarmApp
    val dao = app.database.alarmEvents()
    // Errors while deleting the image files are ignored; the events are cleared regardless.
    runCatching {
        // Paths are read before dao.clear(), since clearing drops the records naming them.
        val paths = dao.allImagePaths()
        paths.forEach { File(it).delete() }
    }
    dao.clear()
}

/** Launch block of the journal's clear, started by its confirm dialog. */
class AlarmImageCleaner(
    private val fragment: AlarmEventsFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.clearAlarmImages()
}
