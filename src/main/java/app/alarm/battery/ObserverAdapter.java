package app.alarm.battery;

import androidx.lifecycle.E_2;

import i2.h_2;

public final class ObserverAdapter implements E_2 {
    
    public final h2.l_2 callback;
    
    public ObserverAdapter(ResultHandler callback) {
        this.callback = callback;
    }
    
    @Override
    public final void a(Object obj) {
        this.callback.k(obj);
    }
    
    /**
     * Adapters are equal when they wrap equal callbacks; hashCode uses the callback to match.
     */
    @Override
    public final boolean equals(Object other_) {
        return other_ instanceof E_2
                && (other_ instanceof ObserverAdapter)
                && h_2.a(this.callback, (((ObserverAdapter)other_).callback));
    }
    
    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
