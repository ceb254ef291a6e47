package uz.adizoff.tgalarm.data.db;

import coroutines.context.Continuation;

import androidx.lifecycle.LiveData;

import flow.SettingsClickListener;

/**
 * Reads and writes watch rules; observeEnabled and getEnabled cover only the rules that are
 * switched on.
 */
public interface WatchRuleDao {
    LiveData observeAll();

    SettingsClickListener observeAllFlow();

    SettingsClickListener observeEnabled();

    LiveData observe(long id);

    Object get(long id, Continuation $completion);

    Object getEnabled(Continuation $completion);

    Object getAll(Continuation $completion);

    Object upsert(WatchRule watchRule, Continuation $completion);

    Object delete(long id, Continuation $completion);
}
