// Stand-in for Cloud Firestore (com.google.firebase.firestore): one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collectionPath, String id) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    /** Replaces the document with the fields of a Map or a bean. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        db.write(collectionPath, id, (Map<String, Object>) FirebaseFirestore.store(data));
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        synchronized (db) {
            Map<String, Object> current = db.read(collectionPath, id);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collectionPath + "/" + id));
            }
            Map<String, Object> next = new HashMap<>(current);
            // A dotted field name becomes one top-level key here, whereas Firestore treats dots in
            // update paths as nested fields.
            next.put(field, FirebaseFirestore.store(value));
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                next.put((String) moreFieldsAndValues[i], FirebaseFirestore.store(moreFieldsAndValues[i + 1]));
            }
            db.write(collectionPath, id, next);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(collectionPath, id, null);
        return Tasks.forResult(null);
    }
}
