// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live query results: every access sees the stored objects matching the query as of the last
 * commit (or, inside a transaction on this thread, as of now). Read-only.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Store store;
    private final Class<E> type;
    private final List<RealmQuery.Condition> conditions;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(Store store, Class<E> type, List<RealmQuery.Condition> conditions) {
        this.store = store;
        this.type = type;
        this.conditions = conditions;
    }

    /** The current matching objects, re-running the query if the store has changed. */
    private synchronized List<E> rows() {
        long version = store.version();
        // A commit from any thread shows at once; the library's results refresh on their own
        // thread's next Looper pass.
        if (rows == null || rowsVersion != version || store.inTransactionOnThisThread()) {
            rows = Collections.unmodifiableList(store.select(type, conditions));
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the objects matching when iteration starts. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }
}
