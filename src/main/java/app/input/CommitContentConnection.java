package app.input;

import A0.h_2;
import B0.p_2;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final p_2 callback;

    public CommitContentConnection(InputConnection inputConnection, p_2 listener) {
        // false makes the wrapper immutable, so setTarget cannot swap the wrapped connection
        // later.
        super(inputConnection, false);
        this.callback = listener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i3, Bundle bundle) {
        h_2 payload = null;
        // InputContentInfo is only wrapped on API 25 and up. A null info or an older API passes a
        // null payload.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            payload = new h_2(16, new ContentInfoHolder(inputContentInfo));
        }
        // If the callback returns true, the wrapped connection is never called.
        if (this.callback.b(payload, i3, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i3, bundle);
    }
}
