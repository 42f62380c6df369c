// Stand-in for androidx.room runtime (InvalidationTracker): LiveData queries rerun after writes to their tables.
package androidx.room;

import androidx.lifecycle.LiveData;
import androidx.sqlite.SQLiteConnection;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public class InvalidationTracker {
    private final RoomDatabase db;
    private final List<TrackedLiveData<?>> active = new CopyOnWriteArrayList<>();
    private final ExecutorService queryExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "room-live-query");
        t.setDaemon(true);
        return t;
    });

    InvalidationTracker(RoomDatabase db) {
        this.db = db;
    }

    public <T> LiveData<T> createLiveData(String[] tableNames, boolean inTransaction,
                                          Function1<SQLiteConnection, T> computeFunction) {
        return new TrackedLiveData<>(tableNames, inTransaction, computeFunction);
    }

    void onWrites(List<String> sqls) {
        for (TrackedLiveData<?> live : active) {
            if (live.touchedBy(sqls)) live.refresh();
        }
    }

    private final class TrackedLiveData<T> extends LiveData<T> {
        private final Pattern tables;
        private final boolean inTransaction;
        private final Function1<SQLiteConnection, T> compute;

        TrackedLiveData(String[] tableNames, boolean inTransaction, Function1<SQLiteConnection, T> compute) {
            StringBuilder names = new StringBuilder();
            for (String name : tableNames) names.append(names.length() > 0 ? "|" : "").append(Pattern.quote(name.toLowerCase(Locale.ROOT)));
            // Unlike Room, which learns of changes through SQLite triggers on the tracked tables,
            // this stub marks a query stale only when a tracked name appears as a whole word, in
            // any case, in the text of a statement that was written.
            this.tables = Pattern.compile("(?<![\\w])(" + names + ")(?![\\w])");
            this.inTransaction = inTransaction;
            this.compute = compute;
        }

        boolean touchedBy(List<String> sqls) {
            for (String sql : sqls) {
                if (tables.matcher(sql.toLowerCase(Locale.ROOT)).find()) return true;
            }
            return false;
        }

        void refresh() {
            queryExecutor.execute(() -> postValue(db.run(true, inTransaction, compute)));
        }

        @Override
        protected void onActive() {
            active.add(this);
            refresh();
        }

        @Override
        protected void onInactive() {
            active.remove(this);
        }
    }
}
