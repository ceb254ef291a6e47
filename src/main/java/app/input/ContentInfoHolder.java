/*
 * Adapts the platform InputContentInfo to ContentInfoSource. Each call is forwarded to the held
 * object, and getContentInfo hands out that object itself.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoHolder implements ContentInfoSource {
    public final InputContentInfo info;

    public ContentInfoHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
        // The arguments follow the platform constructor: the content URI, its description, then an
        // optional link URI.
        this.info = new InputContentInfo(uri, clipDescription, uri2);
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Object getContentInfo() {
        return this.info;
    }

    public ContentInfoHolder(Object obj) {
        // Adopts an existing platform object; any other type fails the cast.
        this.info = (InputContentInfo) obj;
    }
}
