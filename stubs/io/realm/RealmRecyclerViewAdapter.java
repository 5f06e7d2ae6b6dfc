// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a stored collection. With autoUpdate, while it is attached to a
 * RecyclerView it calls notifyDataSetChanged after every commit to the collection's store,
 * posted to the Looper of the thread that created it.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final Store store;
    private final Handler handler;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * The data is not kept, so there is no getData, getItem or getItemCount; the library provides
     * all three.
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.store = autoUpdate && data != null ? Store.of(data) : null;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (store != null) {
            store.addListener(redraw, handler);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (store != null) {
            store.removeListener(redraw);
        }
    }
}
