package app.imageloader;

import base.UnitValue;
import calls.PendingCall;
import functions.Callback1;
import tasks.CancellableTask;
import tasks.CancellableTaskImpl;

/**
 * Failure callback that cancels the pending call.
 */
public final class DisposeOnFailure implements Callback1 {

    public final CancellableTask continuation;

    public final PendingCall job;

    public DisposeOnFailure(PendingCall call, CancellableTaskImpl task) {
        this.job = call;
        this.continuation = task;
    }

    /**
     * Any throwable from cancel is swallowed, so this always returns Unit.
     */
    @Override
    public final Object onFailure(Object obj) {
        Throwable cause = (Throwable) obj;
        try {
            this.job.cancel();
        } catch (Throwable ignored) {
        }
        return UnitValue.INSTANCE;
    }
}
