/*
 * Fills the rule editor's controls from the stored watch rule for the chat_id argument. If no rule
 * is stored, it uses a new rule built from the chat_id and title arguments. RuleEditorLoader runs
 * this as a launch block.
 */
package app.ui.ruleeditor

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.data.db.WatchRule

private suspend fun RuleEditorFragment.loadRule() {
    val app = requireActivity().application as TgAlarmApp
    val existing = app.database.watchRules().get(requireArguments().getLong("chat_id"))
    val rule = existing ?: WatchRule(
        requireArguments().getLong("chat_id"),
        requireArguments().getString("title").orEmpty(),
    )
    // Stops without touching views if the view was destroyed while the database read was
    // suspended.
    val b = binding ?: return
    soundUri = rule.soundUri
    b.soundName.text = displayName(rule.soundUri)
    // Slider values are clamped to their ranges, so a stored 5 puts the slider at 10 while the
    // label still shows 5.
    b.firstSlider.value = rule.volumePercent.coerceIn(10, 100).toFloat()
    b.firstSliderLabel.text = getString(R.string.volume_fmt, rule.volumePercent)
    b.secondSlider.value = rule.maxDurationSeconds.coerceIn(10, 600).toFloat()
    b.secondSliderLabel.text = getString(R.string.duration_fmt, rule.maxDurationSeconds)
    b.firstSwitch.isChecked = rule.loopUntilDismissed
    b.secondSwitch.isChecked = rule.vibrate
    b.thirdSwitch.isChecked = rule.ignoreOutgoing
    b.firstInput.setText(rule.keywordsInclude)
    b.secondInput.setText(rule.keywordsExclude)
}

/** Runs [loadRule] as a launch block. */
class RuleEditorLoader(private val fragment: RuleEditorFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.loadRule()
}
