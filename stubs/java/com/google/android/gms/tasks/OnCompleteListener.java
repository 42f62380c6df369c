// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): callback for a finished task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
