/*
 * Collects the database's flow of all watch rules and hands each emitted list to RuleMapBuilder.
 * collectLatest cancels a build that is still running when a newer list arrives, so a stale list
 * is not worked through.
 */
package app.alarm2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import uz.adizoff.tgalarm.data.db.WatchRule

/**
 * Keeps dispatcher.ruleMap in step with watch_rules. All rules are kept, the disabled ones too,
 * so a message from a switched-off chat is journalled as skipped.
 */
class WatchRulesCollector(
    private val dispatcher: AlarmDispatcher,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        dispatcher.app.getDatabase().watchRules().observeAllFlow()
            .collectLatest(RuleMapBuilder(dispatcher, null) as suspend (List<WatchRule>) -> Unit)
    }
}
