/*
 * A one-argument callback, expected to receive a Throwable, that cancels the held OkHttp Call and
 * returns Unit.
 */
package app.imageloader;

import kotlin.Unit;
import okhttp3.Call;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class DisposeOnFailure implements Function1 {

    public final CancellableContinuation continuation;

    public final Call job;

    public DisposeOnFailure(Call call, CancellableContinuationImpl task) {
        this.job = call;
        this.continuation = task;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        // Any exception thrown by cancel is swallowed, so invoking this callback never fails
        // itself.
        try {
            this.job.cancel();
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }
}
