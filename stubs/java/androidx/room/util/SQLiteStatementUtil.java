// Stand-in for androidx.room runtime (SQLiteStatementUtil): finds a result column by name.
package androidx.room.util;

import androidx.sqlite.SQLiteStatement;

public final class SQLiteStatementUtil {
    private SQLiteStatementUtil() {}

    public static int getColumnIndexOrThrow(SQLiteStatement stmt, String name) {
        for (int i = 0; i < stmt.getColumnCount(); i++) {
            if (name.equals(stmt.getColumnName(i))) return i;
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist");
    }
}
