/*
 * Two sign-up paths end in the same registerOnBackend step. The email path checks the fields,
 * creates the Firebase account and sends a verification mail without waiting for it. The Google
 * path gets an ID token through CredentialHelper, signs into Firebase with it and derives a name.
 * registerOnBackend then fetches the FCM token, posts the user to the backend, stores the returned
 * UserInfo in Room and opens Main. The progress dialog shown at the start of either path stays up
 * across every step and is hidden on each ending branch.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.database.room.UserDao;
import com.jalvabex.helper.CredentialHelper;
import com.jalvabex.models.UserInfo;
import com.jalvabex.utils.AppExecutors;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * New account with email and password (a verification mail is sent) or with Google; either way
 * the backend user is registered under the Firebase uid and kept in Room, then Main opens.
 */
public class SignUpActivity extends BaseActivity {

    private static final String TAG = "SignUpActivity";
    /**
     * Read when a button is pressed, not at creation; the Google path also reads the name and bio
     * fields.
     */
    private EditText nameEt, emailEt, passwordEt, bioEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sign_up);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader(getString(R.string.signup));

        nameEt = findViewById(R.id.nameEt);
        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        bioEt = findViewById(R.id.bioEt);

        findViewById(R.id.signupBtn).setOnClickListener(v -> signUpWithEmailPassword());
        findViewById(R.id.googleSignUp).setOnClickListener(v -> launchGoogleSignUp());
        // Sign-up is opened from Login, so going back lands there.
        findViewById(R.id.signinBtn).setOnClickListener(v -> finish());
    }

    /**
     * Treats a null text as empty and trims blanks, so "   " reads as an empty string.
     */
    private String text(EditText et) {
        return et.getText() == null ? "" : et.getText().toString().trim();
    }

    private void signUpWithEmailPassword() {
        String name = text(nameEt), email = text(emailEt), password = text(passwordEt);

        if (name.isEmpty()) {
            showToast("Please enter your name");
            return;
        }
        if (email.isEmpty() || password.isEmpty()) {
            showToast("Please enter email and password");
            return;
        }
        // Checked here so a short password is caught before any network call.
        if (password.length() < 6) {
            showToast("Password must be at least 6 characters");
            return;
        }

        dialog.showCustomDialog("Creating account...");

        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    FirebaseUser user = authResult.getUser();
                    if (user != null) {
                        // Sent without waiting on its result; registration goes on whether or not
                        // the mail leaves.
                        user.sendEmailVerification();
                        // The last argument marks the user for the backend: "false" here, "true"
                        // on the Google path.
                        registerOnBackend(user.getUid(), name, email, "false");
                    } else {
                        dialog.hideCustomDialog();
                        Log.e(TAG, "Firebase user is null");
                    }
                })
                .addOnFailureListener(e -> {
                    dialog.hideCustomDialog();
                    Log.e(TAG, "Sign up failed", e);
                    showToast("Sign up failed: " + e.getMessage());
                });
    }

    private void launchGoogleSignUp() {
        dialog.showCustomDialog("Signing up with Google...");

        // Offers every Google account on the device, not only ones used before, and asks for a
        // token issued for the web client id that Firebase Auth checks.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        CredentialHelper.INSTANCE.getCredentialAsync(this, request, new CredentialHelper.Callback() {
            @Override
            public void onSuccess(GetCredentialResponse response) {
                String idToken = LoginActivity.idTokenOf(response.getCredential());

                // An empty token counts as none, ending the flow here with the dialog hidden.
                if (idToken != null && !idToken.isEmpty()) {
                    firebaseSignUpWithGoogle(idToken);
                } else {
                    dialog.hideCustomDialog();
                    showToast("No ID Token found.");
                }
            }

            @Override
            public void onError(String errorMessage) {
                dialog.hideCustomDialog();
                Log.e(TAG, "Google Sign-Up failed: " + errorMessage);
                showToast("Google Sign-Up failed: " + errorMessage);
            }
        });
    }

    private void firebaseSignUpWithGoogle(String idToken) {
        // No access token is needed, so null goes in its place.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(authResult -> {
                    FirebaseUser user = authResult.getUser();
                    if (user != null) {
                        // The email falls back to an empty string. For example, with the name
                        // field empty and an email whose part before "@" is "abc", the name sent
                        // is "abc"; with no "@" it stays empty.
                        String email = user.getEmail() != null ? user.getEmail() : "";
                        // The name field wins; else the account's mail name stands in.
                        String name = text(nameEt).isEmpty() && email.contains("@")
                                ? email.substring(0, email.indexOf('@')) : text(nameEt);
                        registerOnBackend(user.getUid(), name, email, "true");
                    } else {
                        dialog.hideCustomDialog();
                        Log.e(TAG, "Firebase user is null after Google sign-up");
                    }
                })
                .addOnFailureListener(e -> {
                    dialog.hideCustomDialog();
                    Log.e(TAG, "Google Auth failed", e);
                    showToast("Google Auth failed: " + e.getMessage());
                });
    }

    private void registerOnBackend(String uid, String name, String email, String isGoogleUser) {
        // The backend registration needs this device's FCM token, so it waits for it; a failed or
        // null token ends the flow before any request.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                dialog.hideCustomDialog();
                Log.e(TAG, "Fetching FCM token failed", task.getException());
                showToast("Failed to get device token.");
                return;
            }
            ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
            // The bio is read at this point, after the async steps, so edits made meanwhile are
            // sent.
            apiService.registerUser(name, email, text(bioEt), uid, task.getResult(), isGoogleUser)
                    .enqueue(new Callback<>() {
                        @Override
                        public void onResponse(@NonNull Call<UserInfo> call, @NonNull Response<UserInfo> response) {
                            dialog.hideCustomDialog();
                            UserInfo userInfo = response.body();
                            // A non-2xx reply has no body, so it fails the same way as a body
                            // whose success flag is false.
                            if (userInfo != null && userInfo.isSuccess()) {
                                // Clear and insert run as one task on the single disk thread, so
                                // the table holds this user in place of any earlier one; the next
                                // screen opens without waiting.
                                AppExecutors.getInstance().diskIO().execute(() -> {
                                    UserDao userDao = AppDatabase.getInstance(SignUpActivity.this).userDao();
                                    userDao.clearUserTable();
                                    userDao.insertUser(userInfo);
                                });
                                showToast("Account created!");
                                goToNextScreenClrBack(MainActivity.class);
                            } else {
                                // The Firebase account exists by now, but signing out keeps
                                // MainActivity from treating the user as logged in without a
                                // backend record.
                                FirebaseAuth.getInstance().signOut();
                                showToast("Sign up failed.");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UserInfo> call, @NonNull Throwable t) {
                            dialog.hideCustomDialog();
                            // The same rule holds on network failure: with no backend record there
                            // is no signed-in session.
                            FirebaseAuth.getInstance().signOut();
                            Log.e(TAG, "API error", t);
                            showToast("Server error, please try again.");
                        }
                    });
        });
    }
}
