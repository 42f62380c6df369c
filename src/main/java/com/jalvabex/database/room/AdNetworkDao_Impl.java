/*
 * Room DAO implementation for the ad_networks table: an insert adapter that replaces on conflict,
 * a single-row lookup by name, and a delete of every row. Each method runs through
 * DBUtil.performBlocking and blocks the calling thread until the database work is done. Rows map
 * to AdNetwork through six nullable text columns, read by column name.
 */
package com.jalvabex.database.room;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.jalvabex.models.response.AdNetwork;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdNetworkDao_Impl implements AdNetworkDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AdNetwork> __insertAdapterOfAdNetwork;

  public AdNetworkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the SQL from createQuery and calls bind to fill it for each entity
    // inserted.
    this.__insertAdapterOfAdNetwork = new EntityInsertAdapter<AdNetwork>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique key and inserts this one, matching
        // the REPLACE strategy on the interface.
        return "INSERT OR REPLACE INTO `ad_networks` (`name`,`appId`,`bannerId`,`interstitialId`,`rewardedId`,`nativeId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final AdNetwork entity) {
        // Placeholders are 1-based and follow the column list; a null getter is bound as SQL NULL
        // because bindText takes only non-null text.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getAppId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAppId());
        }
        if (entity.getBannerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBannerId());
        }
        if (entity.getInterstitialId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getInterstitialId());
        }
        if (entity.getRewardedId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRewardedId());
        }
        if (entity.getNativeId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getNativeId());
        }
      }
    };
  }

  @Override
  public void insert(final AdNetwork adNetwork) {
    // Arguments false, true request a writable connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAdNetwork.insert(_connection, adNetwork);
      return null;
    });
  }

  @Override
  public AdNetwork getByName(final String name) {
    final String _sql = "SELECT * FROM ad_networks WHERE name = ? LIMIT 1";
    // Arguments true, false request a read-only connection without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and name = NULL never matches in SQL, so a null name always
        // returns null.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        // Indexes are found by column name and throw if a column is missing, so a schema mismatch
        // fails loudly instead of reading wrong columns.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appId");
        final int _columnIndexOfBannerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bannerId");
        final int _columnIndexOfInterstitialId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "interstitialId");
        final int _columnIndexOfRewardedId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rewardedId");
        final int _columnIndexOfNativeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nativeId");
        final AdNetwork _result;
        // Only one step is taken: with LIMIT 1 at most one row exists, and no row yields null.
        if (_stmt.step()) {
          _result = new AdNetwork();
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpAppId;
          if (_stmt.isNull(_columnIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = _stmt.getText(_columnIndexOfAppId);
          }
          _result.setAppId(_tmpAppId);
          final String _tmpBannerId;
          if (_stmt.isNull(_columnIndexOfBannerId)) {
            _tmpBannerId = null;
          } else {
            _tmpBannerId = _stmt.getText(_columnIndexOfBannerId);
          }
          _result.setBannerId(_tmpBannerId);
          final String _tmpInterstitialId;
          if (_stmt.isNull(_columnIndexOfInterstitialId)) {
            _tmpInterstitialId = null;
          } else {
            _tmpInterstitialId = _stmt.getText(_columnIndexOfInterstitialId);
          }
          _result.setInterstitialId(_tmpInterstitialId);
          final String _tmpRewardedId;
          if (_stmt.isNull(_columnIndexOfRewardedId)) {
            _tmpRewardedId = null;
          } else {
            _tmpRewardedId = _stmt.getText(_columnIndexOfRewardedId);
          }
          _result.setRewardedId(_tmpRewardedId);
          final String _tmpNativeId;
          if (_stmt.isNull(_columnIndexOfNativeId)) {
            _tmpNativeId = null;
          } else {
            _tmpNativeId = _stmt.getText(_columnIndexOfNativeId);
          }
          _result.setNativeId(_tmpNativeId);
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
  public void clearAll() {
    final String _sql = "DELETE FROM ad_networks";
    // The delete runs writable and in a transaction, like insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE; it returns no rows.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list, as this DAO uses no type converters.
   */
  @Deprecated
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no column needs a type converter: every field is plain text.
    return Collections.emptyList();
  }
}
