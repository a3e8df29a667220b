// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

/** One document of a collection, which may or may not exist. */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** A snapshot of the document; exists() is false when it isn't there. */
    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(id, firestore.read(collection, id)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Sets fields given as field, value pairs; a FieldValue.increment adds to the stored number.
     * Fails when the document doesn't exist.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        try {
            if (moreFieldsAndValues.length % 2 != 0) {
                throw new IllegalArgumentException("Fields and values must come in pairs");
            }
            Map<String, Object> changes = new LinkedHashMap<>();
            changes.put(field, value);
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                changes.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            firestore.update(collection, id, changes);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
