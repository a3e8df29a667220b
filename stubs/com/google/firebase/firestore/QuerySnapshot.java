// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The documents a query returned, in order. */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
