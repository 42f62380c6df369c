/*
 * Implements DownloadDao over the `downloads` table of a RoomDatabase. Writes go through two
 * adapters built once in the constructor, and each adapter binds the DownloadEntity fields to
 * positional SQL parameters in table-column order. Reads prepare a statement, look up each column
 * index by name and copy every row back into a DownloadEntity. The blocking calls run through
 * DBUtil.performBlocking, with writes inside a transaction and lookups read-only. getAll instead
 * returns LiveData that reruns its query whenever the downloads table is invalidated, and every
 * prepared statement is closed in a finally block.
 */
package com.jalvabex.database.room;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.jalvabex.download.DownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Database that every method borrows a connection from; getAll also takes its invalidation
  // tracker from here, so all queries and change notifications go through this one instance.
  private final RoomDatabase __db;

  // Built once and reused by insert; its query and its bind method must agree on the fourteen
  // parameter positions, so adding a column means changing both.
  private final EntityInsertAdapter<DownloadEntity> __insertAdapterOfDownloadEntity;

  // Used only by update; its bind has one more parameter than the insert adapter, because the row
  // id is bound again for the WHERE clause.
  private final EntityDeleteOrUpdateAdapter<DownloadEntity> __updateAdapterOfDownloadEntity;

  public DownloadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadEntity = new EntityInsertAdapter<DownloadEntity>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and writes the
        // new one in its place. nullif(?, 0) binds NULL instead of an id of 0, so an entity that
        // was never given an id lets the table assign the key rather than storing 0.
        return "INSERT OR REPLACE INTO `downloads` (`id`,`workId`,`fileName`,`url`,`filePath`,`mimeType`,`thumbnail`,`progress`,`completed`,`failed`,`paused`,`partialBytes`,`totalBytes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final DownloadEntity entity) {
        // Position 1 feeds the nullif above. For example, a fresh entity with id 0 reaches the
        // table as NULL, while id 7 stays 7 and replaces the row with that id.
        statement.bindLong(1, entity.id);
        // Each nullable text field is bound as SQL NULL when the Java field is null. The readers
        // below map NULL back to null, so an absent value round-trips unchanged.
        if (entity.workId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.workId);
        }
        if (entity.fileName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.fileName);
        }
        if (entity.url == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.url);
        }
        if (entity.filePath == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.filePath);
        }
        if (entity.mimeType == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.mimeType);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.thumbnail);
        }
        statement.bindLong(8, entity.progress);
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers treat
        // any non-zero value as true.
        final int _tmp = entity.completed ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.failed ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.paused ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        // Byte counts and createdAt are bound as full 64-bit longs. Unlike id and progress, they
        // are never narrowed to int on read.
        statement.bindLong(12, entity.partialBytes);
        statement.bindLong(13, entity.totalBytes);
        statement.bindLong(14, entity.createdAt);
      }
    };
    this.__updateAdapterOfDownloadEntity = new EntityDeleteOrUpdateAdapter<DownloadEntity>() {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement and rolls back its changes if a constraint fails.
        // Because SET also rewrites `id`, a maintainer changing the key logic must keep positions
        // 1 and 15 consistent.
        return "UPDATE OR ABORT `downloads` SET `id` = ?,`workId` = ?,`fileName` = ?,`url` = ?,`filePath` = ?,`mimeType` = ?,`thumbnail` = ?,`progress` = ?,`completed` = ?,`failed` = ?,`paused` = ?,`partialBytes` = ?,`totalBytes` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final DownloadEntity entity) {
        // Positions 1 to 14 follow the same order and null handling as the insert adapter, so a
        // column added to one must be added to the other.
        statement.bindLong(1, entity.id);
        if (entity.workId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.workId);
        }
        if (entity.fileName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.fileName);
        }
        if (entity.url == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.url);
        }
        if (entity.filePath == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.filePath);
        }
        if (entity.mimeType == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.mimeType);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.thumbnail);
        }
        statement.bindLong(8, entity.progress);
        final int _tmp = entity.completed ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.failed ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.paused ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        statement.bindLong(12, entity.partialBytes);
        statement.bindLong(13, entity.totalBytes);
        statement.bindLong(14, entity.createdAt);
        // Position 15 fills `WHERE id = ?`, so only the row whose id equals entity.id changes. If
        // no row has that id, the statement updates nothing and raises no error.
        statement.bindLong(15, entity.id);
      }
    };
  }

  @Override
  public void insert(final DownloadEntity entity) {
    // The arguments are read-only false and in-transaction true. The call blocks the calling
    // thread until the insert commits.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDownloadEntity.insert(_connection, entity);
      return null;
    });
  }

  @Override
  public void update(final DownloadEntity entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the UPDATE with this entity's bindings; how many rows it changed is dropped by
      // returning null.
      __updateAdapterOfDownloadEntity.handle(_connection, entity);
      return null;
    });
  }

  @Override
  public LiveData<List<DownloadEntity>> getAll() {
    // Unfinished downloads (completed 0) sort before finished ones (completed 1), and each group
    // is ordered newest first. For example, rows (completed 0, createdAt 5), (completed 1,
    // createdAt 9) and (completed 0, createdAt 8) come out as 8, 5, then 9.
    final String _sql = "SELECT * FROM downloads ORDER BY completed ASC, createdAt DESC";
    // The LiveData watches only the "downloads" table and does not wrap the query in a
    // transaction. The lambda runs again each time that table is invalidated, so observers get a
    // freshly built list after every insert, update or delete.
    return __db.getInvalidationTracker().createLiveData(new String[] {"downloads"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The indexes are found by column name rather than by position, so the column order of
        // `SELECT *` does not matter. If a column is missing, the lookup throws instead of reading
        // the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paused");
        final int _columnIndexOfPartialBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partialBytes");
        final int _columnIndexOfTotalBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalBytes");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        // A fresh list is built on every run. An empty table yields an empty list, never null.
        final List<DownloadEntity> _result = new ArrayList<DownloadEntity>();
        // step advances one row at a time and returns false after the last row. That ends the
        // loop, which then returns every row that was read.
        while (_stmt.step()) {
          final DownloadEntity _item;
          final String _tmpWorkId;
          if (_stmt.isNull(_columnIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = _stmt.getText(_columnIndexOfWorkId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          // The constructor takes only workId, fileName and url. Every other field is assigned
          // directly afterwards, so a new persisted field needs its own assignment here.
          _item = new DownloadEntity(_tmpWorkId,_tmpFileName,_tmpUrl);
          // The stored long is narrowed to int to fit the entity's field; progress below is
          // narrowed the same way.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _item.filePath = null;
          } else {
            _item.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _item.mimeType = null;
          } else {
            _item.mimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _item.thumbnail = null;
          } else {
            _item.thumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          _item.progress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          // Any non-zero stored value becomes true. For example, 1 gives true and 0 gives false.
          _item.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFailed));
          _item.failed = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPaused));
          _item.paused = _tmp_2 != 0;
          // The long columns are copied without narrowing, so large byte totals keep their full
          // range.
          _item.partialBytes = _stmt.getLong(_columnIndexOfPartialBytes);
          _item.totalBytes = _stmt.getLong(_columnIndexOfTotalBytes);
          _item.createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public DownloadEntity getByWorkId(final String workId) {
    // There is no LIMIT, but only the first row is read. If several rows share a workId, the rest
    // are ignored, and SQL does not specify which of them comes first.
    final String _sql = "SELECT * FROM downloads WHERE workId = ?";
    // The lookup runs read-only and outside a transaction, and it blocks until the row has been
    // built.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null workId is bound as NULL. In SQL `workId = NULL` is never true, so a null argument
        // always ends with a null result, even if rows store a null workId.
        if (workId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paused");
        final int _columnIndexOfPartialBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partialBytes");
        final int _columnIndexOfTotalBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalBytes");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final DownloadEntity _result;
        // step is called only once, so at most one entity is produced.
        if (_stmt.step()) {
          final String _tmpWorkId;
          if (_stmt.isNull(_columnIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = _stmt.getText(_columnIndexOfWorkId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _result = new DownloadEntity(_tmpWorkId,_tmpFileName,_tmpUrl);
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _result.filePath = null;
          } else {
            _result.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _result.mimeType = null;
          } else {
            _result.mimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _result.thumbnail = null;
          } else {
            _result.thumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          _result.progress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _result.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFailed));
          _result.failed = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPaused));
          _result.paused = _tmp_2 != 0;
          _result.partialBytes = _stmt.getLong(_columnIndexOfPartialBytes);
          _result.totalBytes = _stmt.getLong(_columnIndexOfTotalBytes);
          _result.createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
        } else {
          // When no row matches, the method returns null rather than throwing, so callers must
          // check for null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public DownloadEntity getByUrl(final String url) {
    // LIMIT 1 with no ORDER BY returns one matching row, but which one is left to SQLite when
    // several rows share a url. getLatestByUrl exists for the case where the newest row is needed.
    final String _sql = "SELECT * FROM downloads WHERE url = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null url is bound as NULL, so it matches no row and the method returns null.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paused");
        final int _columnIndexOfPartialBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partialBytes");
        final int _columnIndexOfTotalBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalBytes");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final DownloadEntity _result;
        // The single step reads the one row that LIMIT 1 allows. If there is no match, the else
        // branch yields null.
        if (_stmt.step()) {
          final String _tmpWorkId;
          if (_stmt.isNull(_columnIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = _stmt.getText(_columnIndexOfWorkId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _result = new DownloadEntity(_tmpWorkId,_tmpFileName,_tmpUrl);
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _result.filePath = null;
          } else {
            _result.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _result.mimeType = null;
          } else {
            _result.mimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _result.thumbnail = null;
          } else {
            _result.thumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          _result.progress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _result.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFailed));
          _result.failed = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPaused));
          _result.paused = _tmp_2 != 0;
          _result.partialBytes = _stmt.getLong(_columnIndexOfPartialBytes);
          _result.totalBytes = _stmt.getLong(_columnIndexOfTotalBytes);
          _result.createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public DownloadEntity getLatestByUrl(final String url) {
    // Among the rows with this url, the one with the largest createdAt is returned. For example,
    // rows with createdAt 3 and 11 return the row with 11. Rows that tie on createdAt have no
    // defined order.
    final String _sql = "SELECT * FROM downloads WHERE url = ? ORDER BY createdAt DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null url matches nothing here as well, so a null argument gives a null result.
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfWorkId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workId");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfThumbnail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfPaused = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paused");
        final int _columnIndexOfPartialBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partialBytes");
        final int _columnIndexOfTotalBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalBytes");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final DownloadEntity _result;
        // The one row the query allows is mapped exactly as in getByWorkId.
        if (_stmt.step()) {
          final String _tmpWorkId;
          if (_stmt.isNull(_columnIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = _stmt.getText(_columnIndexOfWorkId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _result = new DownloadEntity(_tmpWorkId,_tmpFileName,_tmpUrl);
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfFilePath)) {
            _result.filePath = null;
          } else {
            _result.filePath = _stmt.getText(_columnIndexOfFilePath);
          }
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _result.mimeType = null;
          } else {
            _result.mimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _result.thumbnail = null;
          } else {
            _result.thumbnail = _stmt.getText(_columnIndexOfThumbnail);
          }
          _result.progress = (int) (_stmt.getLong(_columnIndexOfProgress));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _result.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFailed));
          _result.failed = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPaused));
          _result.paused = _tmp_2 != 0;
          _result.partialBytes = _stmt.getLong(_columnIndexOfPartialBytes);
          _result.totalBytes = _stmt.getLong(_columnIndexOfTotalBytes);
          _result.createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
        } else {
          // Having no download for this url is reported as null, not as an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByWorkId(final String workId) {
    // Without LIMIT, every row with this workId is removed.
    final String _sql = "DELETE FROM downloads WHERE workId = ?";
    // The delete runs in a writable transaction and blocks until it commits, matching insert and
    // update.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null workId binds NULL, and `workId = NULL` matches no row, so the call deletes
        // nothing.
        if (workId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workId);
        }
        // A single step executes the DELETE; the statement produces no rows to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because no field mapping in this class relies on a type converter; text,
  // integer and boolean columns are all bound directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
