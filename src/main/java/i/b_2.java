/*
 * Mutable holder in which only the context is fixed.
 */
package i;

import android.content.Context;
import android.view.View;

/**
 * Name adapter: the dialog parameters the code fills before o1.b_2 shows the dialog: a the themed
 * context, d the title, f the message, o a custom view, k whether it is cancelable.
 */
public final class b_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public View o;
    /**
     * Dialogs are cancelable unless this is cleared; the other fields stay null until set and are
     * passed on as null.
     */
    public boolean k = true;

    public b_2(Context a) {
        this.a = a;
    }
}
