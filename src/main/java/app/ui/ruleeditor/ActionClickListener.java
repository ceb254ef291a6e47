/*
 * Handles clicks for the three buttons of RuleEditorFragment, choosing the action by the kind
 * passed in at construction. Kind 0 opens the audio picker, and kind 1 starts or stops a sound
 * preview through AlarmPlayer. Any other kind builds a WatchRule and passes a RuleSaver for it to
 * x_2.q with the view lifecycle scope. Each branch reads or changes fields of the fragment, such
 * as previewing, binding and audioPicker, so it relies on the fragment's view still existing.
 */
package app.ui.ruleeditor;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.alarm2.AlarmPlayer;

import com.google.android.material.button.MaterialButton;

import common.FragmentRuleBinding;

import r2.x_2;

import kotlin.jvm.internal.Intrinsics;

import uz.adizoff.tgalarm.data.db.WatchRule;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final RuleEditorFragment fragment;

    public ActionClickListener(RuleEditorFragment ruleEditorFragment, int i) {
        this.kind = i;
        this.fragment = ruleEditorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MaterialButton materialButton;
        // i is the preview button label set after a preview stops, and i2 is the label set after
        // one starts.
        int i = 2131689707;
        int i2 = 2131689708;
        switch (this.kind) {
            case 0:
                RuleEditorFragment ruleEditorFragment = this.fragment;
                Intrinsics.checkNotNullParameter(ruleEditorFragment, "this$0");
                String[] strArr = {"audio/*"};
                ruleEditorFragment.audioPicker.launch(strArr);
                break;
            case 1:
                RuleEditorFragment ruleEditorFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(ruleEditorFragment2, "this$0");
                // There are three outcomes. If this editor is previewing, it stops. If some other
                // playback is running, it only stops that one. Otherwise it starts a preview. For
                // example, with a sound already playing from elsewhere, the first click stops it
                // and a second click starts the preview.
                if (ruleEditorFragment2.previewing) {
                    AlarmPlayer alarmPlayer = AlarmPlayer.INSTANCE;
                    alarmPlayer.stop(ruleEditorFragment2.requireContext());
                    ruleEditorFragment2.previewing = false;
                    FragmentRuleBinding fragmentRuleBinding = ruleEditorFragment2.binding;
                    // The binding may be null once the view is gone, and then the label update is
                    // skipped.
                    if (fragmentRuleBinding != null && (materialButton = (MaterialButton) fragmentRuleBinding.previewButton) != null) {
                        materialButton.setText(i);
                    }
                } else {
                    if (AlarmPlayer.playing) {
                        AlarmPlayer.INSTANCE.stop(ruleEditorFragment2.requireContext());
                        ruleEditorFragment2.previewing = false;
                        FragmentRuleBinding fragmentRuleBinding2 = ruleEditorFragment2.binding;
                        if (fragmentRuleBinding2 != null && (materialButton = (MaterialButton) fragmentRuleBinding2.previewButton) != null) {
                            materialButton.setText(i);
                        }
                    } else {
                        // The preview plays a rule built from the widgets as they are at click
                        // time, so unsaved edits are heard.
                        AlarmPlayer alarmPlayer3 = AlarmPlayer.INSTANCE;
                        Context context = ruleEditorFragment2.requireContext();
                        WatchRule rule = ruleEditorFragment2.buildRule();
                        alarmPlayer3.start(context, rule);
                        ruleEditorFragment2.previewing = true;
                        FragmentRuleBinding fragmentRuleBinding3 = ruleEditorFragment2.binding;
                        if (fragmentRuleBinding3 != null && (materialButton = (MaterialButton) fragmentRuleBinding3.previewButton) != null) {
                            materialButton.setText(i2);
                        }
                    }
                }
                break;
            // Any kind other than 0 and 1 lands here; the fragment passes 2 for the save button.
            default:
                RuleEditorFragment ruleEditorFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(ruleEditorFragment3, "this$0");
                // The rule is captured at click time and handed to RuleSaver, so later edits do
                // not change what is passed along.
                WatchRule savedRule = ruleEditorFragment3.buildRule();
                x_2.q(LifecycleOwnerKt.getLifecycleScope(ruleEditorFragment3.getViewLifecycleOwner()), null, null, new RuleSaver(ruleEditorFragment3, savedRule, null), 3);
                break;
        }
    }
}
