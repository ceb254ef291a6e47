/*
 * Stores and reads chat watch rules in the `watch_rules` table through the `RoomDatabase` passed
 * to the constructor. Writes (upsert, delete) run through `CoroutinesRoom.execute` inside an
 * explicit transaction and complete a coroutine with `Unit`. One-shot reads return a single rule
 * or a list to the continuation. The `observe*` methods wrap a query `Callable` in a `Flow` or
 * `LiveData` that reruns when `watch_rules` changes. Every read decodes rows the same way: it
 * looks up columns by name, turns stored integers back into booleans with `!= 0`, and keeps
 * `soundUri` nullable. Writes encode booleans as 1 or 0, so the two directions must stay in step.
 */
package uz.adizoff.tgalarm.data.db;

import cursors.Dimension;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements `WatchRuleDao` with raw `Object`, `Flow` and `LiveData` return types. Suspend-style
 * methods take a `Continuation` and return whatever `CoroutinesRoom.execute` hands back. The three
 * fields are set once in the constructor and shared by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchRuleDao_Impl implements WatchRuleDao {
  // All statements, queries, transactions and invalidation tracking go through this one database
  // instance, which is also handed to both statement holders below.
  private final RoomDatabase __db;

  // Binds a `WatchRule` into the `INSERT OR REPLACE` statement. On a conflict with a key or unique
  // constraint the table declares, the existing row is replaced instead of the insert failing,
  // which is what lets `upsert` both create and update.
  private final EntityInsertionAdapter<WatchRule> __insertionAdapterOfWatchRule;

  // Holds the single-parameter delete statement so that `acquire` and `release` can reuse it
  // across calls instead of building a new one each time.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the insertion adapter and the delete statement around the given database. No query runs
  // here; the SQL in each `createQuery` is only consulted when the holder is used.
  public WatchRuleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchRule = new EntityInsertionAdapter<WatchRule>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the same order as the eleven `?` placeholders, and `bind` fills
        // them by position 1 to 11. Adding, removing or reordering a column means changing this
        // list and every index in `bind` together.
        return "INSERT OR REPLACE INTO `watch_rules` (`chatId`,`chatTitle`,`enabled`,`soundUri`,`volumePercent`,`loopUntilDismissed`,`maxDurationSeconds`,`vibrate`,`keywordsInclude`,`keywordsExclude`,`ignoreOutgoing`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WatchRule entity) {
        // Positions follow `createQuery` exactly: chatId is 1, chatTitle is 2, and so on through
        // ignoreOutgoing at 11. A mismatch would silently write a value into the wrong column.
        statement.bindLong(1, entity.getChatId());
        statement.bindString(2, entity.getChatTitle());
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn them back
        // with `!= 0`, so `enabled = true` is written as 1 and read back as true.
        final int _tmp = entity.getEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // `soundUri` is the only field checked for null, and a null value is stored as SQL NULL.
        // The readers test `isNull` on this column before reading it, so a missing sound survives
        // the round trip as null.
        if (entity.getSoundUri() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSoundUri());
        }
        // Volume and maximum duration are written as they come from the entity. No range is
        // enforced here, so any limits must be applied before `upsert` is called.
        statement.bindLong(5, entity.getVolumePercent());
        final int _tmp_1 = entity.getLoopUntilDismissed() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getMaxDurationSeconds());
        final int _tmp_2 = entity.getVibrate() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        // Both keyword strings are bound as single text values and read back unchanged. Any
        // splitting or parsing happens outside this class.
        statement.bindString(9, entity.getKeywordsInclude());
        statement.bindString(10, entity.getKeywordsExclude());
        final int _tmp_3 = entity.getIgnoreOutgoing() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
      }
    };
    // Statement holder for deleting by chat id. `delete` acquires it, binds the one parameter and
    // releases it afterwards.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, bound with the chatId passed to `delete`.
        final String _query = "DELETE FROM watch_rules WHERE chatId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final WatchRule rule, final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfWatchRule.insert(rule);
        // Reached only if `insert` returned normally. If `insert` throws, the `finally` ends the
        // transaction without this mark and the change is rolled back.
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        // Always runs, so the transaction is closed on both the success path and the failure path.
        __db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object delete(final long chatId, final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      // The statement is acquired before the transaction begins and released in the outer
      // `finally`. That order returns it for reuse even when the delete or the transaction throws.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, chatId);
      try {
        __db.beginTransaction();
        try {
          // The affected-row count returned here is not used, so callers cannot tell whether a row
          // existed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfDelete.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object get(final long chatId, final Continuation continuation) {
    // The `1` declares one bind argument, matching the single `?` in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules WHERE chatId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    // The signal is passed to `CoroutinesRoom.execute` so the running query can be cancelled along
    // with the coroutine.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // `false` runs the read outside a transaction, which is enough for a single `SELECT`.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is resolved by name once, before any row is read. Decoding therefore
        // does not depend on where `SELECT *` places each column.
        final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
        final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
        final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
        final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
        final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
        final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
        final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
        final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
        final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
        final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
        final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
        final WatchRule _result;
        // Only the first row is read. For an empty result the method returns null instead of
        // throwing.
        if (_cursor.moveToFirst()) {
          final long _tmpChatId;
          _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
          final String _tmpChatTitle;
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          // Any nonzero value reads as true. A stored 1 gives true, and a stored 0 gives false.
          _tmpEnabled = _tmp != 0;
          final String _tmpSoundUri;
          // Checks for NULL before calling `getString`, so a rule saved with no sound comes back
          // with a null `soundUri`.
          if (_cursor.isNull(_cursorIndexOfSoundUri)) {
            _tmpSoundUri = null;
          } else {
            _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
          }
          final int _tmpVolumePercent;
          _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
          final boolean _tmpLoopUntilDismissed;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
          _tmpLoopUntilDismissed = _tmp_1 != 0;
          final int _tmpMaxDurationSeconds;
          _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
          final boolean _tmpVibrate;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
          _tmpVibrate = _tmp_2 != 0;
          final String _tmpKeywordsInclude;
          _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
          final String _tmpKeywordsExclude;
          _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
          final boolean _tmpIgnoreOutgoing;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
          _tmpIgnoreOutgoing = _tmp_3 != 0;
          // Arguments are passed by position, so their order must match the `WatchRule`
          // constructor parameters exactly.
          _result = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The cursor is closed and the query released on every exit, including exceptions. This is
        // possible because a one-shot query is never run again.
        _cursor.close();
        _statement.release();
      }
    }, continuation);
  }

  @Override
  public Flow observeAllFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules", 0);
    final Callable<List<WatchRule>> _callable = new Callable<List<WatchRule>>() {
      @Override
      public List<WatchRule> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
          final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
          final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
          final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
          final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
          final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
          final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
          final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
          final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
          final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
          final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
          // Sized from the row count. An empty table yields an empty list, not null.
          final List<WatchRule> _result = new ArrayList<WatchRule>(_cursor.getCount());
          // The cursor starts before the first row, so `moveToNext` visits each row exactly once
          // and stops after the last.
          while (_cursor.moveToNext()) {
            final WatchRule _item;
            final long _tmpChatId;
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final String _tmpSoundUri;
            if (_cursor.isNull(_cursorIndexOfSoundUri)) {
              _tmpSoundUri = null;
            } else {
              _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
            }
            final int _tmpVolumePercent;
            _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
            final boolean _tmpLoopUntilDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
            _tmpLoopUntilDismissed = _tmp_1 != 0;
            final int _tmpMaxDurationSeconds;
            _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
            final boolean _tmpVibrate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
            _tmpVibrate = _tmp_2 != 0;
            final String _tmpKeywordsInclude;
            _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
            final String _tmpKeywordsExclude;
            _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
            final boolean _tmpIgnoreOutgoing;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
            _tmpIgnoreOutgoing = _tmp_3 != 0;
            _item = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay usable because the callable
          // runs again on the next invalidation.
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    };
    // `new String[] {"watch_rules"}` limits re-runs to changes in that one table. `false` reads
    // outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"watch_rules"}, _callable);
  }

  @Override
  public Object getAll(final Continuation continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
        final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
        final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
        final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
        final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
        final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
        final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
        final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
        final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
        final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
        final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
        // Sized from the row count. No rows produce an empty list rather than null.
        final List<WatchRule> _result = new ArrayList<WatchRule>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final WatchRule _item;
          final long _tmpChatId;
          _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
          final String _tmpChatTitle;
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          _tmpEnabled = _tmp != 0;
          final String _tmpSoundUri;
          if (_cursor.isNull(_cursorIndexOfSoundUri)) {
            _tmpSoundUri = null;
          } else {
            _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
          }
          final int _tmpVolumePercent;
          _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
          final boolean _tmpLoopUntilDismissed;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
          _tmpLoopUntilDismissed = _tmp_1 != 0;
          final int _tmpMaxDurationSeconds;
          _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
          final boolean _tmpVibrate;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
          _tmpVibrate = _tmp_2 != 0;
          final String _tmpKeywordsInclude;
          _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
          final String _tmpKeywordsExclude;
          _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
          final boolean _tmpIgnoreOutgoing;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
          _tmpIgnoreOutgoing = _tmp_3 != 0;
          _item = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        // The statement is released after its single use, unlike the observable variants, which
        // keep theirs alive between re-runs.
        _statement.release();
      }
    }, continuation);
  }

  @Override
  public Object getEnabled(final Continuation continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules WHERE enabled = 1", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // `false` keeps this read outside a transaction, and the cancellation signal lets the query
    // stop along with the coroutine.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
        final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
        final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
        final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
        final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
        final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
        final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
        final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
        final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
        final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
        final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
        final List<WatchRule> _result = new ArrayList<WatchRule>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final WatchRule _item;
          final long _tmpChatId;
          _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
          final String _tmpChatTitle;
          _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
          final boolean _tmpEnabled;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          _tmpEnabled = _tmp != 0;
          final String _tmpSoundUri;
          if (_cursor.isNull(_cursorIndexOfSoundUri)) {
            _tmpSoundUri = null;
          } else {
            _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
          }
          final int _tmpVolumePercent;
          _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
          final boolean _tmpLoopUntilDismissed;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
          _tmpLoopUntilDismissed = _tmp_1 != 0;
          final int _tmpMaxDurationSeconds;
          _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
          final boolean _tmpVibrate;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
          _tmpVibrate = _tmp_2 != 0;
          final String _tmpKeywordsInclude;
          _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
          final String _tmpKeywordsExclude;
          _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
          final boolean _tmpIgnoreOutgoing;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
          _tmpIgnoreOutgoing = _tmp_3 != 0;
          _item = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }, continuation);
  }

  @Override
  public Flow observeEnabled() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules WHERE enabled = 1", 0);
    final Callable<List<WatchRule>> _callable = new Callable<List<WatchRule>>() {
      @Override
      public List<WatchRule> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
          final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
          final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
          final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
          final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
          final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
          final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
          final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
          final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
          final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
          final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
          // An empty list is emitted when no rule is enabled, so collectors always receive a list.
          final List<WatchRule> _result = new ArrayList<WatchRule>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WatchRule _item;
            final long _tmpChatId;
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final String _tmpSoundUri;
            if (_cursor.isNull(_cursorIndexOfSoundUri)) {
              _tmpSoundUri = null;
            } else {
              _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
            }
            final int _tmpVolumePercent;
            _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
            final boolean _tmpLoopUntilDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
            _tmpLoopUntilDismissed = _tmp_1 != 0;
            final int _tmpMaxDurationSeconds;
            _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
            final boolean _tmpVibrate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
            _tmpVibrate = _tmp_2 != 0;
            final String _tmpKeywordsInclude;
            _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
            final String _tmpKeywordsExclude;
            _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
            final boolean _tmpIgnoreOutgoing;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
            _tmpIgnoreOutgoing = _tmp_3 != 0;
            _item = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    };
    // Any write to `watch_rules` reruns the query, even one that only touches a disabled rule.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"watch_rules"}, _callable);
  }

  @Override
  public LiveData observe(final long chatId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules WHERE chatId = ?", 1);
    int _argIndex = 1;
    // Bound once here rather than inside `call`, because the same statement is re-executed on each
    // re-run.
    _statement.bindLong(_argIndex, chatId);
    // The invalidation tracker reruns the callable when `watch_rules` changes, posting each new
    // result to the `LiveData`.
    return __db.getInvalidationTracker().createLiveData(new String[] {"watch_rules"}, new Callable<WatchRule>() {
      @Override
      public WatchRule call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
          final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
          final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
          final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
          final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
          final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
          final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
          final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
          final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
          final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
          final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
          final WatchRule _result;
          // As in `get`, only the first matching row is decoded, and no row gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpChatId;
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final String _tmpSoundUri;
            if (_cursor.isNull(_cursorIndexOfSoundUri)) {
              _tmpSoundUri = null;
            } else {
              _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
            }
            final int _tmpVolumePercent;
            _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
            final boolean _tmpLoopUntilDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
            _tmpLoopUntilDismissed = _tmp_1 != 0;
            final int _tmpMaxDurationSeconds;
            _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
            final boolean _tmpVibrate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
            _tmpVibrate = _tmp_2 != 0;
            final String _tmpKeywordsInclude;
            _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
            final String _tmpKeywordsExclude;
            _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
            final boolean _tmpIgnoreOutgoing;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
            _tmpIgnoreOutgoing = _tmp_3 != 0;
            _result = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData observeAll() {
    // Sorts by title ignoring case. For example, "beta", "Alpha" and "gamma" come out as "Alpha",
    // "beta", "gamma", whereas a plain `ORDER BY` would place every capitalised title before every
    // lower-case one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_rules ORDER BY chatTitle COLLATE NOCASE", 0);
    // Re-queries on every change to `watch_rules` and posts the freshly sorted list to the
    // `LiveData`.
    return __db.getInvalidationTracker().createLiveData(new String[] {"watch_rules"}, new Callable<List<WatchRule>>() {
      @Override
      public List<WatchRule> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChatId = Dimension.getColumnIndex(_cursor, "chatId");
          final int _cursorIndexOfChatTitle = Dimension.getColumnIndex(_cursor, "chatTitle");
          final int _cursorIndexOfEnabled = Dimension.getColumnIndex(_cursor, "enabled");
          final int _cursorIndexOfSoundUri = Dimension.getColumnIndex(_cursor, "soundUri");
          final int _cursorIndexOfVolumePercent = Dimension.getColumnIndex(_cursor, "volumePercent");
          final int _cursorIndexOfLoopUntilDismissed = Dimension.getColumnIndex(_cursor, "loopUntilDismissed");
          final int _cursorIndexOfMaxDurationSeconds = Dimension.getColumnIndex(_cursor, "maxDurationSeconds");
          final int _cursorIndexOfVibrate = Dimension.getColumnIndex(_cursor, "vibrate");
          final int _cursorIndexOfKeywordsInclude = Dimension.getColumnIndex(_cursor, "keywordsInclude");
          final int _cursorIndexOfKeywordsExclude = Dimension.getColumnIndex(_cursor, "keywordsExclude");
          final int _cursorIndexOfIgnoreOutgoing = Dimension.getColumnIndex(_cursor, "ignoreOutgoing");
          // Rows are added in cursor order, so the list keeps the case-insensitive title order set
          // by the query.
          final List<WatchRule> _result = new ArrayList<WatchRule>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WatchRule _item;
            final long _tmpChatId;
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final String _tmpSoundUri;
            if (_cursor.isNull(_cursorIndexOfSoundUri)) {
              _tmpSoundUri = null;
            } else {
              _tmpSoundUri = _cursor.getString(_cursorIndexOfSoundUri);
            }
            final int _tmpVolumePercent;
            _tmpVolumePercent = _cursor.getInt(_cursorIndexOfVolumePercent);
            final boolean _tmpLoopUntilDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoopUntilDismissed);
            _tmpLoopUntilDismissed = _tmp_1 != 0;
            final int _tmpMaxDurationSeconds;
            _tmpMaxDurationSeconds = _cursor.getInt(_cursorIndexOfMaxDurationSeconds);
            final boolean _tmpVibrate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfVibrate);
            _tmpVibrate = _tmp_2 != 0;
            final String _tmpKeywordsInclude;
            _tmpKeywordsInclude = _cursor.getString(_cursorIndexOfKeywordsInclude);
            final String _tmpKeywordsExclude;
            _tmpKeywordsExclude = _cursor.getString(_cursorIndexOfKeywordsExclude);
            final boolean _tmpIgnoreOutgoing;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIgnoreOutgoing);
            _tmpIgnoreOutgoing = _tmp_3 != 0;
            _item = new WatchRule(_tmpChatId,_tmpChatTitle,_tmpEnabled,_tmpSoundUri,_tmpVolumePercent,_tmpLoopUntilDismissed,_tmpMaxDurationSeconds,_tmpVibrate,_tmpKeywordsInclude,_tmpKeywordsExclude,_tmpIgnoreOutgoing);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: every column maps to a primitive or a `String`, and booleans are
  // converted inline, so no type converter classes are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
