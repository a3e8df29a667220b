package com.google.firebase.firestore;

import java.util.Map;

/** A document in a query result; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
