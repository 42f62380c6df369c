// Stand-in for androidx.sqlite (SQLiteConnection): a connection that prepares statements.
package androidx.sqlite;

public interface SQLiteConnection {
    SQLiteStatement prepare(String sql);
}
