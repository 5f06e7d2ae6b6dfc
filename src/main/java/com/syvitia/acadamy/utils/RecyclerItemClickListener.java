/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. Every touch passes
 * through onInterceptTouchEvent, which feeds it to a GestureDetector. A completed single tap makes
 * the detector return true, so the item under the finger is reported as clicked and the event is
 * consumed. A long press is reported from the detector's own callback instead. Both callbacks are
 * skipped when no child lies under the touch or no listener is set.
 */
package com.syvitia.acadamy.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private ItemEventListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemEventListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the child under the press point. getChildAdapterPosition gives NO_POSITION
                // (-1) if that view has no adapter position.
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up is what makes onTouchEvent report the tap, so the
                // intercept method fires onItemClick.
                return  true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            // Consuming the tap keeps the RecyclerView and the row from handling it as well.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemEventListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
