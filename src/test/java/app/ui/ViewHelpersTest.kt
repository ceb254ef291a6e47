/*
 * Tests small view and value helpers under Robolectric. These are a window insets wrapper with
 * clamped subtraction, a depth-first view tree iterator with an optional lazy mapping, an input
 * connection that offers committed content to a listener first, and value types that compare by
 * content. Each test builds its own views and values from the application context.
 */
package app.ui

import android.content.ClipDescription
import android.net.Uri
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputContentInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.iterator
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.bytes.Bytes
import app.input.CommitContentConnection
import app.keys.ApiKeyRecord
import app.util.order.ComparableOrder
import com.google.crypto.tink.KeyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun insetsReadTheSystemWindowSidesAndSubtractClampsAtZero() {
        // Only the system window insets are set. The wrapper reads its four sides from them and
        // keeps the platform object itself.
        val platform = WindowInsets.Builder().setSystemWindowInsets(android.graphics.Insets.of(10, 40, 0, 5)).build()
        val insets = WindowInsetsCompat.ofView(null, platform)
        assertEquals(listOf(10, 40, 0, 5), listOf(insets.left, insets.top, insets.right, insets.bottom))
        assertSame(platform, insets.windowInsets)
        assertEquals(insets, WindowInsetsCompat(platform))
        // Subtraction clamps each side at zero: left 10 minus 15 gives 0, top 40 minus 15 gives
        // 25, and subtracting 0 leaves right and bottom as they were.
        assertEquals(Insets.of(0, 25, 0, 5), WindowInsetsCompat.subtract(Insets.of(10, 40, 0, 5), 15, 15, 0, 0))
        assertEquals(Insets.of(10, 10, 10, 10), WindowInsetsCompat.subtract(Insets.of(20, 20, 20, 20), 10, 10, 10, 10))
        // A wrapper built with no insets reports zero on every side.
        assertEquals(0, WindowInsetsCompat().left)
    }

    @Test
    fun treeWalkVisitsParentsBeforeChildrenAndMappingIsLazy() {
        val root = LinearLayout(context)
        val a = View(context)
        val group = FrameLayout(context)
        val b = View(context)
        val c = View(context)
        val empty = FrameLayout(context)
        group.addView(b)
        group.addView(c)
        listOf(a, group, empty).forEach(root::addView)
        // Each view comes before its children, and an empty group is visited like a leaf. The walk
        // descends into group but has nothing to descend into under a.
        val walk = ViewTreeIterator(root.iterator())
        assertEquals(listOf(a, group, b, c, empty), walk.asSequence().toList())
        val calls = mutableListOf<Int>()
        // The mapping runs only as each item is taken, so after one next call only item 1 has been
        // mapped.
        val mapped = ViewTreeIterator(sequenceOf(1, 2, 3)) { n: Any? -> (n as Int).also { calls += it } * 10 }
        assertEquals(10, mapped.next())
        assertEquals(listOf(1), calls)
        assertEquals(listOf(20, 30), mapped.asSequence().toList())
        // The iterator does not support removal.
        assertThrows(UnsupportedOperationException::class.java) { mapped.remove() }
    }

    @Test
    fun commitContentGoesToTheListenerFirst() {
        val info = InputContentInfo(Uri.parse("content://x/y"), ClipDescription("d", arrayOf("image/png")))
        var seen: InputContentInfoCompat? = null
        // A listener that returns true consumes the content. One that returns false leaves the
        // call to the wrapped connection, which reports false here.
        val taking = CommitContentConnection(BaseInputConnection(View(context), false)) { content, _, _ -> seen = content; true }
        assertTrue(taking.commitContent(info, 0, null))
        assertEquals(Uri.parse("content://x/y"), seen!!.contentUri)
        val passing = CommitContentConnection(BaseInputConnection(View(context), false)) { _, _, _ -> false }
        assertFalse(passing.commitContent(info, 0, null))
    }

    @Test
    fun valueTypesCompareByContent() {
        val source = byteArrayOf(10, 11)
        // Bytes copies the array, so changing the source afterwards leaves the value unchanged,
        // and toString prints the bytes as hex.
        val bytes = Bytes.of(source)
        source[0] = 0
        assertEquals(Bytes.of(byteArrayOf(10, 11)), bytes)
        assertEquals("Bytes(0a0b)", bytes.toString())
        // Records are equal only when every field matches, status included.
        val record = ApiKeyRecord(KeyStatus.ENABLED, 7, "t", "p")
        assertEquals(ApiKeyRecord(KeyStatus.ENABLED, 7, "t", "p"), record)
        assertNotEquals(ApiKeyRecord(KeyStatus.DISABLED, 7, "t", "p"), record)
        assertEquals("(status=ENABLED, keyId=7, keyType='t', keyPrefix='p')", record.toString())
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(ComparableOrder.ASCENDING))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(ComparableOrder.DESCENDING))
    }
}
