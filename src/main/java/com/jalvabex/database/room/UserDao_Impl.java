/*
 * Implements UserDao with Room statements on the user_info table. Three entity adapters each pair
 * a SQL string with a bind routine. Insert replaces any row with the same token, while delete and
 * update match on token. Each method runs through DBUtil.performBlocking on the database given to
 * the constructor: reads use a read-only connection, and writes run in a transaction. getUser maps
 * the first row back into a UserInfo and restores null for NULL text columns.
 */
package com.jalvabex.database.room;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.jalvabex.models.UserInfo;

/**
 * The user_info table holds the signed-in user, keyed by token. Every method blocks the calling
 * thread, so call these off the main thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database every method runs its work on.
  private final RoomDatabase __db;

  // INSERT OR REPLACE, so inserting a user whose token is already stored overwrites that row.
  private final EntityInsertAdapter<UserInfo> __insertAdapterOfUserInfo;

  private final EntityDeleteOrUpdateAdapter<UserInfo> __deleteAdapterOfUserInfo;

  private final EntityDeleteOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserInfo = new EntityInsertAdapter<UserInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `user_info` (`token`,`name`,`profileImageUrl`,`fcmToken`,`postsCount`,`followersCount`,`followingCount`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final UserInfo entity) {
        bindUser(statement, entity);
      }
    };
    this.__deleteAdapterOfUserInfo = new EntityDeleteOrUpdateAdapter<UserInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `user_info` WHERE `token` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final UserInfo entity) {
        // Only the key is bound; a delete ignores every other field.
        statement.bindText(1, entity.getToken());
      }
    };
    this.__updateAdapterOfUserInfo = new EntityDeleteOrUpdateAdapter<UserInfo>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT ends the statement with an error on a constraint failure. A token with no
        // matching row updates nothing.
        return "UPDATE OR ABORT `user_info` SET `token` = ?,`name` = ?,`profileImageUrl` = ?,`fcmToken` = ?,`postsCount` = ?,`followersCount` = ?,`followingCount` = ? WHERE `token` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final UserInfo entity) {
        bindUser(statement, entity);
        // Position 8 is the WHERE token. SET writes the same token back, so the key is unchanged.
        statement.bindText(8, entity.getToken());
      }
    };
  }

  // Positions 1 to 7 follow the column list shared by the INSERT and the UPDATE.
  private static void bindUser(@NonNull final SQLiteStatement statement, final UserInfo entity) {
    statement.bindText(1, entity.getToken());
    // Nullable text columns get bindNull; token is bound directly because its column is NOT NULL.
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, entity.getName());
    }
    if (entity.getProfileImageUrl() == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, entity.getProfileImageUrl());
    }
    if (entity.getFcmToken() == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, entity.getFcmToken());
    }
    // The int counts are widened to long for binding.
    statement.bindLong(5, entity.getPostsCount());
    statement.bindLong(6, entity.getFollowersCount());
    statement.bindLong(7, entity.getFollowingCount());
  }

  @Override
  public void insertUser(final UserInfo userInfo) {
    // A writable connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserInfo.insert(_connection, userInfo);
      return null;
    });
  }

  @Override
  public void deleteUser(final UserInfo userInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUserInfo.handle(_connection, userInfo);
      return null;
    });
  }

  @Override
  public void updateUser(final UserInfo userInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfUserInfo.handle(_connection, userInfo);
      return null;
    });
  }

  @Override
  public UserInfo getUser() {
    // The table holds at most the one signed-in user; null when nobody is stored.
    final String _sql = "SELECT * FROM user_info LIMIT 1";
    // A read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name, so the mapping does not depend on column order; a missing
        // column throws.
        final int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfProfileImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "profileImageUrl");
        final int _columnIndexOfFcmToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fcmToken");
        final int _columnIndexOfPostsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postsCount");
        final int _columnIndexOfFollowersCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "followersCount");
        final int _columnIndexOfFollowingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "followingCount");
        final UserInfo _result;
        // When step returns false there is no row, and the method returns null.
        if (_stmt.step()) {
          _result = new UserInfo();
          _result.setToken(_stmt.getText(_columnIndexOfToken));
          _result.setName(_stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName));
          _result.setProfileImageUrl(_stmt.isNull(_columnIndexOfProfileImageUrl) ? null : _stmt.getText(_columnIndexOfProfileImageUrl));
          _result.setFcmToken(_stmt.isNull(_columnIndexOfFcmToken) ? null : _stmt.getText(_columnIndexOfFcmToken));
          // Read as long and narrowed to int, as the setters take int.
          _result.setPostsCount((int) (_stmt.getLong(_columnIndexOfPostsCount)));
          _result.setFollowersCount((int) (_stmt.getLong(_columnIndexOfFollowersCount)));
          _result.setFollowingCount((int) (_stmt.getLong(_columnIndexOfFollowingCount)));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closes the statement whether the mapping succeeds or throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void clearUserTable() {
    // Removes every stored user, unlike deleteUser, which matches one token.
    final String _sql = "DELETE FROM user_info";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
