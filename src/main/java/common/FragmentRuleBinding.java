/*
 * Holds the rule editor's views in public final fields, each assigned once by the constructor from
 * views passed in; the class does no inflating or lookup itself. Other code reads the fields
 * directly, as ResultCallback does with soundName after a pick.
 */
package common;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of the rule editor (layout fragment_rule). firstSlider is the volume in percent,
 * secondSlider the longest play time in seconds; firstSwitch loops until dismissed, secondSwitch
 * vibrates, thirdSwitch ignores outgoing messages; firstInput holds the include keywords and
 * secondInput the exclude keywords.
 */
public final class FragmentRuleBinding {
    /**
     * The root is a ScrollView, so the whole editor scrolls as one.
     */
    public final ScrollView root;
    public final MaterialButton pickButton;
    public final MaterialButton previewButton;
    public final MaterialButton saveButton;
    public final TextInputEditText secondInput;
    public final TextInputEditText firstInput;
    public final Slider firstSlider;
    public final Slider secondSlider;
    public final MaterialSwitch secondSwitch;
    public final MaterialSwitch thirdSwitch;
    public final MaterialSwitch firstSwitch;
    /**
     * Shows the picked sound's display name; ResultCallback rewrites it after each pick.
     */
    public final TextView soundName;
    public final TextView secondSliderLabel;
    public final TextView firstSliderLabel;
    public final TextView titleText;

    /**
     * Parameters are positional, many share a type, and their order differs from the field order,
     * with secondInput before firstInput and secondSwitch before firstSwitch; swapping two of the
     * same type compiles but wires the wrong view.
     */
    public FragmentRuleBinding(ScrollView root, MaterialButton pickButton, MaterialButton previewButton,
            MaterialButton saveButton, TextInputEditText secondInput, TextInputEditText firstInput,
            Slider firstSlider, Slider secondSlider, MaterialSwitch secondSwitch, MaterialSwitch thirdSwitch,
            MaterialSwitch firstSwitch, TextView soundName, TextView secondSliderLabel,
            TextView firstSliderLabel, TextView titleText) {
        this.root = root;
        this.pickButton = pickButton;
        this.previewButton = previewButton;
        this.saveButton = saveButton;
        this.secondInput = secondInput;
        this.firstInput = firstInput;
        this.firstSlider = firstSlider;
        this.secondSlider = secondSlider;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.firstSwitch = firstSwitch;
        this.soundName = soundName;
        this.secondSliderLabel = secondSliderLabel;
        this.firstSliderLabel = firstSliderLabel;
        this.titleText = titleText;
    }
}
