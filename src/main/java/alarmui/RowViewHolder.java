/*
 * Keeps an item row's binding with its holder so each bind reuses the same child views; the
 * binding's root becomes itemView.
 */
package alarmui;

import databinding.ItemChatBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final ItemChatBinding binding;

    public RowViewHolder(ItemChatBinding itemBinding) {
        super(itemBinding.root);
        this.binding = itemBinding;
    }
}
