/*
 * Drives the sign-up, login, forgot-password, settings and main screens under Robolectric. Each
 * step types into EditTexts, clicks, and waits for the toast the screen answers with. Results are
 * checked in three places: the FirebaseAuth current user, the backend user that loginUser returns
 * from the StubServer, and the user row in Room. Every account gets an email made unique by
 * nanoTime, because accounts and server users outlive a single test. The Google flows are steered
 * by the stub.google_account system property, which is set before the click and cleared by AppTest
 * after each test.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.database.room.UserDao;
import com.jalvabex.models.UserInfo;
import com.jalvabex.view.activities.ForgotPasswordActivity;
import com.jalvabex.view.activities.GuestActivity;
import com.jalvabex.view.activities.LoginActivity;
import com.jalvabex.view.activities.MainActivity;
import com.jalvabex.view.activities.SettingsActivity;
import com.jalvabex.view.activities.SignUpActivity;
import com.jalvabex.view.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, Google, forgot password, log out, the verification banner. */
public class AuthTest extends AppTest {
    /**
     * Every AuthTest instance points at the one Room user table; tests poll it with waitFor
     * because the row appears only after the screen's login work completes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserDao users = AppDatabase.getInstance(app).userDao();

    private static String email(String name) {
        // Example: email("ann") gives "ann" followed by the current nanoTime and "@auth.example",
        // so reruns and other tests never collide on one address.
        return name + System.nanoTime() + "@auth.example";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast the screen answers with. */
    private static void clickFor(Activity a, int id, String toast) {
        // Clearing the toast record first means an older toast with the same text cannot satisfy
        // the wait; only a toast from this click can.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // If the text never shows, waitFor fails with "timed out waiting" after 15 seconds.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The backend user stored under this uid, as login answers it (null when there is none). */
    private static UserInfo backendUser(String uid) throws Exception {
        // Runs synchronously on the test thread. Retrofit gives a null body on an unsuccessful
        // HTTP status, so both that case and isSuccess() being false come back as null.
        UserInfo u = RetrofitClient.getInstance().create(ApiService.class).loginUser(uid, "fcm-check").execute().body();
        return u != null && u.isSuccess() ? u : null;
    }

    /** A Firebase account with a backend user, signed out again, for the login screen. */
    private static String account(String email) {
        // Creating the account signs it in, which is why getUid right after returns the new uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        server.addUser(uid, "Lena", email);
        // Signing out leaves the account registered but no one signed in, so the login screen
        // starts fresh.
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    @Test
    public void signUpWithEmailCreatesAccountBackendUserAndRoomCopy() throws Exception {
        // Path: Login, then the createAccount link, then SignUpActivity, taken from the started
        // intent exactly as the system would start it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.createAccount).performClick();
        SignUpActivity signUp = next(SignUpActivity.class);
        String email = email("ann");
        type(signUp, R.id.nameEt, "Ann Author");
        type(signUp, R.id.emailEt, email);
        type(signUp, R.id.passwordEt, "secret1");
        type(signUp, R.id.bioEt, "I film birds");
        // "Account created!" comes only once the Firebase account and the backend user both exist.
        clickFor(signUp, R.id.signupBtn, "Account created!");
        // The sign-up screen closes itself on success.
        assertTrue(signUp.isFinishing());

        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Ann Author", backendUser(uid).getName());
        // The Room copy is written after the toast, so it is polled rather than read once.
        waitFor(() -> users.getUser() != null);
        assertEquals(uid, users.getUser().getToken());
        assertEquals("Ann Author", users.getUser().getName());
        Intent intent = shadowOf(app).peekNextStartedActivity();
        // CLEAR_TASK makes Main replace the login and sign-up screens in the task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = next(MainActivity.class);
        // Main opens on HomeFragment in fragmentContainer.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
    }

    @Test
    public void signUpChecksFieldsAndTakenEmail() {
        String taken = email("taken");
        // Registers the address up front so the last sign-up attempt hits Firebase's
        // duplicate-email error.
        account(taken);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The checks run in a fixed order: name, then email and password present, then password
        // length, then Firebase. Each later step fills in just enough to pass the check before it.
        clickFor(signUp, R.id.signupBtn, "Please enter your name");
        type(signUp, R.id.nameEt, "Bo");
        clickFor(signUp, R.id.signupBtn, "Please enter email and password");
        type(signUp, R.id.emailEt, taken);
        type(signUp, R.id.passwordEt, "12345");
        // "12345" has 5 characters, one short of the minimum of 6; "123456" below passes the
        // length check and reaches Firebase.
        clickFor(signUp, R.id.signupBtn, "Password must be at least 6 characters");
        type(signUp, R.id.passwordEt, "123456");
        clickFor(signUp, R.id.signupBtn, "Sign up failed: The email address is already in use by another account.");
        assertFalse(signUp.isFinishing());
        // A failed sign-up leaves no Firebase user signed in and keeps the screen open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void logInWithEmailStoresUserAndOpensMain() {
        String email = email("lena");
        String uid = account(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toolbar title is the login string resource.
        assertEquals(login.getString(R.string.login), ((Toolbar) login.findViewById(R.id.toolbar)).getTitle().toString());
        type(login, R.id.emailEt, email);
        type(login, R.id.passwordEt, "secret1");
        clickFor(login, R.id.loginBtn, "Login successful!");
        assertTrue(login.isFinishing());
        // Main replaces the whole task, so Back on Home does not return to the guest screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(app).peekNextStartedActivity().getFlags()
                & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The signed-in Firebase user is the account created by account().
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        waitFor(() -> users.getUser() != null);
        // The Room name comes from the backend user "Lena" registered in account(), not from
        // anything typed on screen.
        assertEquals("Lena", users.getUser().getName());
        assertEquals(uid, users.getUser().getToken());
        next(MainActivity.class);
    }

    @Test
    public void logInRejectsEmptyShortWrongAndUnknownBackendUser() {
        String email = email("max");
        account(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickFor(login, R.id.loginBtn, "Please enter email and password");
        type(login, R.id.emailEt, email);
        type(login, R.id.passwordEt, "12345");
        clickFor(login, R.id.loginBtn, "Password must be at least 6 characters");
        type(login, R.id.passwordEt, "wrong-one");
        // The text after "Login failed: " is Firebase's own message for a wrong password.
        clickFor(login, R.id.loginBtn, "Login failed: The password is invalid or the user does not have a password.");

        // A Firebase account that the backend does not know: signed out again.
        String stranger = email("stranger");
        // Firebase will accept these credentials, but the server has no user under this uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(stranger, "secret1");
        FirebaseAuth.getInstance().signOut();
        type(login, R.id.emailEt, stranger);
        type(login, R.id.passwordEt, "secret1");
        // With no backend user the screen shows a bare "Login failed." and signs the Firebase user
        // out again, so no current user and no Room row remain.
        clickFor(login, R.id.loginBtn, "Login failed.");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
        assertNull(users.getUser());
    }

    @Test
    public void googleSignUpThenLogInAndNoGoogleAccount() throws Exception {
        // The backend name is taken from the Google email's local part. With "gina…@gmail.example"
        // the stored name is "gina…", which the assertion below checks.
        String name = "gina" + System.nanoTime();
        System.setProperty("stub.google_account", name + "@gmail.example");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        clickFor(signUp, R.id.googleSignUp, "Account created!");
        assertTrue(signUp.isFinishing());
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(name, backendUser(uid).getName());
        waitFor(() -> users.getUser() != null && uid.equals(users.getUser().getToken()));

        FirebaseAuth.getInstance().signOut();
        // Emptying the table makes the next wait prove that the Google login wrote the Room row
        // itself.
        users.clearUserTable();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickFor(login, R.id.googleLogin, "Login successful!");
        assertTrue(login.isFinishing());
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        waitFor(() -> users.getUser() != null && uid.equals(users.getUser().getToken()));

        FirebaseAuth.getInstance().signOut();
        // Without the property there is no Google account, so both Google buttons fail with "No
        // credentials available".
        System.clearProperty("stub.google_account");
        LoginActivity noAccount = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickFor(noAccount, R.id.googleLogin, "Google Sign-In failed: No credentials available");
        SignUpActivity noAccountSignUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        clickFor(noAccountSignUp, R.id.googleSignUp, "Google Sign-Up failed: No credentials available");
        // Neither screen closes, and no one is signed in.
        assertFalse(noAccount.isFinishing() || noAccountSignUp.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void forgotPasswordSendsResetLinkAndChecksEmail() {
        String email = email("fay");
        account(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        clickFor(forgot, R.id.forgetBtn, "Please enter your email");
        // Prefixing "nobody" gives a well-formed address that has no account, so Firebase reports
        // that there is no user record.
        type(forgot, R.id.emailEt, "nobody" + email);
        clickFor(forgot, R.id.forgetBtn, "Failed to send reset link: There is no user record corresponding to this identifier. The user may have been deleted.");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.emailEt, email);
        // Only a sent link closes the screen.
        clickFor(forgot, R.id.forgetBtn, "Password reset link sent to " + email);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void logOutSignsOutClearsRoomAndOpensGuestOnClearedTask() {
        // The logout row is hidden while no one is signed in.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.logout).getVisibility());

        String email = email("olaf");
        account(email);
        // Signing in plus a Room row holding only the token is the least state that makes Settings
        // show logout.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        UserInfo user = new UserInfo();
        user.setToken(FirebaseAuth.getInstance().getUid());
        users.insertUser(user);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Firebase sign-out is checked right after the click, while the Room clear is polled
        // below.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        waitFor(() -> users.getUser() == null);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        next(GuestActivity.class);
    }

    @Test
    public void homeShowsVerificationBannerToUnverifiedUserAndResends() {
        String email = email("vera");
        account(email);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.findViewById(R.id.cardView);
        // The banner appears only after the screen checks the user's verification state, so the
        // test waits for it.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertTrue(texts(card).contains("Your email is not verified. Please verify to access all features."));
        clickFor(main, R.id.tvResendVerification, "Verification email sent to " + email);

        // A Google account comes verified: no banner.
        FirebaseAuth.getInstance().signOut();
        // A Google account is verified, so the banner must stay hidden.
        System.setProperty("stub.google_account", "vic" + System.nanoTime() + "@gmail.example");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        clickFor(signUp, R.id.googleSignUp, "Account created!");
        MainActivity verified = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for something not to appear cannot use waitFor, so settle gives the verification
        // check time to run before GONE is asserted.
        settle();
        assertEquals(View.GONE, verified.findViewById(R.id.cardView).getVisibility());
    }
}
