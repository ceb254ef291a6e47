package alarmui;

import A2.u_2;

import android.widget.LinearLayout;

import m0.k0_2;

/**
 * Keeps the row binding. The binding's root LinearLayout is the item view.
 */
public final class RowViewHolder extends k0_2 {
    public final u_2 binding;

    public RowViewHolder(u_2 itemBinding) {
        super((LinearLayout) itemBinding.c);
        this.binding = itemBinding;
    }
}
