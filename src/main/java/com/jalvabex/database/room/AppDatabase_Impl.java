/*
 * Implements AppDatabase by creating its three tables when the schema is set up and building each
 * DAO implementation on first request. Each DAO is kept for later calls. Every getter checks its
 * volatile field without a lock, then checks again inside a lock on the database, so two threads
 * never build two instances of the same DAO.
 */
package com.jalvabex.database.room;

import androidx.annotation.NonNull;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Creates the three tables on a new database file and hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so a DAO stored inside the lock is fully visible to threads that read it without
  // locking.
  private volatile UserDao _userDao;

  private volatile DownloadDao _downloadDao;

  private volatile AdNetworkDao _adNetworkDao;

  @Override
  protected void createAllTables(@NonNull final SQLiteConnection connection) {
    // Columns follow the entities' fields: UserInfo (success is not stored), DownloadEntity and
    // AdNetwork.
    execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_info` (`token` TEXT NOT NULL, `name` TEXT, `profileImageUrl` TEXT, `fcmToken` TEXT, `postsCount` INTEGER NOT NULL, `followersCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, PRIMARY KEY(`token`))");
    // SQLite assigns id on insert. Every INTEGER column here is NOT NULL and must have a value,
    // and completed, failed and paused are stored as integer flags.
    execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workId` TEXT, `thumbnail` TEXT, `filePath` TEXT, `mimeType` TEXT, `createdAt` INTEGER NOT NULL, `fileName` TEXT, `url` TEXT, `progress` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `paused` INTEGER NOT NULL, `partialBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL)");
    // name is the key, so there is one row per ad network name.
    execSQL(connection, "CREATE TABLE IF NOT EXISTS `ad_networks` (`name` TEXT NOT NULL, `appId` TEXT, `bannerId` TEXT, `interstitialId` TEXT, `rewardedId` TEXT, `nativeId` TEXT, PRIMARY KEY(`name`))");
  }

  // Runs one statement that returns no rows; the finally closes it even when step throws.
  private static void execSQL(final SQLiteConnection connection, final String sql) {
    final SQLiteStatement _stmt = connection.prepare(sql);
    try {
      _stmt.step();
    } finally {
      _stmt.close();
    }
  }

  @Override
  public UserDao userDao() {
    // Once the DAO exists, it is returned without taking the lock.
    if (_userDao != null) {
      return _userDao;
    }
    synchronized (this) {
      if (_userDao == null) {
        _userDao = new UserDao_Impl(this);
      }
      return _userDao;
    }
  }

  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    }
    synchronized (this) {
      if (_downloadDao == null) {
        _downloadDao = new DownloadDao_Impl(this);
      }
      return _downloadDao;
    }
  }

  @Override
  public AdNetworkDao adNetworkDao() {
    if (_adNetworkDao != null) {
      return _adNetworkDao;
    }
    synchronized (this) {
      if (_adNetworkDao == null) {
        _adNetworkDao = new AdNetworkDao_Impl(this);
      }
      return _adNetworkDao;
    }
  }
}
