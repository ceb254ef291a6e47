/*
 * Buttons are set on the builder at once, while the f_2 fields are read only when h() shows the
 * dialog, so they must be filled before that call.
 */
package o1;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** Name adapter: Material's {@link MaterialAlertDialogBuilder}; title, message, view and cancelable come from f_2. */
public final class b_2 {
    private final MaterialAlertDialogBuilder builder;
    public final i.b_2 f_2;

    public b_2(Context context) {
        this.builder = new MaterialAlertDialogBuilder(context);
        // f_2 gets the builder's themed context, so views built from it match the dialog theme.
        this.f_2 = new i.b_2(builder.getContext());
    }

    public void i(int textId) {
        // A null listener still closes the dialog when the button is tapped.
        builder.setNegativeButton(textId, null);
    }

    public void j(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
    }

    public AlertDialog h() {
        return builder.setTitle(f_2.d).setMessage(f_2.f).setView(f_2.o).setCancelable(f_2.k).show();
    }
}
