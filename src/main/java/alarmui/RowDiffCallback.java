/*
 * Diff rules for chat rows or alarm events: items are the same item when their ids match and
 * unchanged when equals holds.
 */
package alarmui;

import uz.adizoff.tgalarm.data.db.AlarmEvent;

public final class RowDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    // 0 compares chat rows, any other value alarm events
    public final int kind;

    public RowDiffCallback(int i) {
        super();
        this.kind = i;
    }

    // same contents
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Callers must pass items of the type kind expects; any other type fails the cast.
        switch (this.kind) {
            case 0:
                return ((ChatRow) obj).equals((ChatRow) obj2);
            default:
                return ((AlarmEvent) obj).equals((AlarmEvent) obj2);
        }
    }

    // same item
    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ChatRow oldItem = (ChatRow) obj;
                ChatRow newItem = (ChatRow) obj2;
                // A renamed chat keeps its id, so it stays the same item and only its contents
                // differ.
                return oldItem.chat.id == newItem.chat.id;
            default:
                return ((AlarmEvent) obj).getId() == ((AlarmEvent) obj2).getId();
        }
    }
}
