package app.alarm.battery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun BackgroundSettingsFragment.repeatOnStart() {
    // Collection restarts on every start and is cancelled when the view stops.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectEvents()
    }
}

/** Launch block of the settings screen's account card, started on the view's lifecycle scope. */
class BackgroundSettingsJob(
    private val fragment: BackgroundSettingsFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.repeatOnStart()
}
