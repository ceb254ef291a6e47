/*
 * Stores and reads alarm events in the alarm_events table of a Room database. Each write (insert,
 * trim by age, image path update, full clear) runs as one transaction through
 * CoroutinesRoom.execute and completes through the passed Continuation, so Kotlin callers see it
 * as a suspend call. Reads come two ways: observeRecent returns LiveData that re-queries the
 * newest 200 rows whenever the table changes, and allImagePaths is a one-shot query. The update
 * and delete statements are built once in the constructor and shared, so each use acquires one and
 * releases it afterwards.
 */
package uz.adizoff.tgalarm.data.db;

import cursors.Dimension;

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

public final class AlarmEventDao_Impl implements AlarmEventDao {
  /**
   * Every statement, transaction and the invalidation tracker below go through this database.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one AlarmEvent; used only by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAlarmEvent;

  /**
   * Shared statements are reused across calls, so each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfTrim;

  private final SharedSQLiteStatement __preparedStmtOfSetImagePath;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public AlarmEventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarmEvent = new EntityInsertionAdapter<AlarmEvent>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, which lets SQLite assign the key: an event with
        // id 0 gets a new id, while an event with id 7 is stored as 7. A constraint conflict makes
        // OR ABORT fail the statement with an error.
        return "INSERT OR ABORT INTO `alarm_events` (`id`,`chatId`,`chatTitle`,`text`,`receivedAt`,`fired`,`skipReason`,`mediaType`,`imagePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AlarmEvent entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getChatId());
        statement.bindString(3, entity.getChatTitle());
        statement.bindString(4, entity.getText());
        statement.bindLong(5, entity.getReceivedAt());
        // SQLite has no boolean type, so fired is stored as 1 or 0 and read back as true for any
        // nonzero value.
        final int _tmp = entity.getFired() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // skipReason and imagePath are checked for null and get explicit NULLs, while the other
        // text fields are bound directly.
        if (entity.getSkipReason() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSkipReason());
        }
        statement.bindString(8, entity.getMediaType());
        if (entity.getImagePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImagePath());
        }
      }
    };
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is a strict less-than: with olderThan 1000, a row at 999 is deleted and a row at
        // 1000 is kept.
        final String _query = "DELETE FROM alarm_events WHERE receivedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetImagePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE alarm_events SET imagePath = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm_events";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final AlarmEvent event, final Continuation $completion) {
    // The true flag runs the work as a write in a transaction. The result is the row id SQLite
    // assigned.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfAlarmEvent.insertAndReturnId(event);
          // Without setTransactionSuccessful, endTransaction in the finally block rolls the insert
          // back, which is what happens when insertAndReturnId throws.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object trim(final long olderThan, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrim.acquire();
        // Binding happens before the transaction starts. The statement is released in the outer
        // finally block even if the delete or the commit throws.
        _stmt.bindLong(1, olderThan);
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is discarded, and callers only get Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfTrim.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setImagePath(final long id, final String path,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetImagePath.acquire();
        // An id that matches no row updates nothing and raises no error.
        _stmt.bindString(1, path);
        _stmt.bindLong(2, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetImagePath.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      public kotlin.Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            // Deletes every row, and through the invalidation tracker observers of observeRecent
            // then receive an empty list.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData observeRecent() {
    // Newest first and capped at 200 rows, so older events stay in the table but never reach this
    // list.
    final String _sql = "SELECT * FROM alarm_events ORDER BY receivedAt DESC LIMIT 200";
    // The query object lives as long as the LiveData, because the callable runs again after each
    // change. That is why it is released only in finalize and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the invalidation tracker which writes trigger a re-query while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"alarm_events"}, new Callable<List<AlarmEvent>>() {
      @Override
      public List<AlarmEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the mapping does not depend on
          // the column order of SELECT *.
          final int _cursorIndexOfId = Dimension.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatId = Dimension.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatTitle = Dimension.getColumnIndexOrThrow(_cursor, "chatTitle");
          final int _cursorIndexOfText = Dimension.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfReceivedAt = Dimension.getColumnIndexOrThrow(_cursor, "receivedAt");
          final int _cursorIndexOfFired = Dimension.getColumnIndexOrThrow(_cursor, "fired");
          final int _cursorIndexOfSkipReason = Dimension.getColumnIndexOrThrow(_cursor, "skipReason");
          final int _cursorIndexOfMediaType = Dimension.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfImagePath = Dimension.getColumnIndexOrThrow(_cursor, "imagePath");
          // Sized to the cursor's row count, which the LIMIT keeps at 200 or fewer.
          final List<AlarmEvent> _result = new ArrayList<AlarmEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AlarmEvent _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpChatId;
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            final String _tmpChatTitle;
            _tmpChatTitle = _cursor.getString(_cursorIndexOfChatTitle);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpReceivedAt;
            _tmpReceivedAt = _cursor.getLong(_cursorIndexOfReceivedAt);
            final boolean _tmpFired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFired);
            _tmpFired = _tmp != 0;
            final String _tmpSkipReason;
            if (_cursor.isNull(_cursorIndexOfSkipReason)) {
              _tmpSkipReason = null;
            } else {
              _tmpSkipReason = _cursor.getString(_cursorIndexOfSkipReason);
            }
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            // Arguments are positional and must follow the order of AlarmEvent's constructor
            // parameters.
            _item = new AlarmEvent(_tmpId,_tmpChatId,_tmpChatTitle,_tmpText,_tmpReceivedAt,_tmpFired,_tmpSkipReason,_tmpMediaType,_tmpImagePath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while _statement stays open for the next
          // refresh.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object allImagePaths(final Continuation $completion) {
    // Rows without an image are filtered out in SQL, so no element is null. A path appears more
    // than once if several rows share it, and an empty table gives an empty list.
    final String _sql = "SELECT imagePath FROM alarm_events WHERE imagePath IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag makes this a plain read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeRecent, this query runs only once, so the statement is released together
          // with the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The list is empty because every column maps to a long, a boolean or a String with no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
