// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A handle on an in-memory store. Every instance for the same configuration (files dir + name)
 * shares one store for the life of the process. Writes are only allowed inside a transaction.
 */
public class Realm {
    static final String DEFAULT_NAME = "default.realm";

    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    /** Runs the async transactions, one at a time, in the order they were queued. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "realm-stand-in-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * A transaction body, run by executeTransaction or executeTransactionAsync.
     */
    public interface Transaction {
        void execute(Realm realm);

        /** Called on the queuing thread after an async transaction commits. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Called on the queuing thread after an async transaction fails and is rolled back. */
        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Remembers the context whose files dir holds the stores. */
    public static synchronized void init(Context context) {
        Realm.context = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** A new instance on the default configuration's store. */
    public static synchronized Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String name = defaultConfiguration != null ? defaultConfiguration.getName() : DEFAULT_NAME;
        // A new object on every call; the library hands back one cached instance per thread and
        // counts each call.
        Realm realm = new Realm(storeNamed(name));
        realm.store.openInstances++;
        return realm;
    }

    /** How many instances on the configuration's store are open, on any thread. */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        return storeNamed(configuration.getName()).openInstances;
    }

    /** The store kept under the file name in the files dir. */
    private static Store storeNamed(String name) {
        return Store.forPath(new File(context.getFilesDir(), name).getPath());
    }

    /**
     * Marks the instance closed, after which it can't be queried; nothing to release, results
     * obtained from it stay usable.
     */
    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                store.openInstances--;
            }
            closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // There is no thread check here; the library throws when an instance is used from a thread
        // other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Runs the transaction now on this thread. If it throws, the store is restored to its state
     * before the transaction and the throwable is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        store.runTransaction(this, transaction);
    }

    /**
     * Runs the transaction on the worker thread, then posts onSuccess or onError to this thread's
     * Looper. A failure with no onError is rethrown on this thread's Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Handler handler = new Handler(Looper.myLooper());
        final Store target = store;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    target.runTransaction(new Realm(target), transaction);
                } catch (Throwable error) {
                    failure = error;
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        } else if (error instanceof RuntimeException) {
                            throw (RuntimeException) error;
                        } else {
                            throw new RuntimeException("Async transaction failed", error);
                        }
                    }
                });
            }
        });
    }

    /** Removes every stored object of the class (and references to them). */
    public void delete(Class<? extends RealmObject> clazz) {
        store.delete(clazz);
    }

    /**
     * Stores the object and the objects it refers to; an object whose primary key is already
     * stored updates that stored object. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // A class without @PrimaryKey is inserted as a new object, and null gives null; the
        // library throws IllegalArgumentException in both cases.
        return (E) store.store(object);
    }

    /** Like copyToRealmOrUpdate, without returning the stored object. */
    public void insertOrUpdate(RealmObject object) {
        store.store(object);
    }

    /** A detached deep copy of a stored object, unaffected by later writes. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Unmanaged objects are copied too; the library throws IllegalArgumentException for them.
        return (E) store.copyOf(object, new IdentityHashMap<Object, RealmObject>());
    }
}
