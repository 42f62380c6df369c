// Stand-in for Firebase Auth (com.google.firebase.auth): turns a Google ID token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken) {
        };
    }
}
