// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

/** A query on a whole collection that also gives its documents. */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collection, id);
    }
}
