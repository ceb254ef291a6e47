/*
 * Tests the coroutine context: adding, looking up and removing elements by key, fold order and
 * toString, replacing an element with the same key, and keeping an interceptor last.
 */
package coroutines.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ContextTest {
    private class Named(key: Key<*>, val name: String) : AbstractContextElement(key) {
        override fun toString() = name
    }

    private class Dispatcher(val name: String) : AbstractContextElement(ContinuationInterceptor.Key), Interceptor {
        override fun toString() = name
    }

    /**
     * Three distinct anonymous objects, so each is a separate key compared by identity.
     */
    private val a = object : Key<Named> {}
    private val b = object : Key<Named> {}
    private val c = object : Key<Named> {}

    @Test
    fun plusGetMinusKeyFoldAndToString() {
        val x = Named(a, "X")
        val y = Named(b, "Y")
        val context = EmptyContext.INSTANCE.plus(x).plus(y)
        assertSame(x, context.get(a))
        assertNull(context.get(c))
        assertEquals("[X, Y]", context.toString())
        assertEquals("XY", context.fold("") { acc, e -> acc + e })
        // removing one of two elements leaves the other unwrapped; removing an absent key keeps the context
        assertSame(y, context.minusKey(a))
        assertSame(context, context.minusKey(c))
        assertSame(EmptyContext.INSTANCE, x.minusKey(a))
        // y plus x equals x plus y, so equality ignores the order in which elements were added.
        assertEquals(y.plus(x), context)
    }

    @Test
    fun aNewElementReplacesTheOneWithTheSameKey() {
        val second = Named(a, "X2")
        // Adding X2 drops X1 and appends X2 after Y, as the string shows.
        val context = Named(a, "X1").plus(Named(b, "Y")).plus(second)
        assertSame(second, context.get(a))
        assertEquals("[Y, X2]", context.toString())
    }

    @Test
    fun theInterceptorStaysOutermost() {
        val interceptor = Dispatcher("I")
        val context = Named(a, "X").plus(interceptor).plus(Named(b, "E"))
        // fold visits the oldest entry first, so the interceptor comes last
        assertEquals("[X, E, I]", context.toString())
        assertSame(interceptor, context.get(ContinuationInterceptor.Key))
        // Whichever side the interceptor is added from, it is printed last.
        assertEquals("[E, I]", Named(b, "E").plus(interceptor).toString())
        assertEquals("[E, I]", interceptor.plus(Named(b, "E")).toString())
    }
}
