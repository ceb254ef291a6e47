/*
 * Abstracts committed input content: its URIs, description, permission request and underlying
 * platform object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoSource {
    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();

    Object getContentInfo();
}
