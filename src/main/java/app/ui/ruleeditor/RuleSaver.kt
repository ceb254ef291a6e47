/*
 * Saves an edited watch rule, shows a toast and pops the back stack. RuleSaver runs this as a
 * launch block for the rule editor.
 */
package app.ui.ruleeditor

import android.widget.Toast

import androidx.fragment.app.Fragment

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.data.db.WatchRule

private suspend fun Fragment.saveRule(rule: WatchRule) {
    // The stored rule is read before the upsert only to carry its enabled flag over; every other
    // field comes from the given rule.
    val existing = (requireActivity().application as TgAlarmApp).database.watchRules()
        .get(requireArguments().getLong("chat_id"))
    val app = requireActivity().application as TgAlarmApp
    // A new rule is saved enabled; an existing rule keeps its enabled state.
    app.database.watchRules().upsert(rule.copy(enabled = existing == null || existing.enabled))
    Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
    // Runs after the upsert returns, so the editor closes only once the write has finished.
    parentFragmentManager.popBackStack()
}

/** Runs [saveRule] as a launch block. */
class RuleSaver(private val fragment: RuleEditorFragment, private val rule: WatchRule, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = fragment.saveRule(rule)
}
