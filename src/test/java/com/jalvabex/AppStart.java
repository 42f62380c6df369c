/*
 * Launches the app's launcher activity under Robolectric against the StubServer, after seeding it
 * with one user and one post. If the launcher finishes after starting another activity, that
 * activity is built instead. It then waits for the screen to fill, draws the decor view at 1080 by
 * 2200 pixels into target/screen.png, and prints the activity name and every visible text.
 */
package com.jalvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app: the launcher activity against the stand-in server; writes target/screen.png and prints the texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        server.addUser("demo", "Demo Creator", "demo@videoapp.example");
        server.addPost("demo", "Sunset over the bay", "A calm evening clip.", "sunset,sea", 1);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalvabex");
        // The activity class is loaded by the name in the launch intent's component, so any
        // launcher declared in the manifest works.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // This covers a launcher that forwards and finishes at once; the peeked intent stays
        // queued and is built here with its own extras.
        if (activity.isFinishing() && next != null)
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        Activity shown = activity;
        // More than 8 texts counts as loaded; on timeout only a note is printed, so a half-loaded
        // screen is still captured.
        try { waitFor(() -> texts(shown.getWindow().getDecorView()).size() > 8); } catch (AssertionError e) { System.out.println("(screen still loading)"); }
        settle();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the view tree the same size as the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String t : texts(root)) System.out.println("  " + t);
    }
}
