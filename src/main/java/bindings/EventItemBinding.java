/*
 * Groups one journal row's views so code that binds the row reaches them without repeated lookups.
 * No field is set here.
 */
package bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one alarm journal row (layout item_event): messageText is id icText, summaryText is id
 * outcome.
 */
public final class EventItemBinding {
    public LinearLayout root;
    public ImageView imagePreview;
    public TextView messageText;
    public TextView summaryText;
}
