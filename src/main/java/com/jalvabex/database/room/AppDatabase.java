package com.jalvabex.database.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalvabex.download.DownloadEntity;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.response.AdNetwork;

/**
 * The app's one database file. Queries may run on the main thread, as some callers read the
 * ad network row there.
 */
@Database(entities = {UserInfo.class, DownloadEntity.class, AdNetwork.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "jalvabex_db";
    private static AppDatabase instance;
    private static Context owner;

    public abstract UserDao userDao();

    public abstract DownloadDao downloadDao();

    public abstract AdNetworkDao adNetworkDao();

    /** One instance per Application; another Application context opens its own. */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            instance = Room.databaseBuilder(app, AppDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
            owner = app;
        }
        return instance;
    }
}
