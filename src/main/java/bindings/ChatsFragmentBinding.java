/*
 * Plain holder for the chat list screen's views. Nothing here assigns the public fields, so they
 * stay null until code elsewhere sets them.
 */
package bindings;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of the chat list screen (layout fragment_chats). statusText shows the empty-list message.
 */
public final class ChatsFragmentBinding {
    public TextInputEditText inputSearch;
    public RecyclerView recycler;
    public MaterialSwitch toggle;
    public TextView statusText;
}
