/*
 * Every MutableStateFlow member is delegated to the wrapped flow, so b, c and the delegated value
 * all read and write the same state.
 */
package u2

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/** Name adapter: kotlinx MutableStateFlow, with the short getter b() and setter c(x). */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class s_2(private val state: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by state {
    fun b(): Any? = state.value

    fun c(value: Any?) {
        state.value = value
    }
}
