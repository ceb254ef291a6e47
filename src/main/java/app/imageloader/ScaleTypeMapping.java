/*
 * Builds ordinal lookup tables that turn enum constants into 1-based case numbers for switch
 * statements. Each entry is set inside its own NoSuchFieldError guard, so a constant missing at
 * runtime leaves its slot at 0, where no case matches.
 */
package app.imageloader;

import android.widget.ImageView;

import app.fetch.DataSource;
import app.view.measure.ScaleMode;

public abstract class ScaleTypeMapping {

    public static final int[] $SwitchMap$app$fetch$ImageMode;

    static {
        int[] modeOrdinals = new int[DataSource.values().length];
        try {
            modeOrdinals[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            modeOrdinals[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            modeOrdinals[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            modeOrdinals[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        // Only FIT_START, FIT_CENTER, FIT_END and CENTER_INSIDE get cases 1 to 4; every other
        // ScaleType stays 0. This is the table stored in the public field.
        int[] scaleTypeOrdinals = new int[ImageView.ScaleType.values().length];
        try {
            scaleTypeOrdinals[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            scaleTypeOrdinals[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            scaleTypeOrdinals[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            scaleTypeOrdinals[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$fetch$ImageMode = scaleTypeOrdinals;
        int[] scaleModeOrdinals = new int[ScaleMode.values().length];
        try {
            scaleModeOrdinals[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            scaleModeOrdinals[1] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
