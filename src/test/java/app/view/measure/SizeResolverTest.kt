/*
 * Tests how the size resolvers work out a target size. ViewSizeResolver reads the layout params
 * first, then falls back to the laid-out view minus its padding. Until the view has a size, it
 * suspends on a pre-draw listener that it removes on cancellation. The screen and fixed resolvers
 * answer at once. The last test drives AnimatedImageObserver through a LifecycleRegistry and
 * checks that it starts and stops animated drawables.
 */
package app.view.measure

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.animation.AnimatedImageObserver
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class SizeResolverTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun px(w: Int, h: Int) = Size(DimensionPx(w), DimensionPx(h))

    @Test
    fun viewSizeComesFromLayoutParamsThenTheViewMinusPadding() {
        val view = View(context).apply { setPadding(10, 5, 10, 5) }
        view.layoutParams = ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Width 300 minus 10+10 padding gives 280, and the WRAP_CONTENT height yields
        // DimensionUndefined when the second argument is true.
        assertEquals(Size(DimensionPx(280), DimensionUndefined.INSTANCE), ViewSizeResolver(view, true).measure())
        view.layoutParams = ViewGroup.LayoutParams(0, 0)
        // Layout params of 0x0 on a view that is not laid out give no size, so with the flag false
        // measure returns null.
        assertNull(ViewSizeResolver(view, false).measure())
        view.layout(0, 0, 50, 60)
        // With 0x0 params the laid-out 50x60 view is used: 50-20 = 30 wide and 60-10 = 50 high.
        assertEquals(px(30, 50), ViewSizeResolver(view, true).measure())
    }

    @Test
    fun unmeasuredViewSuspendsUntilAPreDrawPassCanMeasureIt() {
        val view = View(context)
        var result: Result<Any?>? = null
        // startCoroutine runs resolve on this thread until it suspends, and result stays null
        // until the continuation is resumed.
        suspend { ViewSizeResolver(view, false).resolve() }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        view.viewTreeObserver.dispatchOnPreDraw()
        // The first pre-draw still sees a 0x0 view, so resolve keeps waiting instead of finishing.
        assertNull(result)
        view.layout(0, 0, 40, 20)
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(Result.success(px(40, 20)), result)
    }

    @Test
    fun cancellingTheWaitDetachesTheListener() {
        var reads = 0
        val view = object : View(context) {
            override fun getLayoutParams(): ViewGroup.LayoutParams? = super.getLayoutParams().also { reads++ }
        }
        // UNDISPATCHED runs resolve at once, so its pre-draw listener is registered before the
        // first dispatch below.
        val job = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) { ViewSizeResolver(view, false).resolve() }
        val beforeDraw = reads
        view.viewTreeObserver.dispatchOnPreDraw()
        val whileWaiting = reads
        // The count rises on a pre-draw while the coroutine waits, which shows the listener
        // re-measures the view. After cancel, the same dispatch reads nothing, so the listener is
        // gone.
        assertTrue(whileWaiting > beforeDraw)
        job.cancel()
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(whileWaiting, reads)
    }

    @Test
    fun fixedAndScreenResolversAnswerAtOnce() {
        val metrics = context.resources.displayMetrics
        val side = maxOf(metrics.widthPixels, metrics.heightPixels)
        // The screen resolver returns a square whose side is the longer of the display's width and
        // height.
        assertEquals(px(side, side), runBlocking { ScreenSizeResolver(context).resolve() })
        assertEquals(Size.UNDEFINED, runBlocking { FixedSizeResolver().resolve() })
    }

    @Test
    fun animationFollowsTheLifecycleAndSwappedDrawables() {
        val view = ImageView(context)
        val first = AnimationDrawable().apply { addFrame(ColorDrawable(1), 10); addFrame(ColorDrawable(2), 10) }
        view.setImageDrawable(first)
        val observer = AnimatedImageObserver(view)
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val registry = owner.lifecycle as LifecycleRegistry
        registry.addObserver(observer)
        registry.currentState = Lifecycle.State.STARTED
        assertTrue(first.isRunning)
        val second = AnimationDrawable().apply { addFrame(ColorDrawable(3), 10); addFrame(ColorDrawable(4), 10) }
        // Swapping the drawable while started stops the old animation and starts the new one;
        // dropping to CREATED stops it.
        observer.setDrawable(second)
        assertFalse(first.isRunning)
        assertTrue(second.isRunning)
        registry.currentState = Lifecycle.State.CREATED
        assertFalse(second.isRunning)
    }
}
