/*
 * Signs a user in through Firebase Auth, either with email and password or with a Google ID token
 * from the Credential Manager, and then registers the session with the app's backend. Both sign-in
 * paths end in sendLoginRequestToBackend, which fetches the device's FCM token and sends it with
 * the Firebase UID through Retrofit. A backend success replaces the stored user in Room and opens
 * MainActivity. A backend rejection or network error signs the user out of Firebase again. The
 * inherited progress dialog is shown when a flow starts and is hidden on the terminal branches, so
 * the steps in between leave it visible.
 */
package com.jalvabex.view.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.credentials.Credential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PublicKeyCredential;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.database.room.UserDao;
import com.jalvabex.databinding.ActivityLoginBinding;
import com.jalvabex.helper.CredentialHelper;
import com.jalvabex.models.UserInfo;
import com.jalvabex.utils.AppExecutors;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before the layout is set. setInsets runs after setContentView
        // because it looks up R.id.main in the inflated layout.
        EdgeToEdge.enable(this);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setInsets();
        init();
    }

    private void setInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // With edge-to-edge on, content would draw under the status and navigation bars.
            // Padding the root view by the system bar insets keeps it clear, and returning the
            // insets unconsumed lets child views see them too.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void init() {
        setHeader(getString(R.string.login));

        binding.loginBtn.setOnClickListener(view -> loginWithEmailPassword());

        binding.googleLogin.setOnClickListener(view -> launchGoogleSignIn());

        binding.createAccount.setOnClickListener(v -> goToNextScreen(SignUpActivity.class));

        binding.forgotPassword.setOnClickListener(v -> goToNextScreen(ForgotPasswordActivity.class));
    }

    private void loginWithEmailPassword() {
        // requireNonNull throws if an EditText returns null text. Both values are trimmed, so a
        // password typed with a trailing space is sent without it.
        String email = Objects.requireNonNull(binding.emailEt.getText()).toString().trim();
        String password = Objects.requireNonNull(binding.passwordEt.getText()).toString().trim();

        if (email.isEmpty() || password.isEmpty()) {
            showToast("Please enter email and password");
            return;
        }

        // This is checked locally before any network call and after the empty check; for example
        // "abc12" (5 characters) is rejected here.
        if (password.length() < 6) {
            showToast("Password must be at least 6 characters");
            return;
        }

        // The dialog is shown only after validation passes, so the early returns above need not
        // hide it. On success it stays up until sendLoginRequestToBackend finishes.
        dialog.showCustomDialog("Logging in...");

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    FirebaseUser user = authResult.getUser();
                    if (user != null) {
                        Log.d(TAG, "Firebase login successful - UID: " + user.getUid());
                        sendLoginRequestToBackend(user.getUid());
                    } else {
                        // A null user ends the flow with only a log entry and no toast.
                        dialog.hideCustomDialog();
                        Log.e(TAG, "Firebase user is null");
                    }
                })
                .addOnFailureListener(e -> {
                    dialog.hideCustomDialog();
                    Log.e(TAG, "Login failed", e);
                    showToast("Login failed: " + e.getMessage());
                });
    }

    private void launchGoogleSignIn() {
        dialog.showCustomDialog("Signing in with Google...");

        // Filtering by authorized accounts offers only Google accounts that have already signed in
        // to this app. The server client id sets the audience of the returned ID token so Firebase
        // can verify it.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(true)
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        CredentialHelper.INSTANCE.getCredentialAsync(this, request, new CredentialHelper.Callback() {
            @Override
            public void onSuccess(GetCredentialResponse response) {
                String idToken = idTokenOf(response.getCredential());

                // idTokenOf returns null or an empty string when the credential has no usable
                // token; both cases stop here and hide the dialog.
                if (idToken != null && !idToken.isEmpty()) {
                    firebaseLoginWithGoogle(idToken);
                } else {
                    dialog.hideCustomDialog();
                    Log.w(TAG, "No ID Token found during Google Sign-In");
                    showToast("No ID Token found.");
                }
            }

            @Override
            public void onError(String errorMessage) {
                dialog.hideCustomDialog();
                Log.e(TAG, "Google Sign-In failed: " + errorMessage);
                showToast("Google Sign-In failed: " + errorMessage);
            }
        });
    }

    /** The ID token the Google credential carries, or null. */
    static String idTokenOf(Credential credential) {
        String idToken = null;

        // A Google credential yields its token directly. A passkey credential is read from its
        // authentication JSON under "id_token", where optString gives "" when the key is absent.
        // Malformed JSON is logged and leaves null, and any other credential type also returns
        // null.
        if (credential instanceof GoogleIdTokenCredential) {
            idToken = ((GoogleIdTokenCredential) credential).getIdToken();
        } else if (credential instanceof PublicKeyCredential) {
            try {
                JSONObject authResponse = new JSONObject(((PublicKeyCredential) credential).getAuthenticationResponseJson());
                idToken = authResponse.optString("id_token");
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse PublicKeyCredential", e);
            }
        }
        return idToken;
    }

    private void firebaseLoginWithGoogle(String idToken) {
        // The dialog is already visible from launchGoogleSignIn; this call only changes its text.
        dialog.showCustomDialog("Authenticating with Firebase...");

        // Only the ID token is exchanged; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(authResult -> {
                    FirebaseUser user = authResult.getUser();
                    if (user != null) {
                        Log.d(TAG, "Firebase login successful - UID: " + user.getUid());
                        sendLoginRequestToBackend(user.getUid());
                    } else {
                        dialog.hideCustomDialog();
                        Log.e(TAG, "Firebase user is null after Google login");
                    }
                })
                .addOnFailureListener(e -> {
                    dialog.hideCustomDialog();
                    Log.e(TAG, "Google Auth failed", e);
                    showToast("Google Auth failed: " + e.getMessage());
                });
    }

    private void sendLoginRequestToBackend(String uid) {
        // This is the shared last step of both sign-in paths. It expects the progress dialog to
        // still be showing and hides it on every branch it ends.
        Log.d(TAG, "Preparing to send UID + FCM token to backend - UID: " + uid);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        String fcmToken = task.getResult();
                        Log.d(TAG, "FCM token retrieved");

                        // The backend call is built only once the FCM token arrives, because the
                        // token is sent along with the UID.
                        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
                        Call<UserInfo> call = apiService.loginUser(uid, fcmToken);
                        Log.d(TAG, "API call: " + call.request().url());

                        call.enqueue(new Callback<>() {
                            @Override
                            public void onResponse(@NonNull Call<UserInfo> call, @NonNull Response<UserInfo> response) {
                                dialog.hideCustomDialog();
                                // Retrofit gives a null body for a non-2xx response, so that case
                                // falls into the failure branch and is handled the same as a body
                                // whose isSuccess is false.
                                if (response.body() != null && response.body().isSuccess()) {
                                    Log.d(TAG, "Backend login successful: " + new Gson().toJson(response.body()));

                                    UserInfo userInfo = response.body();

                                    // Save in Room on disk thread
                                    AppExecutors.getInstance().diskIO().execute(() -> {
                                        // Room queries run on the disk executor because Room
                                        // rejects them on the main thread by default.
                                        UserDao userDao = AppDatabase.getInstance(LoginActivity.this).userDao();
                                        userDao.clearUserTable(); // clear old user
                                        userDao.insertUser(userInfo);
                                    });

                                    // Show toast and go to next screen on UI thread
                                    runOnUiThread(() -> {
                                        showToast("Login successful!");
                                        goToNextScreenClrBack(MainActivity.class);
                                    });

                                } else {
                                    // Signing out keeps Firebase from holding a session that the
                                    // backend refused.
                                    FirebaseAuth.getInstance().signOut();
                                    Log.e(TAG, "Backend login failed: " + new Gson().toJson(response.body()));
                                    showToast("Login failed.");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<UserInfo> call, @NonNull Throwable t) {
                                dialog.hideCustomDialog();
                                FirebaseAuth.getInstance().signOut();
                                Log.e(TAG, "API error", t);
                                showToast("Server error, please try again.");
                            }
                        });

                    } else {
                        // A failed or empty FCM token task ends the flow before any backend call
                        // is made.
                        dialog.hideCustomDialog();
                        Log.e(TAG, "Fetching FCM token failed", task.getException());
                        showToast("Failed to get device token.");
                    }
                });
    }
}
