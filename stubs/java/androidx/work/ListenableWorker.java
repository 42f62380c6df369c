// Stand-in for androidx.work (ListenableWorker): a unit of background work with its id, input, progress and stop flag.
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;
    private volatile Data progress;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final UUID getId() {
        return params.id;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public final boolean isStopped() {
        return stopped;
    }

    /** Called once when the work is cancelled while it runs. */
    public void onStopped() {}

    /** Keeps the latest progress; WorkManager reports it for the running work. */
    public final void setProgressAsync(Data data) {
        progress = data;
    }

    final void stop() {
        if (stopped) return;
        stopped = true;
        onStopped();
    }

    public abstract static class Result {
        private final Data outputData;

        Result(Data outputData) {
            this.outputData = outputData;
        }

        public static Result success(Data outputData) {
            return new Success(outputData);
        }

        public static Result failure() {
            return new Failure();
        }

        static final class Success extends Result {
            Success(Data outputData) { super(outputData); }
        }

        static final class Failure extends Result {
            Failure() { super(new Data.Builder().build()); }
        }
    }
}
