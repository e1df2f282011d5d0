// Stand-in for Cloud Firestore: see FirebaseFirestore. Integers are kept as Long, as Firestore keeps them.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    /**
     * Completes at once from memory, while Firestore reads asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> doc = db.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(doc == null ? null : new HashMap<>(doc)));
    }

    public Task<Void> set(Map<String, Object> data) {
        db.documents.put(path, new HashMap<>());
        return set(data, SetOptions.merge());
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        Map<String, Object> doc = db.documents.computeIfAbsent(path, p -> new HashMap<>());
        data.forEach((field, value) -> doc.put(field, value instanceof Integer ? ((Integer) value).longValue() : value));
        return Tasks.forResult(null);
    }

    /**
     * Creates a missing document, while Firestore's update fails on one.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return set(data, SetOptions.merge());
    }
}
