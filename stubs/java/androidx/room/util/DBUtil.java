// Stand-in for androidx.room runtime (DBUtil): runs a DAO block on the database, blocking the caller.
package androidx.room.util;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class DBUtil {
    private DBUtil() {}

    public static <R> R performBlocking(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
                                       Function1<SQLiteConnection, R> block) {
        return db.run(isReadOnly, inTransaction, block);
    }
}
