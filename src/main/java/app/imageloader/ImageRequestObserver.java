package app.imageloader;

import androidx.lifecycle.u_2;

import base.UnitValue;
import tasks.CancellableTask;
import tasks.CancellableTaskImpl;

/**
 * Lifecycle observer that completes a waiting task.
 */
public final class ImageRequestObserver implements androidx.lifecycle.d_2 {

    public final CancellableTask owner;

    public ImageRequestObserver(CancellableTaskImpl task) {
        this.owner = task;
    }
    /**
     * Resumes the owner task with Unit whenever this callback fires; the lifecycle owner argument
     * is not read.
     */
    @Override
    public final void K(u_2 lifecycleOwner) {
        UnitValue unit = UnitValue.INSTANCE;
        this.owner.resume(unit);
    }
}
