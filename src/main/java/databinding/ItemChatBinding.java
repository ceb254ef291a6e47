/*
 * Field holder for one chat row, filled through the public constructor. Arguments are positional,
 * textSubtitle comes before textTitle, and both are TextViews, so swapping them compiles but shows
 * the kind line as the title.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Views of one chat row (layout item_chat): textSubtitle is the kind and flags line.
 */
public final class ItemChatBinding {
    public final LinearLayout root;
    public final ImageView imageAvatar;
    public final MaterialSwitch switchWatch;
    public final TextView textSubtitle;
    public final TextView textTitle;

    public ItemChatBinding(LinearLayout root, ImageView imageAvatar, MaterialSwitch switchWatch, TextView textSubtitle, TextView textTitle) {
        this.root = root;
        this.imageAvatar = imageAvatar;
        this.switchWatch = switchWatch;
        this.textSubtitle = textSubtitle;
        this.textTitle = textTitle;
    }
}
