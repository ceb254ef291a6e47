/*
 * Exercises helper pieces of the image loader under Robolectric. These cover URL and dimension
 * helpers, a storage policy that checks image size and the count of open descriptors, and the
 * loader's system callbacks for memory trims and network monitoring. They also cover cancelling a
 * call on failure, suspending until a lifecycle is STARTED, and the request rules for placeholders
 * and fallback drawables. The only state the tests share is the static fields of
 * SettingsClickListener, which the storage test sets before it uses the policy.
 */
package app.imageloader

import android.Manifest
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.view.measure.DimensionPx
import app.view.measure.DimensionUndefined
import app.view.measure.ScaleMode
import app.view.measure.ScreenSizeResolver
import app.view.measure.Size
import app.view.measure.ViewSizeResolver
import cache.MemoryCaches
import core.ConnectivityObserver
import coil.size.Precision
import loader.ImageLoader
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.Shadows.shadowOf
import request.DefinedOptions
import request.ImageRequest
import ui.animation.AnimatedImageObserver
import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
class ImageLoaderPiecesTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun imageUtilsHelpers() {
        // The extension comes from the path only: the jpg in the query and the gif in the fragment
        // are ignored, and the dots in the host do not confuse it. A blank string yields null.
        assertEquals("image/png", ImageUtils.getMimeType(MimeTypeMap.getSingleton(), "https://h/a.b/pic.png?x=1.jpg#f.gif"))
        assertNull(ImageUtils.getMimeType(MimeTypeMap.getSingleton(), " "))
        assertTrue(ImageUtils.isAndroidAssetUri(Uri.parse("file:///android_asset/a.png")))
        assertFalse(ImageUtils.isAndroidAssetUri(Uri.parse("file:///sdcard/a.png")))
        // A pixel dimension passes through unchanged. An undefined one becomes Int.MIN_VALUE for
        // FILL and Int.MAX_VALUE for FIT.
        assertEquals(7, ImageUtils.resolveDimension(DimensionPx(7), ScaleMode.FILL))
        assertEquals(Int.MIN_VALUE, ImageUtils.resolveDimension(DimensionUndefined.INSTANCE, ScaleMode.FILL))
        assertEquals(Int.MAX_VALUE, ImageUtils.resolveDimension(DimensionUndefined.INSTANCE, ScaleMode.FIT))
        val view = ImageView(context)
        // The state holder is created once per view and reused on later calls.
        assertSame(ImageUtils.getOrCreateStateHolder(view), ImageUtils.getOrCreateStateHolder(view))
        assertEquals(context.cacheDir, ImageUtils.getCacheDirectory(context))
        // closeQuietly swallows an IOException but lets other exceptions, here
        // IllegalStateException, escape.
        ImageUtils.closeQuietly { throw IOException() }
        assertThrows(IllegalStateException::class.java) { ImageUtils.closeQuietly(Closeable { throw IllegalStateException() }) }
        assertEquals(0, ImageUtils.EMPTY_HEADERS.size)
        assertEquals(2, ScaleTypeMapping.`$SwitchMap$app$fetch$ImageMode`[ImageView.ScaleType.FIT_CENTER.ordinal])
        // The clock's time source must return milliseconds no more than one second older than the
        // system time.
        assertTrue(Clock.currentTimeSource.invoke() as Long >= System.currentTimeMillis() - 1000)
    }

    @Test
    fun storageLimitNeedsBothSidesOver100PxAndFewerThan800Descriptors() {
        val policy = StorageLimitPolicy.INSTANCE
        // A side must be over 100 px to count. An undefined side does not block a match, but a
        // defined side of exactly 100 does.
        assertTrue(policy.matches(Size(DimensionPx(101), DimensionUndefined.INSTANCE)))
        assertFalse(policy.matches(Size(DimensionPx(101), DimensionPx(100))))
        // The descriptor count is pointed at the temp folder, which is filled with 800 entries,
        // enough to reach the limit.
        SettingsClickListener.descriptorDir = tmp.root
        repeat(800) { tmp.newFile("fd$it") }
        // Setting checkCount to 30 makes the next isAvailable call count again instead of reusing
        // the kept answer.
        SettingsClickListener.checkCount = 30
        assertFalse(policy.isAvailable())
        tmp.root.listFiles()!![0].delete()
        // the answer is kept until 30 calls or 30 s have passed
        assertFalse(policy.isAvailable())
        SettingsClickListener.checkCount = 30
        // After one deletion 799 entries remain, below 800, so the fresh count allows storage.
        assertTrue(policy.isAvailable())
        assertFalse(ConstantPolicy(false).isAvailable())
    }

    @Test
    fun trimListenerTrimsBothCachesUntilReleased() {
        val levels = mutableListOf<String>()
        // Each cache records the level it is trimmed with, so the order of entries shows the
        // strong cache trimmed before the weak one.
        val caches = MemoryCaches({ levels += "strong $it" }, { levels += "weak $it" })
        val loader = ImageLoader(context, ImageOptions(), lazy { caches })
        val listener = loader.systemCallbacks
        assertTrue(listener.networkAvailable)
        listener.onTrimMemory(40)
        // Low memory reaches both caches as level 80, after the level 40 from onTrimMemory.
        listener.onLowMemory()
        assertEquals(listOf("strong 40", "weak 40", "strong 80", "weak 80"), levels)
        // After release the listener drops its owner reference, so later trims reach no cache and
        // the list stays at four entries.
        listener.release()
        assertNull(listener.ownerRef.get())
        listener.onTrimMemory(40)
        assertEquals(4, levels.size)
    }

    @Test
    fun networkObserverIsWatchedWhenPermittedAndStoppedOnRelease() {
        // The permission is granted first, so that the loader installs a connectivity observer and
        // registers one callback on ConnectivityManager.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val listener = ImageLoader(context, ImageOptions(), lazy { null }).systemCallbacks
        val manager = context.getSystemService(ConnectivityManager::class.java)
        assertTrue(listener.networkMonitor is ConnectivityObserver)
        assertEquals(1, shadowOf(manager).networkCallbacks.size)
        // release must unregister that callback again.
        listener.release()
        assertEquals(0, shadowOf(manager).networkCallbacks.size)
    }

    @Test
    fun disposeOnFailureCancelsTheCall() {
        val call = OkHttpClient().newCall(Request.Builder().url("http://localhost/").build())
        // The failure handler returns Unit and cancels the call it was given, although the call
        // was never executed.
        assertSame(Unit, DisposeOnFailure(call, null).invoke(IOException()))
        assertTrue(call.isCanceled())
    }

    @Test
    fun processWaitsUntilTheLifecycleIsStarted() {
        // createUnsafe skips the main-thread checks of LifecycleRegistry, so the test can set
        // states directly.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val registry = owner.lifecycle as LifecycleRegistry
        registry.currentState = Lifecycle.State.CREATED
        var result: Result<Any?>? = null
        // Called in CREATED, process adds an observer and returns COROUTINE_SUSPENDED instead of a
        // value.
        val returned = core.Dimension.process(registry, Continuation<Any?>(EmptyCoroutineContext) { result = it })
        assertSame(COROUTINE_SUSPENDED, returned)
        assertEquals(1, registry.observerCount)
        // Moving to STARTED resumes the continuation with Unit and removes the observer. Once the
        // lifecycle is started, a second call returns Unit at once without suspending.
        registry.currentState = Lifecycle.State.STARTED
        assertEquals(Result.success(Unit), result)
        assertEquals(0, registry.observerCount)
        assertSame(Unit, core.Dimension.process(registry, Continuation<Any?>(EmptyCoroutineContext) {}))
    }

    @Test
    fun placeholderRuleAndDrawableResolution() {
        val image = ImageView(context)
        val observer = AnimatedImageObserver(image)
        // Builds a request from a precision, a default screen resolver and a request resolver, all
        // sharing one observer bound to image.
        fun request(p: Precision, default: ScreenSizeResolver?, resolver: Any?) =
            ImageRequest(context, p, DefinedOptions(default), resolver as app.view.measure.SizeResolver?, observer)
        // EXACT gives no placeholder and INEXACT gives one. With AUTOMATIC the resolver decides: a
        // screen resolver gives true, and so does a view resolver for the observed image, while a
        // view resolver for another ImageView gives false.
        assertFalse(RequestUtils.shouldShowPlaceholder(request(Precision.EXACT, null, null)))
        assertTrue(RequestUtils.shouldShowPlaceholder(request(Precision.INEXACT, null, null)))
        assertTrue(RequestUtils.shouldShowPlaceholder(request(Precision.AUTOMATIC, null, ScreenSizeResolver(context))))
        assertTrue(RequestUtils.shouldShowPlaceholder(request(Precision.AUTOMATIC, null, ViewSizeResolver(image, true))))
        assertFalse(RequestUtils.shouldShowPlaceholder(request(Precision.AUTOMATIC, null, ViewSizeResolver(ImageView(context), true))))
        val r = request(Precision.EXACT, null, null)
        val given = context.getDrawable(android.R.drawable.ic_delete)
        // resolveDrawable prefers the given drawable, then a nonzero resource id, then the
        // fallback. A zero id gives null even when a fallback is present.
        assertSame(given, RequestUtils.resolveDrawable(r, given, 5, null))
        assertSame(given, RequestUtils.resolveDrawable(r, null, null, given))
        assertNull(RequestUtils.resolveDrawable(r, null, 0, given))
        assertTrue(RequestUtils.resolveDrawable(r, null, android.R.drawable.ic_delete, null) != null)
    }
}
