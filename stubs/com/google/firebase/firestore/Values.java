// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Objects;

/** Comparing and adjusting stored field values. */
final class Values {

    private Values() {
    }

    /** Values of different types order as null, booleans, numbers, timestamps, strings, others. */
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static boolean integral(Object v) {
        return v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte;
    }

    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (integral(a) && integral(b)) {
                    return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
                }
                // Double.compare ranks NaN above every other number, unlike Firestore, which sorts
                // NaN before all numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: {
                Timestamp ta = (Timestamp) a;
                Timestamp tb = (Timestamp) b;
                int c = Long.compare(ta.getSeconds(), tb.getSeconds());
                return c != 0 ? c : Integer.compare(ta.getNanoseconds(), tb.getNanoseconds());
            }
            case 4:
                return ((String) a).compareTo((String) b);
            // Lists, maps and other values of the same rank all compare equal in this stub, unlike
            // Firestore, which orders arrays element by element and maps by their entries.
            default:
                return 0;
        }
    }

    static boolean equal(Object a, Object b) {
        int r = rank(a);
        if (r != rank(b)) return false;
        return r <= 4 ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    /** Keeps integral numbers as Long and others as Double. */
    static Object normalize(Object v) {
        if (integral(v)) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        return v;
    }

    static Object add(Object stored, long amount) {
        if (stored instanceof Double || stored instanceof Float) {
            return ((Number) stored).doubleValue() + amount;
        }
        if (integral(stored)) return ((Number) stored).longValue() + amount;
        return amount;
    }
}
