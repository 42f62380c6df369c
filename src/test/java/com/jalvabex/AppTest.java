package com.jalvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.models.UserInfo;
import com.jalvabex.stub.StubServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the tests: one stand-in server for the run, the app pointed at it, and waiting helpers. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = AppTestRunner.server;

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("stub.google_account");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /** A short suffix that keeps a test's names apart from other tests' in the run-wide state. */
    public static String suffix() {
        return Long.toString(System.nanoTime(), 36);
    }

    /** A signed-in user as login leaves it: Firebase account, backend user (when known) and the Room copy; returns the uid. */
    public static String signIn(String email, String name, String image, boolean known) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        if (known) server.addUser(uid, name, email);
        UserInfo info = new UserInfo();
        info.setToken(uid);
        info.setName(name);
        info.setProfileImageUrl(image);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().insertUser(info);
        return uid;
    }

    public static String signIn(String name) {
        return signIn("u" + System.nanoTime() + "@t.example", name, null, true);
    }

    /** Runs the main looper (and lets background threads post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending background work settle for a moment. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the last started intent names (as the system would). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** All texts shown under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
