package com.jalvabex.database.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalvabex.models.response.AdNetwork;

/**
 * getByName returns null when no row has that name. insert replaces any row it conflicts with, so
 * fetching the same network again overwrites the stored copy.
 */
@Dao
public interface AdNetworkDao {

    /**
     * Insert or replace an ad network record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AdNetwork adNetwork);

    /**
     * Retrieve an ad network by its name.
     */
    @Query("SELECT * FROM ad_networks WHERE name = :name LIMIT 1")
    AdNetwork getByName(String name);

    /**
     * Clear all ad networks from the table.
     */
    @Query("DELETE FROM ad_networks")
    void clearAll();
}
