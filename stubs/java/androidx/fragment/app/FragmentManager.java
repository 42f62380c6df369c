// Stand-in for androidx.fragment (FragmentManager): runs transactions at once, keeps the back stack, pops it on Back.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final int NONE = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final List<Fragment> active = new ArrayList<>();
    private final List<FragmentTransaction> backStack = new ArrayList<>();
    private final List<Runnable> queue = new ArrayList<>();
    private final List<OnBackStackChangedListener> backStackListeners = new ArrayList<>();
    private boolean executing;
    private int hostState = NONE;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            popBackStack();
        }
    };

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public void popBackStack() {
        // Pops at once here, or right after the running transaction. The library's popBackStack is
        // asynchronous and runs on a later main-thread pass.
        run(this::popNow);
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        backStackListeners.add(listener);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.containerId == id || (f.view != null && f.view.getId() == id)) return f;
        }
        // Only added fragments are searched here. When no added fragment matches, the library also
        // searches fragments held on the back stack.
        return null;
    }

    private static final String SAVED = "androidx.fragment.app.shown";

    /**
     * Keeps the class, container and tag of each shown fragment in a layout container, so a recreated
     * activity shows them again (the back stack is not kept). Fragments in generated-id containers
     * (pager pages) are left for their adapter to create again.
     */
    void save(Bundle out) {
        ArrayList<String> saved = new ArrayList<>();
        for (Fragment f : added) {
            if ((f.containerId >>> 24) != 0) saved.add(f.getClass().getName() + "\n" + f.containerId + "\n" + (f.tag == null ? "" : f.tag));
        }
        out.putStringArrayList(SAVED, saved);
    }

    void restore(Bundle in) {
        ArrayList<String> saved = in.getStringArrayList(SAVED);
        if (saved == null) return;
        for (String s : saved) {
            String[] p = s.split("\n", -1);
            try {
                Fragment f = (Fragment) Class.forName(p[0]).getDeclaredConstructor().newInstance();
                add(f, Integer.parseInt(p[1]), p[2].isEmpty() ? null : p[2]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + p[0], e);
            }
        }
    }

    int enqueue(FragmentTransaction t) {
        // The transaction has run before this returns, so its fragments have already reached the
        // host's state. A library commit is only scheduled and runs later.
        run(() -> execute(t));
        return t.addToBackStack ? backStack.size() - 1 : -1;
    }

    void moveHost(int state) {
        if (state == CREATED && hostState == NONE) host.getOnBackPressedDispatcher().addCallback(backCallback);
        hostState = state;
        run(() -> {
            for (Fragment f : new ArrayList<>(active)) moveTo(f, f.added ? hostState : f.state == 0 ? 0 : CREATED);
            if (state == NONE) {
                for (Fragment f : new ArrayList<>(active)) moveTo(f, NONE);
            }
        });
    }

    /** Transactions started while another runs (e.g. from a fragment callback) run right after it. */
    private void run(Runnable r) {
        queue.add(r);
        if (executing) return;
        executing = true;
        try {
            while (!queue.isEmpty()) queue.remove(0).run();
        } finally {
            executing = false;
        }
    }

    private void execute(FragmentTransaction t) {
        // A transaction on a destroyed host is dropped silently here, where the library's commit
        // throws IllegalStateException.
        if (hostState == NONE && host.isDestroyed()) return;
        for (FragmentTransaction.Op op : t.ops) {
            if (op.cmd == FragmentTransaction.REPLACE) {
                for (Fragment f : new ArrayList<>(added)) {
                    if (f.containerId == op.containerId && f != op.fragment) {
                        op.replaced.add(f);
                        remove(f, t.addToBackStack);
                    }
                }
            }
            if (op.cmd == FragmentTransaction.REMOVE) remove(op.fragment, t.addToBackStack);
            else add(op.fragment, op.containerId, op.tag);
        }
        if (t.addToBackStack) {
            backStack.add(t);
            backStackChanged();
        }
    }

    private void popNow() {
        if (backStack.isEmpty()) return;
        FragmentTransaction t = backStack.remove(backStack.size() - 1);
        for (int i = t.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.ops.get(i);
            if (op.cmd == FragmentTransaction.REMOVE) {
                add(op.fragment, op.containerId, op.tag);
            } else {
                remove(op.fragment, false);
                for (Fragment f : op.replaced) add(f, f.containerId, f.tag);
                op.replaced.clear();
            }
        }
        backStackChanged();
    }

    private void backStackChanged() {
        backCallback.setEnabled(!backStack.isEmpty());
        for (OnBackStackChangedListener l : new ArrayList<>(backStackListeners)) l.onBackStackChanged();
    }

    private void add(Fragment f, int containerId, String tag) {
        if (f.added) return;
        f.added = true;
        f.containerId = containerId;
        f.tag = tag;
        added.add(f);
        if (!active.contains(f)) active.add(f);
        moveTo(f, hostState);
    }

    /** A fragment kept for the back stack only loses its view; otherwise it is destroyed and detached. */
    private void remove(Fragment f, boolean keep) {
        f.added = false;
        added.remove(f);
        moveTo(f, keep ? CREATED : NONE);
    }

    private void moveTo(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case NONE:
                    f.host = host;
                    f.onAttach(host);
                    // Saved state is never passed: onCreate, onCreateView and onViewCreated always
                    // get null here, even for fragments restored after recreation, unlike the
                    // library.
                    f.onCreate(null);
                    break;
                case CREATED:
                    ViewGroup container = f.containerId != 0 ? host.findViewById(f.containerId) : null;
                    if (f.containerId != 0 && container == null) {
                        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
                    }
                    f.view = f.onCreateView(host.getLayoutInflater(), container, null);
                    if (f.view != null) {
                        if (container != null) container.addView(f.view);
                        f.onViewCreated(f.view, null);
                    }
                    break;
                case VIEW_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case RESUMED:
                    f.onPause();
                    break;
                case STARTED:
                    f.onStop();
                    break;
                case VIEW_CREATED:
                    View v = f.view;
                    f.onDestroyView();
                    ViewParent parent = v != null ? v.getParent() : null;
                    if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(v);
                    f.view = null;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.host = null;
                    active.remove(f);
                    break;
            }
            f.state--;
        }
    }
}
