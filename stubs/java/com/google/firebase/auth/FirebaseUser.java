// Stand-in for Firebase Auth (com.google.firebase.auth): a signed-in account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    final String uid;
    final String email;
    String password;
    boolean emailVerified;
    private boolean verifiedSeen;

    FirebaseUser(String uid, String email, String password, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.emailVerified = emailVerified;
        this.verifiedSeen = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** As in Firebase, the flag is the one read at sign-in or at the last reload(). */
    public boolean isEmailVerified() {
        return verifiedSeen;
    }

    public Task<Void> reload() {
        verifiedSeen = emailVerified;
        return Tasks.forResult(null);
    }

    /** No mail leaves this machine, so the address stays unverified. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
