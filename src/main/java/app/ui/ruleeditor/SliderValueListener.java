/*
 * Keeps the two slider value labels of RuleEditorFragment up to date as the sliders move. Kind 0
 * formats the first slider's value into the first label, and any other kind formats the second.
 * The value is cut to int before formatting, so 7.9 shows as 7. It reads the fragment's binding on
 * every change, so that binding must still be set.
 */
package app.ui.ruleeditor;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

import common.FragmentRuleBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SliderValueListener implements Slider.OnChangeListener {
    public final int kind;
    public final RuleEditorFragment fragment;

    public SliderValueListener(RuleEditorFragment ruleEditorFragment, int i) {
        this.kind = i;
        this.fragment = ruleEditorFragment;
    }

    public final void onValueChange(Slider obj, float f, boolean fromUser) {
        switch (this.kind) {
            // Kind 0 is attached to the first slider and 1 to the second, as set in onViewCreated.
            case 0:
                Slider slider = (Slider) obj;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                FragmentRuleBinding fragmentRuleBinding = this.fragment.binding;
                Intrinsics.checkNotNull(fragmentRuleBinding);
                ((TextView) fragmentRuleBinding.firstSliderLabel).setText(this.fragment.getString(2131689711, (int) f));
                break;
            default:
                Slider slider2 = (Slider) obj;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intrinsics.checkNotNullParameter(slider2, "<anonymous parameter 0>");
                FragmentRuleBinding fragmentRuleBinding2 = this.fragment.binding;
                Intrinsics.checkNotNull(fragmentRuleBinding2);
                ((TextView) fragmentRuleBinding2.secondSliderLabel).setText(this.fragment.getString(2131689697, (int) f));
                break;
        }
    }
}
