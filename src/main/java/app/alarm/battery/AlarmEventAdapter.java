/*
 * Shows AlarmEvent rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * with diffCallback. onCreateViewHolder inflates the row, checks that its three child views exist
 * and wraps them in an AlarmEventViewHolder. onBindViewHolder writes a summary from the receive
 * time, chat title and outcome, and puts the event text in the message view. It then hides the
 * preview, or loads the image file into it with Coil and attaches a ClickListener that carries the
 * path.
 */
package app.alarm.battery;

import alarmui.ClickListener;
import alarmui.RowDiffCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bindings.EventItemBinding;

import callbacks.ItemClickCallback;

import formats.ThreadLocalFormat;

import i2.h_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.data.db.AlarmEvent;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;
import kotlin.text.StringsKt;

/**
 * Список классификаций, видных пользователю: что сработало, а что нет и почему.
 */
public final class AlarmEventAdapter extends ListAdapter {
    
    /// Formats the time an event was received.
    public static final ThreadLocalFormat dateFormat = new ThreadLocalFormat(7);
    /**
     * ListAdapter compares old and new lists with this callback on each submitList, and one static
     * instance serves every adapter.
     */
    public static final RowDiffCallback diffCallback = new RowDiffCallback(1);
    
    public final kotlin.jvm.functions.Function1 onItemClick;
    
    public AlarmEventAdapter(ItemClickCallback onItemClick) {
        super(diffCallback);
        this.onItemClick = onItemClick;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        h_2.e(parent, "parent");
        var inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        var view = inflater.inflate(2131427385, parent, false);
        // missingId is set before each lookup, so if one returns null the thrown message names the
        // first absent view.
        int missingId = R.id.imagePreview;
        var imagePreview = (ImageView) I2.d_2.y(view, R.id.imagePreview);
        if (imagePreview != null) {
            missingId = R.id.icText;
            var icText = (TextView) I2.d_2.y(view, R.id.icText);
            if (icText != null) {
                missingId = R.id.outcome;
                var outcome = (TextView) I2.d_2.y(view, R.id.outcome);
                if (outcome != null) {
                    var root = (LinearLayout) view;
                    var binding = new EventItemBinding();
                    binding.root = root;
                    binding.imagePreview = imagePreview;
                    // The icText view is stored as messageText and the outcome view as
                    // summaryText, and onBindViewHolder writes through those fields.
                    binding.messageText = icText;
                    binding.summaryText = outcome;
                    return new AlarmEventViewHolder(binding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlarmEventViewHolder holder_ = (AlarmEventViewHolder) holder;
        var item = (AlarmEvent)getItem(position);
        EventItemBinding binding = holder_.binding;
        Context context = ((LinearLayout) binding.root).getContext();
        Object format = dateFormat.get();
        h_2.b(format);
        // getReceivedAt is taken as epoch milliseconds, as Date(long) expects.
        var date = new Date(item.getReceivedAt());
        var formattedDate = ((SimpleDateFormat) format).format(date);
        String outcome;
        // A fired event uses a fixed string; a skipped one formats its skip reason into another,
        // and a null reason becomes "" so the placeholder doesn't show the text null.
        if (item.getFired()) {
            int event = 2131689579;
            outcome = context.getString(event);
        } else {
            int event = 2131689581;
            String skipReason = item.getSkipReason();
            String args = (skipReason == null) ? "" : skipReason;
            outcome = context.getString(event, new Object[] { args });
        }
        h_2.b(outcome);
        int event = 2131689580;
        String icText = context.getString(event,
                new Object[] { formattedDate, item.getChatTitle(), outcome });
        ((TextView) binding.summaryText).setText(icText);
        ((TextView) binding.messageText).setText(item.getText());
        
        var imagePreview = (ImageView) binding.imagePreview;
        h_2.d(imagePreview, "imagePreview");
        var imagePath = item.getImagePath();
        // A null or blank path, or one that is not an existing regular file counts
        // as no image.
        if (imagePath == null || StringsKt.isBlank(imagePath) || !new File(imagePath).isFile()) {
            imagePath = null;
        }
        // Holders are recycled, so the preview is set GONE (8) and its listener cleared, which
        // stops an earlier row's image or click handler from staying on a row without an image.
        if (imagePath == null) {
            imagePreview.setVisibility(8);
            imagePreview.setOnClickListener(null);
            return;
        }
        imagePreview.setVisibility(0);
        var framePath = new File(imagePath);
        ImageLoader imageLoader = Coil.imageLoader(imagePreview.getContext());
        final var request = new ImageRequest.Builder(imagePreview.getContext());
        request.data(framePath);
        request.target(imagePreview);
        request.transformations(new RoundedCornersTransformation());
        // enqueue loads the file in the background into the target view, with the rounded-corner
        // transformation applied.
        imageLoader.enqueue(request.build());
        imagePreview.setOnClickListener(new ClickListener(this, 1, imagePath));
    }
}
