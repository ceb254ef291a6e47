/*
 * Click handler for the update dialog. When the app may install packages, it shows a progress
 * dialog and starts DownloadWithProgress with the activity's lifecycle scope. Otherwise it shows a
 * separate dialog about the install permission. The progress layout is inflated and its three
 * child views are looked up one at a time; a missing view stops the handler with a
 * NullPointerException naming that resource. The button index passed to onClick is ignored.
 */
package app.update;


import bindings.ProgressBinding;
import core.UpdateManager;

import i.b_2;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import alarmui.DialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import r2.x_2;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final UpdateManager manager;
    public final UpdateInfo info;

    public UpdateDialogClickListener(AppCompatActivity activity, UpdateManager manager, UpdateInfo info) {
        this.activity = activity;
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        UpdateManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "$manager");
        UpdateInfo updateInfo = this.info;
        Intrinsics.checkNotNullParameter(updateInfo, "$info");
        // before Android 8.0 no separate install permission is needed
        if (Build.VERSION.SDK_INT >= 26
                ? activity.getPackageManager().canRequestPackageInstalls()
                : true) {
            View viewInflate = activity.getLayoutInflater().inflate(2131427375, null, false);
            // missingId is set before each lookup, so the exception below names the view that was
            // actually absent.
            int missingId = 2131231119;
            ProgressBar progressBar =
                    (ProgressBar) I2.d_2.y(viewInflate, 2131231119);
            if (progressBar != null) {
                missingId = 2131231242;
                TextView textView = (TextView) I2.d_2.y(viewInflate, 2131231242);
                if (textView != null) {
                    missingId = 2131231248;
                    TextView textView2 = (TextView) I2.d_2.y(viewInflate, 2131231248);
                    if (textView2 != null) {
                        // The root view is cast to LinearLayout, so the layout's root must be one.
                        LinearLayout linearLayout = (LinearLayout) viewInflate;
                        // Only the progress bar and the first text view go into the binding; the
                        // second text view only gets a fixed string resource here.
                        ProgressBinding progressViews = new ProgressBinding();
                        progressViews.progressBar = progressBar;
                        progressViews.progressText = textView;
                        textView2.setText(2131689770);
                        o1.b_2 builder = new o1.b_2(activity);
                        b_2 params = (b_2) builder.f_2;
                        params.o = linearLayout;
                        params.k = false;
                        // The dialog is created before the download starts and is handed to
                        // DownloadWithProgress together with the manager, info, activity and
                        // progress binding.
                        AlertDialog dialog = builder.h();
                        x_2.q(
                                LifecycleOwnerKt.getLifecycleScope(activity),
                                null,
                                null,
                                new DownloadWithProgress(
                                        manager, updateInfo, dialog, activity, progressViews, null),
                                3);
                        return;
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the id into its
            // resource name for the message.
            String message =
                    "Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }
        // Without install permission no download starts; instead, a dialog with two text resources
        // and two buttons is shown, the second wired to a DialogClickListener built with 3 and the
        // activity.
        o1.b_2 permissionBuilder = new o1.b_2(activity);
        b_2 permissionParams = (b_2) permissionBuilder.f_2;
        permissionParams.d = permissionParams.a.getText(2131689780);
        permissionParams.f = permissionParams.a.getText(2131689779);
        permissionBuilder.i(2131689499);
        permissionBuilder.j(
                2131689721,
                new DialogClickListener(3, activity));
        permissionBuilder.h();
    }
}
