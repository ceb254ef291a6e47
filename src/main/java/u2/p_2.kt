/*
 * Every StateFlow call is delegated to a read-only view of the given s_2, so holders can read and
 * collect the value but cannot set it.
 */
package u2

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Name adapter: the read-only view of a state flow (asStateFlow); flow is the view itself. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class p_2(state: s_2) : StateFlow<Any?> by state.asStateFlow() {
    val flow: StateFlow<Any?> get() = this
}
