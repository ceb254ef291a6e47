/*
 * Static entry points let Java code launch coroutines and build scopes and supervisor jobs, with
 * null arguments standing for the builders' defaults.
 */
package r2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Name adapter: coroutine builders under the short names the code uses. In q, mask marks the
 * arguments left to their defaults (3 at every call: context and start). It is Kotlin so that
 * Kotlin callers can hand in suspend lambdas.
 */
object x_2 {
    /**
     * A null context or start falls back to EmptyCoroutineContext and CoroutineStart.DEFAULT, so
     * the block runs in the scope's own context and is scheduled at once.
     */
    @JvmStatic
    fun q(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /**
     * With no parent, a failing child cancels neither this job nor its other children.
     */
    @JvmStatic
    fun c(): CompletableJob = SupervisorJob(null)
}
