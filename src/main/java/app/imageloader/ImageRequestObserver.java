/*
 * A lifecycle observer that resumes the held continuation with Unit when the observed owner
 * reaches the started state, so a suspended request can wait until its lifecycle has started.
 */
package app.imageloader;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ImageRequestObserver implements DefaultLifecycleObserver {

    public final CancellableContinuation owner;

    public ImageRequestObserver(CancellableContinuationImpl task) {
        this.owner = task;
    }
    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        Unit unit = Unit.INSTANCE;
        this.owner.resumeWith(unit);
    }
}
