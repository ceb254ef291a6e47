/*
 * Runs as a coroutine body that performs one database update. It finds the journal row by the id
 * its insert returned and sets the given path on it.
 */
package app.alarm2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Puts the downloaded preview's path on the journal row in place of the mini thumbnail. */
class ImagePathUpdate(
    private val dispatcher: AlarmDispatcher,
    private val id: Long,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        dispatcher.app.getDatabase().alarmEvents().setImagePath(id, path)
    }
}
