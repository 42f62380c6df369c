// Stand-in for androidx.appcompat (AppCompatActivity): a FragmentActivity with a support action bar and the app's night mode.
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;
    boolean resumed;

    /** MODE_NIGHT_YES/NO override the uiMode night bits, so values-night resources (and themes) apply or not. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES || mode == AppCompatDelegate.MODE_NIGHT_NO) {
            Configuration override = new Configuration();
            override.uiMode = (newBase.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.ACTIVE.add(new WeakReference<>(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (nightDiffers()) recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppCompatDelegate.ACTIVE.removeIf(r -> r.get() == null || r.get() == this);
        super.onDestroy();
    }

    boolean nightDiffers() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode != AppCompatDelegate.MODE_NIGHT_YES && mode != AppCompatDelegate.MODE_NIGHT_NO) return false;
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return night != (mode == AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** The toolbar becomes the window's action bar (the theme must have none). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = toolbar != null && getActionBar() != null ? new ActionBar(getActionBar()) : null;
    }

    public ActionBar getSupportActionBar() {
        // Only a toolbar set through setSupportActionBar is returned. With a theme's own action
        // bar this stub gives null, where the library returns that window action bar.
        return supportActionBar;
    }
}
