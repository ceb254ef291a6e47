package app.alarm.battery;

import android.widget.LinearLayout;

import bindings.EventItemBinding;

import m0.k0_2;

public final class AlarmEventViewHolder extends k0_2 {
    
    public final EventItemBinding binding;
    
    /**
     * The binding root, a LinearLayout, becomes the holder's item view.
     */
    public AlarmEventViewHolder(EventItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
