// Stand-in for androidx.room runtime (RoomDatabase): a database file over android.database.sqlite with an invalidation tracker.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

public abstract class RoomDatabase {
    private final InvalidationTracker invalidationTracker = new InvalidationTracker(this);
    private SQLiteOpenHelper helper;

    /** Creates every table of a new database file (the generated _Impl knows the schema). */
    protected abstract void createAllTables(SQLiteConnection connection);

    public InvalidationTracker getInvalidationTracker() {
        return invalidationTracker;
    }

    void open(Context context, String name) {
        // The file is always opened at version 1 with an empty onUpgrade, so no schema check or
        // migration ever runs; Room itself checks the stored schema identity hash and needs a
        // migration path when the versions differ.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createAllTables(new Connection(db, null));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Runs a DAO block, in a transaction if asked; afterwards the tracker hears of the tables written. */
    public <R> R run(boolean isReadOnly, boolean inTransaction, Function1<SQLiteConnection, R> block) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> writes = new ArrayList<>();
        R result;
        if (inTransaction) db.beginTransaction();
        try {
            result = block.invoke(new Connection(db, isReadOnly ? null : writes));
            if (inTransaction) db.setTransactionSuccessful();
        } finally {
            if (inTransaction) db.endTransaction();
        }
        if (!writes.isEmpty()) invalidationTracker.onWrites(writes);
        return result;
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /**
         * Does nothing here because this stub never checks the calling thread, while Room throws
         * when a query runs on the main thread unless this was called.
         */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            try {
                T db = (T) Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance();
                db.open(context, name);
                return db;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + klass.getName() + "_Impl", e);
            }
        }
    }

    private static final class Connection implements SQLiteConnection {
        private final SQLiteDatabase db;
        private final List<String> writes;

        Connection(SQLiteDatabase db, List<String> writes) {
            this.db = db;
            this.writes = writes;
        }

        @Override
        public SQLiteStatement prepare(String sql) {
            return new Statement(db, sql, writes);
        }
    }

    private static final class Statement implements SQLiteStatement {
        private final SQLiteDatabase db;
        private final String sql;
        private final List<String> writes;
        private final boolean query;
        private final List<Object> args = new ArrayList<>();
        private Cursor cursor;

        Statement(SQLiteDatabase db, String sql, List<String> writes) {
            this.db = db;
            this.sql = sql;
            this.writes = writes;
            String head = sql.trim().toUpperCase(Locale.ROOT);
            query = head.startsWith("SELECT") || head.startsWith("PRAGMA") || head.startsWith("WITH");
        }

        private void bind(int index, Object value) {
            while (args.size() < index) args.add(null);
            args.set(index - 1, value);
        }

        @Override public void bindNull(int index) { bind(index, null); }
        @Override public void bindText(int index, String value) { bind(index, value); }
        @Override public void bindLong(int index, long value) { bind(index, value); }

        private Cursor cursor() {
            if (cursor == null) {
                cursor = db.rawQueryWithFactory((d, driver, table, program) -> {
                    for (int i = 0; i < args.size(); i++) bindTo(program, i + 1, args.get(i));
                    return new SQLiteCursor(driver, table, program);
                }, sql, null, null);
            }
            return cursor;
        }

        private static void bindTo(SQLiteProgram program, int index, Object value) {
            if (value == null) program.bindNull(index);
            else if (value instanceof Long) program.bindLong(index, (Long) value);
            else program.bindString(index, value.toString());
        }

        @Override
        public boolean step() {
            if (query) return cursor().moveToNext();
            db.execSQL(sql, args.toArray());
            if (writes != null) writes.add(sql);
            return false;
        }

        @Override public boolean isNull(int index) { return cursor().isNull(index); }
        @Override public String getText(int index) { return cursor().getString(index); }
        @Override public long getLong(int index) { return cursor().getLong(index); }
        @Override public int getColumnCount() { return cursor().getColumnCount(); }
        @Override public String getColumnName(int index) { return cursor().getColumnName(index); }

        @Override
        public void close() {
            if (cursor != null) cursor.close();
        }
    }
}
