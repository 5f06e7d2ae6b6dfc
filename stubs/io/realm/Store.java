// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import android.os.Handler;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory contents of one store (one per file path), shared by every Realm instance of
 * the process. All mutation and query evaluation is synchronized on the store object; a
 * transaction holds that lock from start to commit or rollback.
 */
final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    /** Each model class's @PrimaryKey field, as an array of zero or one field. */
    private static final Map<Class<?>, Field[]> PRIMARY_KEYS = new ConcurrentHashMap<>();

    /** The stored objects of each class, in insertion order. */
    private final Map<Class<?>, List<RealmObject>> rows = new LinkedHashMap<>();
    /** Every stored object, by identity. */
    private final Set<RealmObject> managed = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
    /** Bumped after every commit or rollback; results re-run their query when it changes. */
    private volatile long version;
    /** The thread running a transaction, or null. */
    private volatile Thread writer;
    private final List<Registration> listeners = new ArrayList<>();
    /** Instances opened by Realm.getDefaultInstance and not yet closed. */
    int openInstances;

    private Store() {
    }

    /** The store for a file path, created empty on first use. */
    static Store forPath(String path) {
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store();
                // Held only in memory, so every process starts with the store empty; the library
                // persists the store to the file.
                STORES.put(path, store);
            }
            return store;
        }
    }

    /** The store a collection belongs to, or null for an unmanaged list. */
    static Store of(OrderedRealmCollection<?> collection) {
        if (collection instanceof RealmResults) {
            return ((RealmResults<?>) collection).store;
        }
        if (collection instanceof RealmList) {
            return ((RealmList<?>) collection).store;
        }
        return null;
    }

    long version() {
        return version;
    }

    /** True if the calling thread is inside a transaction of this store. */
    boolean inTransactionOnThisThread() {
        return writer == Thread.currentThread();
    }

    void checkInTransaction() {
        if (!inTransactionOnThisThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- transactions ----

    /**
     * Runs the transaction under the store lock. On any throwable the store is put back as it
     * was and the throwable rethrown; after a commit the listeners are notified.
     */
    void runTransaction(Realm realm, Realm.Transaction transaction) {
        synchronized (this) {
            if (writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            Snapshot snapshot = new Snapshot();
            writer = Thread.currentThread();
            try {
                transaction.execute(realm);
            } catch (Throwable error) {
                snapshot.restore();
                if (error instanceof RuntimeException) {
                    throw (RuntimeException) error;
                }
                if (error instanceof Error) {
                    throw (Error) error;
                }
                throw new RuntimeException(error);
            } finally {
                writer = null;
                version++;
            }
        }
        notifyListeners();
    }

    /** The state of the store at the start of a transaction. */
    private final class Snapshot {
        private final Map<Class<?>, List<RealmObject>> savedRows = new LinkedHashMap<>();
        private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        private final Map<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : rows.entrySet()) {
                savedRows.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            for (RealmObject object : managed) {
                Field[] fields = fieldsOf(object.getClass());
                Object[] saved = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    saved[i] = read(fields[i], object);
                    if (saved[i] instanceof RealmList && !lists.containsKey(saved[i])) {
                        lists.put((RealmList<?>) saved[i], new ArrayList<Object>(((RealmList<?>) saved[i]).items));
                    }
                }
                values.put(object, saved);
            }
        }

        void restore() {
            rows.clear();
            managed.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : savedRows.entrySet()) {
                rows.put(entry.getKey(), entry.getValue());
                managed.addAll(entry.getValue());
            }
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                Field[] fields = fieldsOf(entry.getKey().getClass());
                for (int i = 0; i < fields.length; i++) {
                    write(fields[i], entry.getKey(), entry.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<?>, List<Object>> entry : lists.entrySet()) {
                List<Object> items = rawItems(entry.getKey());
                items.clear();
                items.addAll(entry.getValue());
            }
        }
    }

    // ---- writes (callers hold the lock inside a transaction) ----

    /**
     * Stores an object and, recursively, the objects it refers to. An object whose primary key
     * is already stored updates that stored object in place. Returns the stored object.
     */
    synchronized RealmObject store(RealmObject source) {
        checkInTransaction();
        return store(source, new IdentityHashMap<Object, RealmObject>());
    }

    private RealmObject store(RealmObject source, Map<Object, RealmObject> done) {
        if (source == null) {
            return null;
        }
        RealmObject target = done.get(source);
        if (target != null) {
            return target;
        }
        Class<?> type = source.getClass();
        if (managed.contains(source)) {
            target = source;
        } else {
            Field key = primaryKeyOf(type);
            if (key != null) {
                target = findByKey(type, read(key, source));
            }
            if (target == null) {
                target = newInstance(type);
                rowsOf(type).add(target);
                managed.add(target);
            }
        }
        done.put(source, target);
        for (Field field : fieldsOf(type)) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                write(field, target, store((RealmObject) value, done));
            } else if (value instanceof RealmList) {
                List<Object> elements = new ArrayList<>();
                for (Object element : new ArrayList<Object>(((RealmList<?>) value).items)) {
                    elements.add(element instanceof RealmObject ? store((RealmObject) element, done) : element);
                }
                Object current = read(field, target);
                RealmList<?> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                        ? (RealmList<?>) current : new RealmList<Object>(this);
                List<Object> items = rawItems(list);
                items.clear();
                items.addAll(elements);
                write(field, target, list);
            } else if (target != source) {
                write(field, target, value);
            }
        }
        return target;
    }

    /** Stores an element added to a managed list; non-model elements are kept as they are. */
    synchronized Object manage(Object element) {
        checkInTransaction();
        return element instanceof RealmObject ? store((RealmObject) element) : element;
    }

    /** Removes every stored object of the class, and every reference to them. */
    synchronized void delete(Class<?> type) {
        checkInTransaction();
        List<RealmObject> removed = rows.remove(type);
        if (removed == null || removed.isEmpty()) {
            return;
        }
        final Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        gone.addAll(removed);
        managed.removeAll(gone);
        for (RealmObject object : managed) {
            for (Field field : fieldsOf(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmList) {
                    List<Object> items = rawItems((RealmList<?>) value);
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (gone.contains(items.get(i))) {
                            items.remove(i);
                        }
                    }
                } else if (value instanceof RealmObject && gone.contains(value)) {
                    write(field, object, null);
                }
            }
        }
    }

    // ---- reads ----

    /** The stored objects of a class, in order, that pass every condition. */
    synchronized <E> List<E> select(Class<E> type, List<RealmQuery.Condition> conditions) {
        // Reads wait here while another thread holds the lock for a transaction; the library lets
        // other threads read the last commit meanwhile.
        List<E> result = new ArrayList<>();
        List<RealmObject> stored = rows.get(type);
        if (stored == null) {
            return result;
        }
        outer:
        for (RealmObject object : stored) {
            for (RealmQuery.Condition condition : conditions) {
                if (!condition.matches(read(condition.field, object))) {
                    continue outer;
                }
            }
            result.add(type.cast(object));
        }
        return result;
    }

    /** A detached deep copy of a stored object. */
    synchronized RealmObject copyOf(RealmObject object, Map<Object, RealmObject> done) {
        if (object == null) {
            return null;
        }
        RealmObject copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fieldsOf(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                write(field, copy, copyOf((RealmObject) value, done));
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : ((RealmList<?>) value).items) {
                    list.items.add(element instanceof RealmObject ? copyOf((RealmObject) element, done) : element);
                }
                write(field, copy, list);
            } else {
                write(field, copy, value);
            }
        }
        return copy;
    }

    // ---- change listeners ----

    /** A listener and the handler of the thread it runs on. */
    private static final class Registration {
        final WeakReference<Runnable> listener;
        final Handler handler;

        Registration(Runnable listener, Handler handler) {
            this.listener = new WeakReference<>(listener);
            this.handler = handler;
        }
    }

    /** Registers a listener (held weakly) that is posted to the handler after each commit. */
    void addListener(Runnable listener, Handler handler) {
        synchronized (listeners) {
            removeListener(listener);
            listeners.add(new Registration(listener, handler));
        }
    }

    void removeListener(Runnable listener) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                Runnable registered = listeners.get(i).listener.get();
                if (registered == null || registered == listener) {
                    listeners.remove(i);
                }
            }
        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                final Runnable listener = listeners.get(i).listener.get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    listeners.get(i).handler.post(listener);
                }
            }
        }
    }

    // ---- reflection helpers ----

    private List<RealmObject> rowsOf(Class<?> type) {
        List<RealmObject> list = rows.get(type);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(type, list);
        }
        return list;
    }

    private RealmObject findByKey(Class<?> type, Object key) {
        List<RealmObject> stored = rows.get(type);
        if (stored != null) {
            Field field = primaryKeyOf(type);
            for (RealmObject object : stored) {
                Object value = read(field, object);
                if (value == null ? key == null : value.equals(key)) {
                    return object;
                }
            }
        }
        return null;
    }

    /** The non-static, non-transient fields of a model class and its model superclasses. */
    static Field[] fieldsOf(Class<?> type) {
        Field[] fields = FIELDS.get(type);
        if (fields == null) {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // A field marked @Ignore is stored here like any other; the library leaves it
                    // out.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            fields = list.toArray(new Field[0]);
            FIELDS.put(type, fields);
        }
        return fields;
    }

    /** The field of a model class with the given name; IllegalArgumentException if none. */
    static Field field(Class<?> type, String name) {
        for (Field field : fieldsOf(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(
                "Invalid field name: '" + name + "' in class " + type.getSimpleName());
    }

    /** The @PrimaryKey field of a model class, or null. */
    static Field primaryKeyOf(Class<?> type) {
        Field[] key = PRIMARY_KEYS.get(type);
        if (key == null) {
            key = new Field[0];
            for (Field field : fieldsOf(type)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = new Field[] {field};
                    break;
                }
            }
            PRIMARY_KEYS.put(type, key);
        }
        return key.length == 0 ? null : key[0];
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + type.getName() + " with its no-arg constructor", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rawItems(RealmList<?> list) {
        return (List<Object>) list.items;
    }
}
