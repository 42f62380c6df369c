// Stand-in for Firebase Auth (com.google.firebase.auth): a provider credential handed to signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
