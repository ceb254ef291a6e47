/*
 * Forwards a row switch flip to the adapter's onToggle, passing the row captured at bind time and
 * the switch's new checked state.
 */
package alarmui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final ChatListAdapter adapter;
    public final ChatRow row;

    public CheckedChangeListener(ChatListAdapter adapter, ChatRow chatRow) {
        this.adapter = adapter;
        this.row = chatRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ChatListAdapter owner = this.adapter;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ChatRow chatRow = this.row;
        Intrinsics.checkNotNull(chatRow);
        // row.watched still holds the state from before the flip; z is the new one.
        owner.onToggle.invoke(chatRow, z);
    }
}
