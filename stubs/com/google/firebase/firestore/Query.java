// Stand-in for Cloud Firestore's Query (firebase-firestore is not served by Maven Central): orderBy and
// limit over the documents of one collection; documents lacking an ordered field are left out.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final FirebaseFirestore.Coll coll;
    private final List<String> fields;
    private final List<Direction> directions;
    private final long limit;

    Query(FirebaseFirestore db, FirebaseFirestore.Coll coll) {
        this(db, coll, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore db, FirebaseFirestore.Coll coll, List<String> fields, List<Direction> directions, long limit) {
        this.db = db;
        this.coll = coll;
        this.fields = fields;
        this.directions = directions;
        this.limit = limit;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> f = new ArrayList<>(fields);
        List<Direction> d = new ArrayList<>(directions);
        f.add(field);
        d.add(direction);
        return new Query(db, coll, f, d, limit);
    }

    /**
     * Zero is accepted here, whereas Firestore throws for any limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(db, coll, fields, directions, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        synchronized (db) {
            for (FirebaseFirestore.Doc doc : coll.docs.values()) {
                if (doc.data != null && doc.data.keySet().containsAll(fields)) {
                    result.add(new DocumentSnapshot(doc.id, doc.data));
                }
            }
        }
        Comparator<DocumentSnapshot> order = (a, b) -> 0;
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i);
            Comparator<DocumentSnapshot> byField = (a, b) -> compareValues(a.get(field), b.get(field));
            order = order.thenComparing(directions.get(i) == Direction.DESCENDING ? byField.reversed() : byField);
        }
        // Ties always break by ascending id here, while Firestore's implicit document-name order
        // follows the direction of the last orderBy.
        result.sort(order.thenComparing(s -> s.id));
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    /**
     * Firestore ranks timestamps before strings, but here they fall with all other types after
     * strings.
     */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
