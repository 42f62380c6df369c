// Stand-in for androidx.work (WorkManager): runs each enqueued worker's doWork on a background thread; cancelling stops it.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds work only in memory, runs it at once and ignores the returned Result, whereas WorkManager
 * persists work across process restarts and records each outcome; a different Application context
 * also replaces the instance here, unlike the real single instance.
 */
public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "work-manager");
        t.setDaemon(true);
        return t;
    });
    /** Work enqueued and not yet finished; a null worker means it has not started. */
    private final Map<UUID, ListenableWorker[]> pending = new ConcurrentHashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One per Application; another Application context gets its own. */
    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new WorkManager(context);
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        ListenableWorker[] slot = new ListenableWorker[1];
        pending.put(request.id, slot);
        executor.execute(() -> {
            try {
                Worker worker;
                synchronized (slot) {
                    if (pending.get(request.id) != slot) return; // cancelled before it started
                    worker = (Worker) request.workerClass
                            .getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters(request.id, request.inputData));
                    slot[0] = worker;
                }
                worker.doWork();
            } catch (Exception e) {
                Log.e(TAG, "Work " + request.id + " failed", e);
            } finally {
                pending.remove(request.id, slot);
            }
        });
    }

    public void cancelWorkById(UUID id) {
        ListenableWorker[] slot = pending.remove(id);
        if (slot == null) return;
        synchronized (slot) {
            if (slot[0] != null) slot[0].stop();
        }
    }
}
