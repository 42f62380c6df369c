// Stand-in for androidx.fragment (FragmentActivity): hosts fragments and moves them through its own lifecycle.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) fragmentManager.restore(savedInstanceState);
        fragmentManager.moveHost(FragmentManager.CREATED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Transactions committed after this still run at once here. The library throws
        // IllegalStateException for a commit after the state is saved.
        fragmentManager.save(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.moveHost(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.moveHost(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        fragmentManager.moveHost(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragmentManager.moveHost(FragmentManager.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.moveHost(FragmentManager.NONE);
        super.onDestroy();
    }
}
