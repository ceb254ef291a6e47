package app.alarm.battery

import java.io.File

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
