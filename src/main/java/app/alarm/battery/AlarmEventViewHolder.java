/*
 * Keeps one row's EventItemBinding, passing its LinearLayout root to RecyclerView.ViewHolder as
 * the item view.
 */
package app.alarm.battery;

import android.widget.LinearLayout;

import bindings.EventItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class AlarmEventViewHolder extends RecyclerView.ViewHolder {
    
    public final EventItemBinding binding;
    
    public AlarmEventViewHolder(EventItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
