/*
 * Draws a filled circle colored by a chat id, with up to three uppercase initials of the title
 * centered on it; the adapter uses it whenever no photo is shown. Color and initials are fixed at
 * construction, and draw only sizes the text to the current bounds.
 */
package alarmui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class InitialsAvatarDrawable extends Drawable {
    public static final int[] AVATAR_COLORS = {
            Color.parseColor("#E17076"), Color.parseColor("#7BC862"),
            Color.parseColor("#E5CA77"), Color.parseColor("#65AADD"),
            Color.parseColor("#A695E7"), Color.parseColor("#EE7AAE"),
            Color.parseColor("#6EC9CB"),
    };

    public final Paint circlePaint;
    public final Paint textPaint;
    public final String initials;

    public InitialsAvatarDrawable(String title, long id) {
        Intrinsics.checkNotNullParameter(title, "title");

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Java's % keeps the sign of id, so the second step folds negative remainders into 0..6:
        // id -10 gives -3, then (-3+7)%7 = 4; id 15 gives 1 at both steps.
        long key = id % AVATAR_COLORS.length;
        int index = (int) (((key + AVATAR_COLORS.length) % AVATAR_COLORS.length));
        circlePaint.setColor(AVATAR_COLORS[index]);
        this.circlePaint = circlePaint;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(-1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.textPaint = textPaint;

        // first letter or digit of every word, words without one are skipped
        List<String> words = StringsKt.split(title, new char[]{' ', (char) 160}, false, 0);
        // Runs of spaces give empty words, which FirstLetterFn maps to null and filterNotNull
        // drops.
        kotlin.sequences.Sequence mapped = kotlin.sequences.SequencesKt.map(CollectionsKt.asSequence(words), FirstLetterFn.INSTANCE);
        kotlin.sequences.Sequence letters = kotlin.sequences.SequencesKt.filterNotNull(mapped);
        // Sequences are lazy, so words after the third initial are never examined; "  my (team)
        // chat room" gives MTC. The root locale keeps uppercasing independent of device language.
        String upperCase = kotlin.sequences.SequencesKt.joinToString(
                kotlin.sequences.SequencesKt.take(letters, 3),
                "", "", "", -1, "...", null)
                .toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        this.initials = upperCase;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Rect bounds = getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        // The radius fits the smaller side: bounds of 100x80 give radius 40 and a text size of 36.
        float radius = Math.min(bounds.width(), bounds.height()) / 2.0f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        String str = initials;
        // A title with no letters or digits yields empty initials, leaving just the colored
        // circle.
        if (str.length() == 0) {
            return;
        }
        textPaint.setTextSize(radius * 0.9f);
        // ascent is negative and descent positive, so their average is the offset from baseline to
        // glyph middle; ascent -20 and descent 5 give -7.5, putting the baseline 7.5 below center
        // so the text sits centered.
        float ascent = (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(str, bounds.exactCenterX(), bounds.exactCenterY() - ascent, textPaint);
    }

    @Override
    public void setAlpha(int i) {
        circlePaint.setAlpha(i);
        textPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the circle takes the filter; the text paint keeps its own color.
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
