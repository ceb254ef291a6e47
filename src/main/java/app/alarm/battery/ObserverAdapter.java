/*
 * Lets a Kotlin one-argument function act as an androidx lifecycle Observer, handing every
 * onChanged value straight to it.
 */
package app.alarm.battery;

import androidx.lifecycle.Observer;

import i2.h_2;

public final class ObserverAdapter implements Observer {
    
    public final kotlin.jvm.functions.Function1 callback;
    
    public ObserverAdapter(ResultHandler callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
    
    @Override
    public final boolean equals(Object other_) {
        // Equality and hashCode both come from the wrapped callback, so two adapters around equal
        // callbacks count as the same observer.
        return other_ instanceof Observer
                && (other_ instanceof ObserverAdapter)
                && h_2.a(this.callback, (((ObserverAdapter)other_).callback));
    }
    
    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
