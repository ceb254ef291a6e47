package alarmui;

import A2.u_2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the row binding. The binding's root LinearLayout is the item view.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final u_2 binding;

    public RowViewHolder(u_2 itemBinding) {
        super((LinearLayout) itemBinding.c);
        this.binding = itemBinding;
    }
}
