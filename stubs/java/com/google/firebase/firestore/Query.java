// Stand-in for Cloud Firestore (com.google.firebase.firestore): equality filters and ordering over one in-memory collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, FirebaseFirestore.store(value)});
        return new Query(db, path, f, orders);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o);
    }

    /**
     * Reads memory at call time and never needs an index, whereas Firestore rejects some filter
     * and order combinations without a composite index.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Fires after every write to the collection, even when this query's results stay the same,
        // unlike Firestore.
        return db.listen(path, this::snapshot, listener);
    }

    /** Documents in id order, then by each orderBy field; a document lacking an ordered field is left out. */
    QuerySnapshot snapshot() {
        List<DocumentSnapshot> out = new ArrayList<>();
        List<Map.Entry<String, Map<String, Object>>> docs = db.documents(path);
        Comparator<Map.Entry<String, Map<String, Object>>> order = (a, b) -> 0;
        for (Object[] o : orders) {
            String field = (String) o[0];
            Comparator<Map.Entry<String, Map<String, Object>>> c = (a, b) -> FirebaseFirestore.compare(a.getValue().get(field), b.getValue().get(field));
            order = order.thenComparing(o[1] == Direction.DESCENDING ? c.reversed() : c);
        }
        List<Map.Entry<String, Map<String, Object>>> matched = new ArrayList<>();
        next:
        for (Map.Entry<String, Map<String, Object>> d : docs) {
            for (Object[] f : filters) {
                if (!d.getValue().containsKey((String) f[0]) || FirebaseFirestore.compare(d.getValue().get((String) f[0]), f[1]) != 0) continue next;
            }
            for (Object[] o : orders) if (!d.getValue().containsKey((String) o[0])) continue next;
            matched.add(d);
        }
        Collections.sort(matched, order);
        for (Map.Entry<String, Map<String, Object>> d : matched) {
            out.add(new DocumentSnapshot(new DocumentReference(db, path, d.getKey()), d.getValue()));
        }
        return new QuerySnapshot(out);
    }
}
