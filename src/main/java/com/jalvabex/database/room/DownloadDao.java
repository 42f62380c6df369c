/*
 * Declares the download queries that Room implements. Rows carry an autoincrement id but are
 * looked up and deleted by workId or url.
 */
package com.jalvabex.database.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalvabex.download.DownloadEntity;

import java.util.List;

/**
 * The downloads table. getAll is observed and refreshes after every write; the others block, so
 * call them off the main thread.
 */
@Dao
public interface DownloadDao {

    /**
     * On a key clash, REPLACE deletes the existing row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadEntity entity);

    @Update
    void update(DownloadEntity entity);

    /**
     * Unfinished downloads come first (completed 0 before 1), and within each group the newest
     * come first.
     */
    @Query("SELECT * FROM downloads ORDER BY completed ASC, createdAt DESC")
    LiveData<List<DownloadEntity>> getAll();

    /**
     * Returns null when no row has this workId.
     */
    @Query("SELECT * FROM downloads WHERE workId = :workId")
    DownloadEntity getByWorkId(String workId);

    /**
     * Returns any one matching row in no set order, unlike getLatestByUrl, which takes the newest.
     */
    @Query("SELECT * FROM downloads WHERE url = :url LIMIT 1")
    DownloadEntity getByUrl(String url);

    @Query("SELECT * FROM downloads WHERE url = :url ORDER BY createdAt DESC LIMIT 1")
    DownloadEntity getLatestByUrl(String url);

    /**
     * Deleting a workId with no rows does nothing.
     */
    @Query("DELETE FROM downloads WHERE workId = :workId")
    void deleteByWorkId(String workId);
}
