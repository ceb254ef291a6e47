/*
 * Plain field holder with no constructor or lookup, so every view stays null until the code that
 * inflates the screen assigns it.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the alarm screen (layout activity_alarm): textCaller is the top line, textChat the
 * second.
 */
public final class ActivityAlarmBinding {
    public ImageButton btnCall;
    public ImageButton btnDismiss;
    public TextView textCaller;
    public ImageView imageAvatar;
    public TextView textChat;
    public TextView textMessage;
    public TextView textTime;
}
