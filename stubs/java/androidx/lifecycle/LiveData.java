// Stand-in for androidx.lifecycle (LiveData): holds a value and hands each new one to its observers on the main thread.
package androidx.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private volatile T value;
    private boolean hasValue;

    public T getValue() {
        return value;
    }

    /** Main thread only. An owner that is a destroyed Activity is dropped, as its lifecycle would end it. */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (ended(owner)) return;
        boolean first = observers.isEmpty();
        observers.put(observer, owner);
        if (first) onActive();
        if (hasValue) observer.onChanged(value);
    }

    protected void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new ArrayList<>(observers.entrySet())) {
            if (ended(e.getValue())) {
                observers.remove(e.getKey());
                if (observers.isEmpty()) onInactive();
            } else {
                e.getKey().onChanged(value);
            }
        }
    }

    protected void onActive() {}

    protected void onInactive() {}

    private static boolean ended(LifecycleOwner owner) {
        return owner instanceof Activity && ((Activity) owner).isDestroyed();
    }
}
