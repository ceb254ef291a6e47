/*
 * Tests the collection views over OrderedMap: KeySet, MapView in entry mode (0) and key mode (1),
 * and ValuesView. Each view writes through to the same map and keeps insertion order.
 */
package collect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.AbstractMap.SimpleEntry

class OrderedMapViewsTest {
    private fun mapOf(vararg pairs: Pair<String, Int?>) = OrderedMap().apply {
        // addKey returns the slot index for the key, and the value is stored at that index of
        // valuesArray.
        for ((k, v) in pairs) valuesArray[addKey(k)] = v
    }

    @Test
    fun keySetAddsAndRemovesKeysInOrder() {
        val map = mapOf("a" to 1)
        val keys = KeySet(map)
        assertTrue(keys.add("b"))
        assertFalse(keys.add("a"))
        assertEquals(listOf("a", "b"), keys.toList())
        assertTrue(keys.remove("a"))
        assertFalse(keys.remove("zz"))
        assertEquals(listOf("b"), keys.toList())
        assertThrows(UnsupportedOperationException::class.java) { KeySet.EMPTY.add("x") }
    }

    @Test
    fun entryViewMatchesKeyAndValueAndRefusesAdd() {
        val map = mapOf("a" to 1, "b" to 2)
        val entries = MapView(map, 0)
        assertTrue(entries.contains(SimpleEntry("a", 1)))
        // An entry matches only when both its key and value match, so a wrong value is neither
        // contained nor removed.
        assertFalse(entries.contains(SimpleEntry("a", 2)))
        assertFalse(entries.remove(SimpleEntry("a", 2)))
        assertTrue(entries.remove(SimpleEntry("a", 1)))
        assertEquals(listOf(SimpleEntry("b", 2)), entries.toList())
        assertThrows(UnsupportedOperationException::class.java) { entries.add(SimpleEntry("c", 3)) }
        val keys = MapView(map, 1)
        assertTrue(keys.contains("b"))
        assertTrue(keys.remove("b"))
        assertTrue(map.isEmpty)
    }

    @Test
    fun valuesViewRemovesOneEntryPerCallAndIteratorRemovesTheLastReturned() {
        val map = mapOf("a" to 7, "b" to 7, "c" to 8)
        val values = ValuesView(map)
        // Removing the value 7 deletes only the first entry holding it, a, while b keeps its 7.
        assertTrue(values.remove(7))
        assertEquals(listOf(7, 8), values.toList())
        assertThrows(UnsupportedOperationException::class.java) { values.add(9) }
        val it = values.iterator()
        it.next()
        // The iterator removes b, the entry it last returned, leaving only c.
        it.remove()
        assertEquals(8, it.next())
        assertEquals(listOf(8), values.toList())
        assertEquals(listOf("c"), KeySet(map).toList())
    }
}
