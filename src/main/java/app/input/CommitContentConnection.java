/*
 * Wraps an InputConnection so that content a keyboard commits, such as an image, is offered first
 * to a listener. It reaches the wrapped connection only when the listener returns false.
 */
package app.input;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener callback;

    public CommitContentConnection(InputConnection inputConnection, InputConnectionCompat.OnCommitContentListener listener) {
        // Passing false makes the wrapper non-mutable, so its target cannot be swapped later with
        // setTarget.
        super(inputConnection, false);
        this.callback = listener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i3, Bundle bundle) {
        InputContentInfoCompat payload = null;
        // Below API 25, or for null info, the listener receives null instead of a wrapped payload.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            payload = InputContentInfoCompat.wrap(inputContentInfo);
        }
        if (this.callback.onCommitContent(payload, i3, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i3, bundle);
    }
}
