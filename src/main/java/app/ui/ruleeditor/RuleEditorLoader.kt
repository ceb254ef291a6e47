package app.ui.ruleeditor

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
    // The view can be destroyed while the lookup suspends; then nothing is bound.
    val b = binding ?: return
    soundUri = rule.soundUri
    b.soundName.text = soundTitle(rule.soundUri)
    // Only the slider is clamped to 10..100; a stored 5 puts it at 10, but the label still reads
    // 5.
    b.volumeSlider.value = rule.volumePercent.coerceIn(10, 100).toFloat()
    b.volumeValue.text = getString(R.string.volume_fmt, rule.volumePercent)
    b.maxDurationSlider.value = rule.maxDurationSeconds.coerceIn(10, 600).toFloat()
    b.maxDurationValue.text = getString(R.string.duration_fmt, rule.maxDurationSeconds)
    b.loopSwitch.isChecked = rule.loopUntilDismissed
    b.vibrateSwitch.isChecked = rule.vibrate
    b.ignoreOutgoingSwitch.isChecked = rule.ignoreOutgoing
    b.keywordsInclude.setText(rule.keywordsInclude)
    b.keywordsExclude.setText(rule.keywordsExclude)
}
