// Stand-in for Cloud Firestore (com.google.firebase.firestore): receives snapshots of a query or document.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
