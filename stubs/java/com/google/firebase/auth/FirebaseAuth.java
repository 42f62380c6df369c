// Stand-in for Firebase Auth (com.google.firebase.auth): accounts and the signed-in user kept in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts exist only in process memory and are lost on restart, unlike Firebase, which keeps them
 * on its servers and persists the signed-in user.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";

    /** Accounts by lower-case email. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser != null ? currentUser.getUid() : null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (accounts.containsKey(email.toLowerCase())) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), email, password, false);
        accounts.put(email.toLowerCase(), user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = email != null ? accounts.get(email.toLowerCase()) : null;
        if (user == null) return Tasks.forException(new Exception(NO_USER));
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /** A Google ID token of the stand-in device is "google:" + email; one email keeps one uid. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only the token's text form is checked; no signature or expiry is verified, unlike
        // Firebase.
        String token = credential != null ? credential.idToken : null;
        if (token == null || !token.startsWith("google:") || !token.contains("@")) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        String email = token.substring("google:".length());
        FirebaseUser user = accounts.get(email.toLowerCase());
        if (user == null) {
            String uid = UUID.nameUUIDFromBytes(token.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
            user = new FirebaseUser(uid, email, null, true);
            accounts.put(email.toLowerCase(), user);
        }
        user.emailVerified = true;
        return signedIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email.toLowerCase())) return Tasks.forException(new Exception(NO_USER));
        // Succeeds without sending any mail.
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        user.reload();
        currentUser = user;
        // Every task here is already complete when returned, whereas Firebase completes after a
        // network round trip.
        return Tasks.forResult(() -> user);
    }
}
