// Stand-in for Cloud Firestore (com.google.firebase.firestore): one document's fields as read at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /** Maps the fields onto a bean through its setters (or public fields), as Firestore does. */
    public <T> T toObject(Class<T> valueType) {
        return data != null ? FirebaseFirestore.toBean(data, valueType) : null;
    }
}
