// Stand-in for Google Identity googleid (com.google.android.libraries.identity.googleid): the Google ID token the stand-in device answered with.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.Credential;

public class GoogleIdTokenCredential extends Credential {
    private final String idToken;

    public GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
