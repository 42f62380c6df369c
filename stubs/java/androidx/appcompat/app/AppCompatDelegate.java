// Stand-in for androidx.appcompat (AppCompatDelegate): the app-wide night mode that AppCompatActivity applies to its resources.
package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_UNSPECIFIED = -100;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int defaultNightMode = MODE_NIGHT_UNSPECIFIED;
    static final List<WeakReference<AppCompatActivity>> ACTIVE = new ArrayList<>();

    /**
     * The resumed activity of this app is recreated when its night state no longer matches; the others
     * are recreated when they start again.
     */
    public static void setDefaultNightMode(int mode) {
        if (mode == defaultNightMode) return;
        defaultNightMode = mode;
        Application app = ActivityThread.currentApplication();
        ACTIVE.removeIf(r -> r.get() == null || r.get().getApplication() != app);
        for (WeakReference<AppCompatActivity> ref : new ArrayList<>(ACTIVE)) {
            AppCompatActivity a = ref.get();
            if (a != null && a.resumed && !a.isFinishing() && a.nightDiffers()) a.recreate();
        }
    }

    public static int getDefaultNightMode() {
        return defaultNightMode;
    }
}
