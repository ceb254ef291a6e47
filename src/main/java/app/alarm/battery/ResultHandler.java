/*
 * Acts as a one-argument Kotlin function whose action depends on kind, with owner and extra cast
 * to different types in each case. Kind 0 submits a List to an AlarmEventAdapter and shows or
 * hides the fragment's empty label. Kind 1 cancels a CancellationSignal and a Job, and kind 2
 * shows an integer progress value. Other kinds remove a Runnable from a Handler. Every case
 * returns Unit.INSTANCE, and owner and extra must match the types its kind casts to.
 */
package app.alarm.battery;

import android.os.CancellationSignal;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import databinding.FragmentAlarmEventsBinding;
import bindings.ProgressBinding;

import java.util.List;

import kotlinx.coroutines.Job;
import kotlin.Unit;

/// Callback whose behaviour is chosen by its kind.
public final class ResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    
    public final Object owner;
    public final Object extra;
    /**
     * The meaning of owner and extra depends on kind; see each case in invoke.
     */
    public final int kind;
    
    public ResultHandler(Object owner, int kind, Object extra) {
        // The 1 passed to Lambda is this function's arity.
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }
    
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                list: {
                    var data = (List) obj;
                    ((AlarmEventAdapter)this.owner).submitList(data);
                    FragmentAlarmEventsBinding binding = ((AlarmEventsFragment) this.extra).binding;
                    View emptyView = null;
                    if (binding != null) {
                        emptyView = (TextView)binding.empty;
                    }
                    // If the fragment's binding is null, the list is still submitted but the label
                    // is left alone.
                    if (emptyView == null) return Unit.INSTANCE;
                    // An empty list sets the label VISIBLE (0), and any other list sets it GONE
                    // (8). For example, a list of three events hides it.
                    emptyView.setVisibility(data.isEmpty() ? 0 : 8);
                    return Unit.INSTANCE;
                }
            }
            case 1: {
                error: {
                    var error = (Throwable) obj;
                    var signal = (CancellationSignal) this.owner;
                    // owner may be null, in which case only the Job is cancelled.
                    if (signal != null) signal.cancel();
                    var emitter = (Job) this.extra;
                    emitter.cancel(null);
                    return Unit.INSTANCE;
                }
            }
            case 2: {
                update: {
                    var progress = ((Number) obj).intValue();
                    var holder = (ProgressBinding) this.owner;
                    ((ProgressBar) holder.progressBar).setProgress(progress);
                    var fragment = (androidx.appcompat.app.AppCompatActivity) this.extra;
                    // For progress 42, the bar is set to 42 and the string resource is formatted
                    // with 42 as its argument.
                    var text = fragment.getString(2131689778, progress);
                    ((TextView) holder.progressText).setText(text);
                    return Unit.INSTANCE;
                }
            }
            default: {
                // Any other kind removes the runnable held in extra from the Handler in owner.
                var reason = (Throwable) obj;
                var item = (android.os.Handler) this.owner;
                item.removeCallbacks((Runnable)this.extra);
                return Unit.INSTANCE;
            }
        }
    }
}
