// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A query on one collection. Each method returns a new query; get() runs it on the data held
 * in memory: equality filters, then ordering, then the cursor, then the limit.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Object[]> filters = new ArrayList<>();   // {field, value}
    private final List<Object[]> orders = new ArrayList<>();    // {field, Direction}
    private Object cursor;                 // a field value or a DocumentSnapshot
    private boolean hasCursor;
    private boolean cursorInclusive;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(firestore, collection);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.cursor = cursor;
        q.hasCursor = hasCursor;
        q.cursorInclusive = cursorInclusive;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[] {field, value});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[] {field, direction});
        return q;
    }

    /** Starts at the documents whose first order field is at or past value. */
    public Query startAt(Object value) {
        return withCursor(value, true);
    }

    /** Starts at the documents whose first order field is past value. */
    public Query startAfter(Object value) {
        return withCursor(value, false);
    }

    /** Starts right after the given document's place in the ordered result. */
    public Query startAfter(DocumentSnapshot snapshot) {
        return withCursor(snapshot, false);
    }

    private Query withCursor(Object value, boolean inclusive) {
        Query q = copy();
        q.cursor = value;
        q.hasCursor = true;
        q.cursorInclusive = inclusive;
        return q;
    }

    public Query limit(long n) {
        Query q = copy();
        q.limit = n;
        return q;
    }

    public Task<QuerySnapshot> get() {
        try {
            return Tasks.forResult(run());
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private QuerySnapshot run() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> d : firestore.readAll(collection).entrySet()) {
            if (matches(d.getValue())) docs.add(new QueryDocumentSnapshot(d.getKey(), d.getValue()));
        }
        docs.sort(this::compareDocs);

        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if (limit >= 0 && result.size() >= limit) break;
            if (!hasCursor || pastCursor(doc)) result.add(doc);
        }
        return new QuerySnapshot(result);
    }

    /** Passes the equality filters and has every order field. */
    private boolean matches(Map<String, Object> fields) {
        for (Object[] f : filters) {
            String field = (String) f[0];
            if (!fields.containsKey(field) || !Values.equal(fields.get(field), f[1])) return false;
        }
        for (Object[] o : orders) {
            if (!fields.containsKey((String) o[0])) return false;
        }
        return true;
    }

    /** Order fields in turn, each in its direction, then document id. */
    private int compareDocs(DocumentSnapshot a, DocumentSnapshot b) {
        for (Object[] o : orders) {
            int c = Values.compare(a.fields().get((String) o[0]), b.fields().get((String) o[0]));
            if (o[1] == Direction.DESCENDING) c = -c;
            if (c != 0) return c;
        }
        return a.getId().compareTo(b.getId());
    }

    private boolean pastCursor(DocumentSnapshot doc) {
        int c;
        if (cursor instanceof DocumentSnapshot) {
            DocumentSnapshot at = (DocumentSnapshot) cursor;
            if (!at.exists()) {
                throw new IllegalArgumentException("Cursor document does not exist: " + at.getId());
            }
            for (Object[] o : orders) {
                if (!at.fields().containsKey((String) o[0])) {
                    throw new IllegalArgumentException(
                            "Cursor document " + at.getId() + " has no field " + o[0]);
                }
            }
            c = compareDocs(doc, at);
        } else {
            if (orders.isEmpty()) {
                throw new IllegalArgumentException("A value cursor needs orderBy first");
            }
            Object[] first = orders.get(0);
            c = Values.compare(doc.fields().get((String) first[0]), cursor);
            if (first[1] == Direction.DESCENDING) c = -c;
        }
        return cursorInclusive ? c >= 0 : c > 0;
    }
}
