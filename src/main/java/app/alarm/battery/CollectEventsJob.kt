/*
 * Collects app().telegram.profileFlow into a UiUpdateHandler bound to this fragment.
 */
package app.alarm.battery

import app.watch.UiUpdateHandler

internal suspend fun BackgroundSettingsFragment.collectEvents() {
    app().telegram.profileFlow.collect(UiUpdateHandler(this, 3))
}
