// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): completed tasks whose listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Completed<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Completed<>(null, e);
    }

    private static final class Completed<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Completed(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        private Task<T> post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public T getResult() {
            // Throws a plain RuntimeException, whereas Play services throws its subclass
            // RuntimeExecutionException, so code that catches that subclass misses it here.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            return exception == null ? post(() -> listener.onSuccess(result)) : this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return exception != null ? post(() -> listener.onFailure(exception)) : this;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            return post(() -> listener.onComplete(this));
        }
    }
}
