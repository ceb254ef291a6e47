package app.alarm.battery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun BackgroundSettingsFragment.repeatOnStart() {
    // Collection restarts on every start and is cancelled when the view stops.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectEvents()
    }
}
