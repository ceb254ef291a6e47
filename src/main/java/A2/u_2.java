package A2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Views of one chat row (layout item_chat): c is the root, b the avatar, d the watch switch, e the
 * kind and flags line and f_2 the title.
 */
public final class u_2 {
    public final LinearLayout c;
    public final ImageView b;
    public final MaterialSwitch d;
    public final TextView e;
    public final TextView f_2;

    public u_2(LinearLayout c, ImageView b, MaterialSwitch d, TextView e, TextView f_2) {
        this.c = c;
        this.b = b;
        this.d = d;
        this.e = e;
        this.f_2 = f_2;
    }
}
