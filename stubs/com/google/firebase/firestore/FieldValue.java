// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

/** A special value for update: adds to the stored number. */
public final class FieldValue {

    final long amount;

    private FieldValue(long amount) {
        this.amount = amount;
    }

    /** Adds n to the stored number; a missing or non-number field counts as 0. */
    public static FieldValue increment(long n) {
        return new FieldValue(n);
    }
}
