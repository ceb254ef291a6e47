/*
 * Binds each ChatRow of a diffed list into an item row: a circular avatar loaded from the chat's
 * photo file with generated initials as placeholder, the chat title, a subtitle made of the
 * chat-kind label plus optional feature labels, and a watch switch. Holders are made once per row
 * view and rebound as rows scroll, so every bind resets the switch state and both listeners to the
 * current row. Switch flips reach onToggle through CheckedChangeListener; row taps go to a
 * ClickListener built with this adapter and the row.
 */
package alarmui;

import databinding.ItemChatBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.List;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.telegram.ChatInfo;
import kotlin.collections.CollectionsKt;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import kotlin.text.StringsKt;

public final class ChatListAdapter extends ListAdapter {
    /**
     * Receives the row as it was bound and the switch's new checked state; invoked from
     * CheckedChangeListener.
     */
    public final Function2 onToggle;
    public final Function1 onClick;
    /**
     * Shared kind-0 callback: rows are the same item when their chat ids match and unchanged when
     * ChatRow.equals holds, so a flag or title change rebinds the row in place.
     */
    public static final RowDiffCallback ITEM_DIFF = new RowDiffCallback(0);

    public ChatListAdapter(Function2 onToggle, Function1 onClick) {
        super(ITEM_DIFF);
        this.onToggle = onToggle;
        this.onClick = onClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RowViewHolder viewHolder = (RowViewHolder) holder;
        ChatRow row = (ChatRow) getItem(i);
        ItemChatBinding binding = viewHolder.binding;
        Context context = binding.root.getContext();

        // Built fresh on every bind from this row's title and id, so its color and initials always
        // match the chat being shown.
        InitialsAvatarDrawable placeholder = new InitialsAvatarDrawable(row.chat.title, row.chat.id);
        ChatInfo chat = row.chat;
        String str = chat.photoPath;
        
        ImageView imageAvatar = binding.imageAvatar;
        Intrinsics.checkNotNullExpressionValue(imageAvatar, "imageAvatar");
        
        // A null, empty or whitespace-only path leaves file null; for example "  " gives no file
        // at all.
        String photoPath = null;
        if (str != null && !StringsKt.isBlank(str))
            photoPath = str;
            
        File file = null;
        if (photoPath != null) {
            file = new File(photoPath);
        }
        
        ImageLoader imageLoader = Coil.imageLoader(imageAvatar.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(imageAvatar.getContext());
        // With null data Coil shows the fallback, a missing or unreadable file shows the error
        // drawable, and the placeholder shows while loading, so all three cases show the initials
        // avatar; the circle crop makes a real photo match that circle.
        request.data(file);
        request.target(imageAvatar);
        request.placeholder(placeholder);
        request.error(placeholder);
        request.fallback(placeholder);
        request.transformations(new CircleCropTransformation());
        imageLoader.enqueue(request.build());

        binding.textTitle.setText(chat.title);

        int labelRes;
        // Each of the five kind ordinals maps to its own label string; any other ordinal throws
        // instead of leaving labelRes unset.
        switch (chat.kind.ordinal()) {
            case 0: labelRes = 2131689583; break;
            case 1: labelRes = 2131689586; break;
            case 2: labelRes = 2131689585; break;
            case 3: labelRes = 2131689584; break;
            case 4: labelRes = 2131689587; break;
            default: throw new kotlin.NoWhenBranchMatchedException();
        }
        String string = context.getString(labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

        // Optional labels keep a fixed order: custom sound first, then keywords.
        List labels = kotlin.collections.CollectionsKt.createListBuilder();
        if (row.hasCustomSound)
            labels.add("своя мелодия");
        if (row.hasKeywords)
            labels.add("фильтр по словам");

        List builtLabels = CollectionsKt.build(labels);
        // With no optional labels the subtitle is the kind label alone; with both flags set it
        // reads kind label · sound label · keyword label, with the same separator between every
        // part.
        String string2 = builtLabels.isEmpty() ? string : string + " · " + CollectionsKt.joinToString(builtLabels, " · ", "", "", -1, "...", null);
        binding.textSubtitle.setText(string2);

        MaterialSwitch materialSwitch = binding.switchWatch;
        // The holder may be recycled from another row, so the old listener is detached first;
        // otherwise setChecked would fire it and report a toggle the user never made.
        materialSwitch.setOnCheckedChangeListener(null);
        materialSwitch.setChecked(row.watched);
        // The new listener captures this row, so a later flip reports this chat and no other.
        materialSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, row));
        
        binding.root.setOnClickListener(new ClickListener(this, 0, row));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing false uses the parent only for layout params and leaves attaching the view to
        // RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427384, viewGroup, false);
        // i always holds the id currently being tried, so the chain stops at the first null result
        // and the exception names that exact resource.
        int i = 2131230958;
        ImageView imageView = (ImageView) I2.d_2.y(inflate, 2131230958);
        if (imageView != null) {
            i = 2131231209;
            MaterialSwitch materialSwitch = (MaterialSwitch) I2.d_2.y(inflate, 2131231209);
            if (materialSwitch != null) {
                i = 2131231249;
                TextView textView = (TextView) I2.d_2.y(inflate, 2131231249);
                if (textView != null) {
                    i = 2131231251;
                    TextView textView2 = (TextView) I2.d_2.y(inflate, 2131231251);
                    if (textView2 != null) {
                        // The inflated root must be a LinearLayout for this cast to succeed.
                        return new RowViewHolder(new ItemChatBinding((LinearLayout) inflate, imageView, materialSwitch, textView, textView2));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
