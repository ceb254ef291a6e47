/*
 * Edits the alarm rule for one chat, identified by the chat_id and title fragment arguments.
 * onCreateView inflates the layout and binds every required child view, and onViewCreated wires
 * the slider and button listeners. onViewCreated then either restores the picked sound from saved
 * state or passes a RuleEditorLoader to x_2.q. buildRule turns the current widget values into a
 * WatchRule, which the preview and save clicks use. The binding field is only set between
 * onCreateView and onDestroyView, and the listeners read it through this fragment. The previewing
 * flag is shared with ActionClickListener and cleared in onPause.
 */
package app.ui.ruleeditor;

import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.alarm2.AlarmPlayer;

import callbacks.ResultCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

import common.FragmentRuleBinding;

import r2.x_2;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import util.ViewBindingUtil;

import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.data.db.WatchRule;

public final class RuleEditorFragment extends Fragment {
    /**
     * The launcher is registered in a field initializer because registerForActivityResult must be
     * called before the fragment is created.
     */
    public final ActivityResultLauncher audioPicker = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ResultCallback(5, this));
    /**
     * Non-null only from onCreateView until onDestroyView; the listeners and buildRule assume it
     * is set.
     */
    public FragmentRuleBinding binding;
    /**
     * True while a preview started by ActionClickListener is playing. It decides whether the next
     * preview click, or onPause, stops playback.
     */
    public boolean previewing;
    /**
     * The picked sound as a URI string, or null if none. It is kept across recreation under the
     * key sound_uri.
     */
    public String soundUri;

    /**
     * Returns a label for a sound URI string. A null or blank value gives a string resource.
     * Otherwise the method tries the content resolver's display name and, if that is missing,
     * returns the string itself. For example, a URI whose first row has _display_name "bell.mp3"
     * gives "bell.mp3".
     */
    public final String displayName(String str) {
        if (str != null && !StringsKt.isBlank(str)) {
            Object result;
            // any failure of the lookup falls back to the raw string
            try {
                // A null cursor, a missing _display_name column or an empty cursor each leave
                // result null, which later falls back to str.
                Cursor cursorQuery = requireContext().getContentResolver().query(Uri.parse(str), null, null, null, null);
                if (cursorQuery == null) {
                    result = null;
                } else {
                    try {
                        // closeFinally closes the cursor on both the normal and the throwing path.
                        // On the throwing path the original exception is rethrown to the outer
                        // catch.
                        int columnIndex = cursorQuery.getColumnIndex("_display_name");
                        if (columnIndex >= 0 && cursorQuery.moveToFirst()) {
                            result = cursorQuery.getString(columnIndex);
                        } else {
                            result = null;
                        }
                    } catch (Throwable th) {
                        kotlin.io.CloseableKt.closeFinally(cursorQuery, th);
                        throw th;
                    }
                    kotlin.io.CloseableKt.closeFinally(cursorQuery, null);
                }
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            // A Result.Failure counts as no name, so any exception ends in the same fallback as a
            // missing name.
            String str2 = (String) (!(result instanceof Result.Failure) ? result : null);
            if (str2 != null) {
                return str2;
            }
            return str;
        }
        // Null or blank input never reaches the content resolver.
        String string = getString(2131689706);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final void onPause() {
        // stop is called only when this editor started the preview, so leaving the screen does not
        // leave the preview sound playing.
        if (this.previewing) {
            AlarmPlayer.INSTANCE.stop(requireContext());
            this.previewing = false;
        }
        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // onCreateView always sets binding or throws, so it is non-null here.
        FragmentRuleBinding fragmentRuleBinding = this.binding;
        Intrinsics.checkNotNull(fragmentRuleBinding);
        // Without arguments nothing is wired, and the method falls through to the
        // IllegalStateException at the end.
        BaseBundle baseBundle = getArguments();
        if (baseBundle != null) {
            String string = baseBundle.getString("title");
            if (string == null) {
                string = "";
            }
            ((TextView) fragmentRuleBinding.titleText).setText(string);
            FragmentRuleBinding fragmentRuleBinding2 = this.binding;
            Intrinsics.checkNotNull(fragmentRuleBinding2);
            ((Slider) fragmentRuleBinding2.firstSlider).addOnChangeListener(new SliderValueListener(this, 0));
            FragmentRuleBinding fragmentRuleBinding3 = this.binding;
            Intrinsics.checkNotNull(fragmentRuleBinding3);
            ((Slider) fragmentRuleBinding3.secondSlider).addOnChangeListener(new SliderValueListener(this, 1));
            FragmentRuleBinding fragmentRuleBinding4 = this.binding;
            Intrinsics.checkNotNull(fragmentRuleBinding4);
            ((MaterialButton) fragmentRuleBinding4.pickButton).setOnClickListener(new ActionClickListener(this, 0));
            FragmentRuleBinding fragmentRuleBinding5 = this.binding;
            Intrinsics.checkNotNull(fragmentRuleBinding5);
            ((MaterialButton) fragmentRuleBinding5.previewButton).setOnClickListener(new ActionClickListener(this, 1));
            FragmentRuleBinding fragmentRuleBinding6 = this.binding;
            Intrinsics.checkNotNull(fragmentRuleBinding6);
            ((MaterialButton) fragmentRuleBinding6.saveButton).setOnClickListener(new ActionClickListener(this, 2));
            // Recreated after a configuration change: the restored views and the saved sound hold
            // the edits, so the stored rule is not loaded over them.
            if (savedInstanceState != null) {
                // The key must match the one written in onSaveInstanceState. A null saved value
                // gives the fallback label from displayName.
                this.soundUri = savedInstanceState.getString("sound_uri");
                fragmentRuleBinding.soundName.setText(displayName(this.soundUri));
                return;
            }
            x_2.q(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, null, new RuleEditorLoader(this, null), 3);
            return;
        }
        // Reached only when getArguments returned null.
        throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onViewCreated.
        outState.putString("sound_uri", this.soundUri);
    }

    /**
     * Must run while the view exists, because binding is checked non-null first. Arguments are
     * read again on each call.
     */
    public final WatchRule buildRule() {
        FragmentRuleBinding fragmentRuleBinding = this.binding;
        Intrinsics.checkNotNull(fragmentRuleBinding);
        BaseBundle baseBundle = getArguments();
        if (baseBundle == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // getLong returns 0 when chat_id is absent, so a missing id is not rejected here.
        long j = baseBundle.getLong("chat_id");
        BaseBundle baseBundle2 = getArguments();
        if (baseBundle2 == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        String string = baseBundle2.getString("title");
        String title = string == null ? "" : string;
        String soundUri = this.soundUri;
        // Slider values are floats cut to int by the cast, so 12.7 becomes 12.
        int firstValue = (int) ((Slider) fragmentRuleBinding.firstSlider).getValue();
        boolean firstChecked = ((MaterialSwitch) fragmentRuleBinding.firstSwitch).isChecked();
        int secondValue = (int) ((Slider) fragmentRuleBinding.secondSlider).getValue();
        boolean secondChecked = ((MaterialSwitch) fragmentRuleBinding.secondSwitch).isChecked();
        Editable firstEditable = ((TextInputEditText) fragmentRuleBinding.firstInput).getText();
        String firstText = null;
        // Text is trimmed, and a null Editable becomes the empty string. For example, "  5 "
        // becomes "5".
        if (firstEditable != null) {
            String raw = firstEditable.toString();
            if (raw != null) {
                firstText = StringsKt.trim((CharSequence) raw).toString();
            }
        }
        Editable secondEditable = ((TextInputEditText) fragmentRuleBinding.secondInput).getText();
        String secondText = null;
        if (secondEditable != null) {
            String raw2 = secondEditable.toString();
            if (raw2 != null) {
                secondText = StringsKt.trim((CharSequence) raw2).toString();
            }
        }
        String firstValueText = firstText == null ? "" : firstText;
        String secondValueText = secondText == null ? "" : secondText;
        boolean thirdChecked = ((MaterialSwitch) fragmentRuleBinding.thirdSwitch).isChecked();
        // The third constructor argument is always true, whatever the widgets show.
        return new WatchRule(j, title, true, soundUri, firstValue, firstChecked, secondValue, secondChecked, firstValueText, secondValueText, thirdChecked);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // i always holds the ID of the view being looked up. When a lookup fails, the exception
        // names that view.
        View viewInflate = layoutInflater.inflate(2131427379, viewGroup, false);
        int i = R.id.actionPick;
        MaterialButton materialButton = (MaterialButton) ViewBindingUtil.findChildViewById(viewInflate, R.id.actionPick);
        if (materialButton != null) {
            i = R.id.actionPreview;
            MaterialButton materialButton2 = (MaterialButton) ViewBindingUtil.findChildViewById(viewInflate, R.id.actionPreview);
            if (materialButton2 != null) {
                i = R.id.btnSave;
                MaterialButton materialButton3 = (MaterialButton) ViewBindingUtil.findChildViewById(viewInflate, R.id.btnSave);
                if (materialButton3 != null) {
                    i = R.id.inputCooldown;
                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindingUtil.findChildViewById(viewInflate, R.id.inputCooldown);
                    if (textInputEditText != null) {
                        i = R.id.inputKeywords;
                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindingUtil.findChildViewById(viewInflate, R.id.inputKeywords);
                        if (textInputEditText2 != null) {
                            i = R.id.sliderFreq;
                            Slider slider = (Slider) ViewBindingUtil.findChildViewById(viewInflate, R.id.sliderFreq);
                            if (slider != null) {
                                i = R.id.sliderTime;
                                Slider slider2 = (Slider) ViewBindingUtil.findChildViewById(viewInflate, R.id.sliderTime);
                                if (slider2 != null) {
                                    i = R.id.swVibeEnabled;
                                    MaterialSwitch materialSwitch = (MaterialSwitch) ViewBindingUtil.findChildViewById(viewInflate, R.id.swVibeEnabled);
                                    if (materialSwitch != null) {
                                        i = R.id.swVibeIntense;
                                        MaterialSwitch materialSwitch2 = (MaterialSwitch) ViewBindingUtil.findChildViewById(viewInflate, R.id.swVibeIntense);
                                        if (materialSwitch2 != null) {
                                            i = R.id.switchEnabled;
                                            MaterialSwitch materialSwitch3 = (MaterialSwitch) ViewBindingUtil.findChildViewById(viewInflate, R.id.switchEnabled);
                                            if (materialSwitch3 != null) {
                                                i = R.id.textAction;
                                                TextView textView = (TextView) ViewBindingUtil.findChildViewById(viewInflate, R.id.textAction);
                                                if (textView != null) {
                                                    i = R.id.textPlayDur;
                                                    TextView textView2 = (TextView) ViewBindingUtil.findChildViewById(viewInflate, R.id.textPlayDur);
                                                    if (textView2 != null) {
                                                        i = R.id.textTime;
                                                        TextView textView3 = (TextView) ViewBindingUtil.findChildViewById(viewInflate, R.id.textTime);
                                                        if (textView3 != null) {
                                                            i = R.id.textTitle;
                                                            TextView textView4 = (TextView) ViewBindingUtil.findChildViewById(viewInflate, R.id.textTitle);
                                                            if (textView4 != null) {
                                                                // The layout root must be a ScrollView, or the cast
                                                                // throws.
                                                                this.binding = new FragmentRuleBinding((ScrollView) viewInflate, materialButton, materialButton2, materialButton3, textInputEditText, textInputEditText2, slider, slider2, materialSwitch, materialSwitch2, materialSwitch3, textView, textView2, textView3, textView4);
                                                                ScrollView root = (ScrollView) viewInflate;
                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported, because each lookup runs only if every earlier
        // one succeeded.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        // Clearing the binding lets the destroyed views go. Listener calls that use checkNotNull
        // on it would throw after this point.
        this.binding = null;
        super.onDestroyView();
    }
}
