package app.alarm.battery

import app.watch.UiUpdateHandler

internal suspend fun BackgroundSettingsFragment.collectEvents() {
    // collect suspends until the flow completes or the caller is cancelled.
    services().eventSource().events.collect(UiUpdateHandler(this, 3))
}
