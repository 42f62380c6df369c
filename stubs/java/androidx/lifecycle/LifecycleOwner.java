// Stand-in for androidx.lifecycle (LifecycleOwner): marker for screens that observe LiveData.
package androidx.lifecycle;

public interface LifecycleOwner {}
