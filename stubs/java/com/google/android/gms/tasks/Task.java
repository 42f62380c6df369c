// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): the outcome of an asynchronous call.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** Throws when the task failed, as the real one does. */
    public abstract TResult getResult();

    public abstract Exception getException();

    /** Listeners run on the main looper, after the current message. */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
