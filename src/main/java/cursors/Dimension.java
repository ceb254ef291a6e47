/*
 * Static forwarders to Room's CursorUtil: the OrThrow form throws when the column is missing, and
 * the other returns -1 instead.
 */
package cursors;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Name adapter: hands on to Room's CursorUtil. */
public final class Dimension {
    private Dimension() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }
}
