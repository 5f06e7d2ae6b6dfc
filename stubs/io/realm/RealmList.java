// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list field of a model. Built with the public constructor it is a plain (unmanaged) list;
 * the list fields of stored objects are managed lists, which hold stored objects, take the
 * store lock on every access and may only be changed inside a transaction.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final List<E> items = new ArrayList<>();
    /** The store this list belongs to, or null while unmanaged. */
    final Store store;

    /** An empty unmanaged list. */
    public RealmList() {
        this.store = null;
    }

    /** An empty managed list of the given store. */
    RealmList(Store store) {
        this.store = store;
    }

    @Override
    public E get(int index) {
        if (store == null) {
            return items.get(index);
        }
        synchronized (store) {
            return items.get(index);
        }
    }

    @Override
    public int size() {
        if (store == null) {
            return items.size();
        }
        synchronized (store) {
            return items.size();
        }
    }

    @Override
    public E set(int index, E element) {
        if (store == null) {
            return items.set(index, element);
        }
        synchronized (store) {
            return items.set(index, managed(element));
        }
    }

    @Override
    public void add(int index, E element) {
        if (store == null) {
            items.add(index, element);
            return;
        }
        synchronized (store) {
            // A null element is kept here; the library's managed lists of objects reject null.
            items.add(index, managed(element));
        }
    }

    @Override
    public E remove(int index) {
        if (store == null) {
            return items.remove(index);
        }
        synchronized (store) {
            store.checkInTransaction();
            return items.remove(index);
        }
    }

    /** The stored version of an element added to a managed list. */
    @SuppressWarnings("unchecked")
    private E managed(E element) {
        return (E) store.manage(element);
    }
}
