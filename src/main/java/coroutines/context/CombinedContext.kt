/*
 * Stores a coroutine context as a left-leaning chain. Each node holds one element plus everything
 * to its left, which is either another node or a single element that ends the chain. get walks
 * leftward from the newest element, fold visits the leftmost element first, and minusKey rebuilds
 * only the nodes up to the removed element.
 */
package coroutines.context

import java.io.Serializable

internal class CombinedContext(
    private val element: Element,
    private val left: CoroutineContext,
) : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext = if (context === EmptyContext.INSTANCE) {
        this
    } else {
        // A non-empty context is merged by folding its elements onto this one with
        // ContextCombiner.contextFolder.
        context.fold(this, ContextCombiner.contextFolder) as CoroutineContext
    }

    override fun get(key: Key<*>): Element? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // When the left side reduces to empty, the node collapses to its own element.
            newLeft === EmptyContext.INSTANCE -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Number of elements; a combined context always holds at least two.
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean = get(element.key) == element

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Sizes are compared first as a cheap rejection before the element-by-element check.
        if (other.size() != size()) return false
        return other.containsAll(this)
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) cur = next else return contains(next as Element)
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Elements are listed leftmost first, for example [A, B].
     */
    override fun toString(): String = '[' + fold("") { acc, element ->
        if (acc.isEmpty()) acc + element else "$acc, $element"
    } + ']'
}
