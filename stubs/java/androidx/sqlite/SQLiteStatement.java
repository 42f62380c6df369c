// Stand-in for androidx.sqlite (SQLiteStatement): a prepared statement with binds, stepping and columns.
package androidx.sqlite;

public interface SQLiteStatement extends AutoCloseable {
    void bindNull(int index);

    void bindText(int index, String value);

    void bindLong(int index, long value);

    /** Runs the statement or moves to the next row; false when there is no (further) row. */
    boolean step();

    boolean isNull(int index);

    String getText(int index);

    long getLong(int index);

    int getColumnCount();

    String getColumnName(int index);

    @Override
    void close();
}
