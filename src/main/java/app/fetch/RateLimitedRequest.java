/*
 * Caps concurrent bitmap decodes. runLimited takes a permit from the semaphore in the factory's
 * memoryKey field, decodes in two BitmapFactory passes (bounds, then pixels), and releases the
 * permit in a finally block. runLimited is a hand-written suspend state machine: a first call
 * creates a DecodeContinuation frame, and if acquire suspends, the resumed call enters at label 1
 * with the semaphore saved in that frame.
 */
package app.fetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;


import java.io.IOException;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.sync.Semaphore;
import okio.BufferedSource;
import okio.Okio;

/**
 * Decodes an image source into a bitmap drawable while holding one permit of the factory's
 * semaphore, so no more decodes than its permits run at once.
 */
public final class RateLimitedRequest {
    public final BaseImageSource source;
    public final Context context;
    public final CacheRequest factory;

    public RateLimitedRequest(BaseImageSource source, Context context, CacheRequest factory) {
        this.source = source;
        this.context = context;
        this.factory = factory;
    }

    /**
     * Suspends until a permit is free, decodes, and releases the permit however the decode ends.
     * DecodeContinuation re-enters this method with its own frame.
     */
    public final Object runLimited(Continuation completion) {
        DecodeContinuation frame;
        if (completion instanceof DecodeContinuation
                && (((DecodeContinuation) completion).labelBits & Integer.MIN_VALUE) != 0) {
            frame = (DecodeContinuation) completion;
            frame.labelBits -= Integer.MIN_VALUE;
        } else {
            frame = new DecodeContinuation(this, completion);
        }
        Semaphore semaphore;
        switch (frame.labelBits) {
            case 0:
                ResultKt.throwOnFailure(frame.input);
                semaphore = factory.memoryKey;
                // The semaphore is saved and the label set before acquire, because after a
                // suspension the method runs again from the top and only the frame carries state.
                frame.stateMachine = semaphore;
                frame.labelBits = 1;
                Object acquired = semaphore.acquire(frame);
                // When acquire suspends, the marker goes up the stack. The permit is granted
                // later, and the resumed call lands in case 1.
                if (acquired == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return acquired;
                }
                break;
            case 1:
                semaphore = frame.stateMachine;
                // A failure delivered on resumption, such as cancellation, is thrown here, before
                // the try, so a permit that was never granted is not released.
                ResultKt.throwOnFailure(frame.input);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            return decode();
        } catch (IOException e) {
            // The IOException leaves as the same object, unchecked, through rethrow.
            throw rethrow(e);
        } finally {
            // finally runs after success and after any throw from decode, so a failed decode never
            // keeps its permit.
            semaphore.release();
        }
    }

    private DrawableResult decode() throws IOException {
        ExceptionCapturingSource safeSource = new ExceptionCapturingSource(source.source());
        BufferedSource buffered = Okio.buffer(safeSource);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: the bounds alone, read from a peek so the bytes stay for the second pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(buffered.peek().inputStream(), null, options);
        // A read error from the bounds pass is raised now, before the full decode is attempted.
        throwCaptured(safeSource);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // try-with-resources closes the LimitedInputStream however the decode ends.
        try (InputStream stream = new LimitedInputStream(buffered.inputStream())) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        throwCaptured(safeSource);
        // Reached only when no read error was captured, so a null here means the bytes could not
        // be decoded as an image.
        if (bitmap == null) {
            throw new IllegalStateException("BitmapFactory returned a null bitmap.");
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // The flag marks a sampled decode: an inSampleSize above 1 means fewer pixels than the
        // source, for example 2 halves each side.
        return new DrawableResult(drawable, options.inSampleSize > 1);
    }

    /** BitmapFactory swallows read errors; the one the source saw is thrown here instead. */
    private static void throwCaptured(ExceptionCapturingSource source) {
        if (source.exception != null) {
            throw rethrow(source.exception);
        }
    }

    // Throws a checked exception without declaring it, as the Kotlin original does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets javac accept throwing any Throwable without a throws
        // clause. The RuntimeException return type exists only so callers can write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
