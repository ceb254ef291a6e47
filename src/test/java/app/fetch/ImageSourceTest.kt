/*
 * Checks the app.fetch image-loading pieces under Robolectric. Two image sources, one over a file
 * and one over a buffer, each hand out a single source until they are closed. A wrapper around a
 * source records the last read failure. A decode waits on a shared permit before it runs.
 * FetchMapper uses its integer argument to choose which input kind it converts. Each test builds
 * its inputs directly, often as files in a TemporaryFolder, and calls these pieces with no loader
 * in between.
 */
package app.fetch

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import app.fetch2.FetchMapper
import coil.request.Options
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.Buffer
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.Source
import okio.Timeout
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import javax.imageio.ImageIO
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class ImageSourceTest {
    /**
     * A fresh folder for each test, deleted afterwards, so the files made by newFile never collide
     * between tests.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fileSourceOpensOnceAndThrowsAfterClose() {
        val file = tmp.newFile("a.txt").apply { writeText("abc") }
        var closed = false
        val source = FileImageSource(file.toOkioPath(), FileSystem.SYSTEM, "k", Closeable { closed = true })
        // Two calls must return the same buffered source, so the file is opened once and the read
        // below consumes all three bytes.
        assertSame(source.source(), source.source())
        assertEquals("abc", source.source().readUtf8())
        assertNull(source.metadata())
        // Closing must run the Closeable passed in, and later source calls must throw
        // IllegalStateException instead of opening the file again.
        source.close()
        assertTrue(closed)
        assertThrows(IllegalStateException::class.java) { source.source() }
    }

    @Test
    fun drawableSourceHandsOutItsSourceUntilClosed() {
        val buffer = Buffer().writeUtf8("x")
        val metadata = SizedPlaceholder(3)
        val source = DrawableImageSource(buffer, metadata)
        assertSame(buffer, source.source())
        assertSame(metadata, source.metadata())
        source.close()
        assertThrows(IllegalStateException::class.java) { source.source() }
    }

    @Test
    fun capturingSourceKeepsTheLastReadError() {
        // Every read on this source fails, so the first readByte through the buffered wrapper
        // reaches it.
        val failing = object : Source {
            override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("boom")
            override fun timeout() = Timeout.NONE
            override fun close() {}
        }
        val capturing = ExceptionCapturingSource(failing)
        // The exception still reaches the caller; the wrapper only keeps a reference to it in
        // exception.
        assertThrows(IOException::class.java) { capturing.buffer().readByte() }
        assertEquals("boom", capturing.exception!!.message)
    }

    @Test
    fun decodeWaitsForAFreePermitAndReleasesIt() {
        val png = tmp.newFile("p.png")
        // A real 12 by 8 PNG, so the decoded bitmap can be checked against known dimensions.
        ImageIO.write(BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png)
        val factory = CacheRequest(1, CachePolicy.RESPECT_ALL)
        assertEquals(factory, CacheRequest(4, CachePolicy.IGNORE))
        val request = RateLimitedRequest(FileImageSource(png.toOkioPath(), FileSystem.SYSTEM, null, null), context, factory)
        // Taking the permit here makes the decode started below wait, and the null result right
        // after startCoroutine shows that it did.
        assertTrue(factory.memoryKey.tryAcquire())
        var result: Result<Any?>? = null
        // With an empty context and no dispatcher, the coroutine runs on this thread until it
        // suspends, so result stays null while the permit is held.
        suspend { request.runLimited() }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        assertNull(result)
        // Releasing resumes the suspended decode on this same thread, so result is already set
        // when release returns.
        factory.memoryKey.release()
        val decoded = result!!.getOrThrow() as DrawableResult
        assertEquals(12, (decoded.drawable as BitmapDrawable).bitmap.width)
        assertEquals(8, (decoded.drawable as BitmapDrawable).bitmap.height)
        assertFalse("a full-size decode is not sampled", decoded.isFromCache)
        // The decode must give its permit back, which leaves the count at 1 again.
        assertEquals(1, factory.memoryKey.availablePermits)
    }

    @Test
    fun fetchMapperKinds() {
        val options = Options(context)
        val bytes = byteArrayOf(1, 2)
        // Kind 0 wraps the byte array in a ByteBuffer with the same contents.
        assertEquals(ByteBuffer.wrap(bytes), FetchMapper(0).map(bytes, options))
        // Kind 1 turns a file URI, or a bare path, into a File. It returns null for asset URIs and
        // for other schemes such as content.
        assertEquals(File("/sdcard/a.png"), FetchMapper(1).map(Uri.parse("file:///sdcard/a.png"), options))
        assertEquals(File("/sdcard/a.png"), FetchMapper(1).map(Uri.parse("/sdcard/a.png"), options))
        assertNull(FetchMapper(1).map(Uri.parse("file:///android_asset/a.png"), options))
        assertNull(FetchMapper(1).map(Uri.parse("content://x/a.png"), options))
        assertEquals("https://h.io/a", FetchMapper(2).map("https://h.io/a".toHttpUrl(), options))
        // Kind 3 builds an android.resource URI from the package name and the numeric id. Kind 4
        // maps the name-based form of that URI to the same numeric form, and throws
        // IllegalStateException when the name does not resolve.
        val id = uz.adizoff.tgalarm.R.drawable.ic_notification
        val idUri = Uri.parse("android.resource://${context.packageName}/$id")
        assertEquals(idUri, FetchMapper(3).map(id, options))
        assertEquals(idUri, FetchMapper(4).map(Uri.parse("android.resource://${context.packageName}/drawable/ic_notification"), options))
        assertThrows(IllegalStateException::class.java) {
            FetchMapper(4).map(Uri.parse("android.resource://${context.packageName}/drawable/none_such"), options)
        }
        // Kind 5 parses a plain string into a Uri.
        assertEquals(Uri.parse("tg://x"), FetchMapper(5).map("tg://x", options))
    }
}
