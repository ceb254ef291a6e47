/*
 * Declares the data access contract for watch rules: LiveData and Flow streams of all rules,
 * enabled rules or a single rule, plus Continuation-based one-shot reads, an upsert and deletion
 * by id.
 */
package uz.adizoff.tgalarm.data.db;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface WatchRuleDao {
    LiveData observeAll();

    Flow<List<WatchRule>> observeAllFlow();

    Flow<List<WatchRule>> observeEnabled();

    LiveData observe(long id);

    Object get(long id, Continuation<? super WatchRule> $completion);

    Object getEnabled(Continuation $completion);

    Object getAll(Continuation $completion);

    Object upsert(WatchRule watchRule, Continuation $completion);

    Object delete(long id, Continuation $completion);
}
