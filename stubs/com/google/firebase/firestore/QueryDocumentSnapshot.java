// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import java.util.Map;

/** A document in a query result; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
