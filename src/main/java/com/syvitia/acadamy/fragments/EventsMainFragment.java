/*
 * Shows the stored events as a vertical list of image-and-name cards and refreshes them from the
 * server when the page is visible. onStart opens a Realm instance, binds a live adapter over every
 * Product row and installs a tap listener that opens the tapped event's image in a zoom dialog;
 * onStop closes that instance. When this fragment is the visible page and the network is up,
 * onStart also downloads a ProductGroup. An async Realm transaction then swaps the stored
 * ProductGroup and Product rows for the download, and the live results show the new rows. The
 * progress bar appears during the download and is hidden on each outcome.
 */
package com.syvitia.acadamy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.activities.OnCompleteCallback;
import com.syvitia.acadamy.model.Product;
import com.syvitia.acadamy.model.ProductGroup;
import com.syvitia.acadamy.utils.AnimationHelper;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.ImageZoomFragment;
import com.syvitia.acadamy.utils.RecyclerItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class EventsMainFragment extends Fragment implements OnCompleteCallback {
    Unbinder unbinder;
    @BindView(R.id.rvEventLists)
    RecyclerView rvEventLists;
    @BindView(R.id.pbEvents)
    ProgressBar pbEvents;
    private Realm realm;
    private RecyclerItemClickListener rowClickListener;
    /**
     * Set to the host activity in onCreateView; the layout manager and the row listener are built
     * with it.
     */
    private Context context;
    private View rootView;
    private String tag = EventsMainFragment.class.getSimpleName();

    /**
     * The dialog is cancelable, so a back press closes it. getActivity() must be attached when a
     * row is tapped.
     */
    private void showImageZoomDialog(String imageUrl) {
        ImageZoomFragment dialogFragment = ImageZoomFragment.newInstance(imageUrl);
        dialogFragment.setCancelable(true);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "imageZoomDialogFragment");
    }

    /**
     * Attaches an empty argument bundle; onCreateView reads no arguments from it.
     */
    public static EventsMainFragment newInstance() {
        Bundle args = new Bundle();
        EventsMainFragment fragment = new EventsMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses context and rvEventLists, so it must run after onCreateView has bound the views. All
     * Product rows are listed, in store order, with no filter. The row listener of an earlier start
     * is replaced, so one tap opens one dialog.
     */
    private void setupEventList() {
        // Each call opens a new reference that onStop closes, so starts and stops must stay
        // paired.
        realm = Realm.getDefaultInstance();
        final RealmResults<Product> results = realm.where(Product.class).findAll();

        // Passing true makes the adapter follow the results, so rows saved by loadEvents appear
        // without any manual refresh.
        final MyEventAdapter eventListAdapter = new MyEventAdapter(results, true, Glide.with(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEventLists.setLayoutManager(linearLayoutManager);
        rvEventLists.setAdapter(eventListAdapter);
        rvEventLists.removeOnItemTouchListener(rowClickListener);
        rowClickListener = new RecyclerItemClickListener(context, rvEventLists, new RecyclerItemClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same live results the adapter draws, so the tap maps to
                // the row on screen; the stored image path is appended to the server base.
                showImageZoomDialog("https://eduportal.example/" + results.get(position).getImage());
                Log.e(tag, "onItemClick: https://eduportal.example/" + results.get(position).getImage());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rvEventLists.addOnItemTouchListener(rowClickListener);
    }

    /**
     * Only stores the download; the list redraws itself from the live results, so this method
     * never touches the adapter.
     */
    private void loadEvents() {
        // The bar is null after onDestroyView has unbound the views, which can happen before a
        // response arrives.
        if (pbEvents != null) {
            pbEvents.setVisibility(View.VISIBLE);
        }

        // Sends the value stored under "token" as the Authorization header.
        com.androidnetworking.AndroidNetworking.get("https://eduportal.example/api/eventsByType/1/70/0")
                .addHeaders("Authorization", AppHelper.getString("token", getActivity()))
                .setTag("requestToCallEventList").setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build().getAsObject(ProductGroup.class, new ParsedRequestListener<ProductGroup>() {
            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                if (pbEvents != null) {
                    pbEvents.setVisibility(View.GONE);
                }
                // Errors are only logged; the stored events stay as they were and the list keeps
                // showing them.
                Log.i(tag + "Error : ", String.valueOf(anError));
            }

            @Override
            public void onResponse(final ProductGroup response) {
                // A local instance, separate from the field that onStop closes, schedules the
                // write; finally releases it on every path.
                Realm realm = Realm.getDefaultInstance();

                try {
                    // replace the stored events with the downloaded ones
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Both tables are cleared and the response saved in one transaction,
                            // so the list sees either the old set or the new one, never an empty
                            // table in between, and events the server no longer sends disappear.
                            realm.delete(ProductGroup.class);
                            realm.delete(Product.class);

                            realm.copyToRealmOrUpdate(response);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            if (pbEvents != null) {
                                pbEvents.setVisibility(View.GONE);
                            }
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // The bar is hidden whether the write succeeds or fails.
                            if (pbEvents != null) {
                                pbEvents.setVisibility(View.GONE);
                            }
                        }
                    });
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        });
    }

    /**
     * Only binds views and records the context; the list is built later in onStart, once these
     * views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_events_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        context = getActivity();

        return rootView;
    }

    @Override
    public void onComplete() {
        // The callback only writes a log line.
        Log.e(tag, "fragmentBecameVisible: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; network callbacks that arrive later find null views, which their
        // null checks allow for.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is rebuilt at every start because onStop closed the realm that its results came
        // from.
        setupEventList();

        // Downloads only when this is the page the user sees and a network is available; otherwise
        // the stored events are shown as they are.
        if (getUserVisibleHint() && AppHelper.getInstance().isNetworkAvailable()) {
            loadEvents();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the instance that onStart opened for the list; the next start opens a new one.
        realm.close();
    }

    /**
     * Shows each Product as a card with its name and a centre-cropped image; the row count and
     * contents come from the live collection held in events.
     */
    public class MyEventAdapter extends RealmRecyclerViewAdapter {

        OrderedRealmCollection<Product> events;
        private RequestManager imageLoader;

        public MyEventAdapter(OrderedRealmCollection<Product> data, boolean autoUpdate, RequestManager imageLoader) {
            super(data, autoUpdate);
            events = data;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_lists, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        public void bindHolder(MyViewHolder holder, int position) {
            final Product product = events.get(position);
            holder.textViewEventName.setText(product.getName());
            // Loads a tenth-size thumbnail first, skips the memory cache but keeps the downloaded
            // source on disk, and shows a fixed drawable if loading fails.
            imageLoader.load("https://eduportal.example/" + product.getImage()).thumbnail(0.1f).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.disha_acadamy_login_logo).into(holder.ivEventImage);

            // Odd positions slide in from the right and even ones from the left, so the rows
            // alternate: position 0 enters from the left and position 3 from the right. The
            // animation runs on every bind, including when a row scrolls back into view.
            if (position % 2 == 1) {
                AnimationHelper.slideInFromRight(holder.context, holder.relativeLayoutServices);
            } else {
                AnimationHelper.slideInFromLeft(holder.context, holder.relativeLayoutServices);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Holds one row's views; the context is taken from the row view and is used for its slide
         * animations.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ivEventImage)
            ImageView ivEventImage;
            @BindView(R.id.textViewEventName)
            TextView textViewEventName;
            @BindView(R.id.relativeLayoutServices)
            RelativeLayout relativeLayoutServices;

            private Context context;

            public MyViewHolder(View itemView) {
                super(itemView);
                context = itemView.getContext();
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
