/*
 * Pushes the search field's trimmed text into the chats screen's searchQuery after each edit, so "
 * cat " is sent as "cat".
 */
package alarmui;

import android.text.Editable;
import android.text.TextWatcher;

import u2.s_2;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final ChatsFragment owner;

    public SearchTextWatcher(ChatsFragment chatsFragment) {
        this.owner = chatsFragment;
    }

    public void afterTextChanged(Editable s) {
        s_2 query = this.owner.searchQuery;
        String result;
        if (s != null) {
            String text = s.toString();
            if (text != null) {
                result = StringsKt.trim(text).toString();
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        // A null editable sends an empty string, so searchQuery.c never receives null.
        query.c(result != null ? result : "");
    }

    /**
     * Only the finished text matters, so the two earlier callbacks do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
