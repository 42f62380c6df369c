// Stand-in for androidx.activity (ComponentActivity): an Activity whose Back goes through its OnBackPressedDispatcher.
package androidx.activity;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public class ComponentActivity extends Activity implements LifecycleOwner {
    private final OnBackPressedDispatcher onBackPressedDispatcher =
            new OnBackPressedDispatcher(() -> super.onBackPressed());

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    /** Enabled callbacks handle Back first; with none, the activity finishes as a plain Activity does. */
    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
