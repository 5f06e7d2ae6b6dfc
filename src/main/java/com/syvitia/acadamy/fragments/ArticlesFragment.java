/*
 * Shows a vertical list of locally stored Resource records and replaces them with data fetched
 * from a web endpoint. When the host calls onComplete, setupAdapter opens a realm and hands the
 * live query results to MyEventAdapter. If a network is available, fetchArticles then requests a
 * ContentBlock and writes it in an asynchronous transaction that first deletes all stored
 * ContentBlock and Resource rows. Because the adapter watches the live results, that write changes
 * the list without the fragment touching the adapter again. Tapping a row opens
 * EventSubDataActivity with that row's id.
 */
package com.syvitia.acadamy.fragments;

import android.content.Context;
import android.content.Intent;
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

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.activities.OnCompleteCallback;
import com.syvitia.acadamy.model.ContentBlock;
import com.syvitia.acadamy.model.Resource;
import com.syvitia.acadamy.utils.AnimationHelper;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.RecyclerItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Realm;

public class ArticlesFragment extends Fragment implements OnCompleteCallback {

    @BindView(R.id.rvEventLists)
    RecyclerView rvEventLists;
    @BindView(R.id.pbEvents)
    ProgressBar pbEvents;
    private View view;
    private Context context;
    private String tag = "EventsMainFragment";
    private Realm realm;

    public ArticlesFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are an empty bundle, so the instance carries no parameters.
     */
    public static ArticlesFragment newInstance() {
        Bundle bundle = new Bundle();
        ArticlesFragment articlesFragment = new ArticlesFragment();
        articlesFragment.setArguments(bundle);
        return articlesFragment;
    }

    /**
     * Kept from onCreateView so that onDestroyView can clear the bound views.
     */
    Unbinder unbinder;

    /**
     * Every call opens a new realm and stores it in the shared field. The realm must stay open
     * while the adapter reads the live results, so it is closed with the view.
     */
    private void setupAdapter() {
        realm = Realm.getDefaultInstance();

        final RealmResults<Resource> results = realm.where(Resource.class).findAll();
        // Passing true turns on automatic updates, so committed writes to Resource rows refresh
        // the list. Rows load their images through a Glide manager tied to the activity.
        MyEventAdapter adapter = new MyEventAdapter(results, true, Glide.with(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEventLists.setLayoutManager(linearLayoutManager);
        rvEventLists.setAdapter(adapter);

        rvEventLists.addOnItemTouchListener(new RecyclerItemClickListener(context, rvEventLists, new RecyclerItemClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(context, EventSubDataActivity.class);
                // The position indexes the same live results the adapter shows, so the id passed
                // on belongs to the row that was tapped.
                i.putExtra("eventId", results.get(position).getId());
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void fetchArticles() {
        if (pbEvents != null)
            pbEvents.setVisibility(View.VISIBLE);

        // The Authorization header carries the value stored under "token", and the request tag
        // identifies this call by name.
        com.androidnetworking.AndroidNetworking.get("https://portal.example/api/eventsByType/2/30/0")
                .addHeaders("Authorization", AppHelper.getString("token", getActivity()))
                .setTag("requestToCallArticlesList")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ContentBlock.class, new ParsedRequestListener<ContentBlock>() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError anError) {
                        // pbEvents may already be null here if the view was destroyed while the
                        // request ran, because unbinding clears it.
                        if (pbEvents != null)
                            pbEvents.setVisibility(View.GONE);
                        Log.i(tag + "Error : ", String.valueOf(anError));
                    }

                    @Override
                    public void onResponse(final ContentBlock block) {
                        // An instance of its own, closed in the finally block below; the field
                        // keeps the one that setupAdapter opened for the list.
                        Realm realm = Realm.getDefaultInstance();

                        try {
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Both tables are emptied before the copy, so rows
                                            // that are absent from the new block do not linger.
                                            // The deletes and the copy commit together as one
                                            // transaction.
                                            realm.delete(ContentBlock.class);
                                            realm.delete(Resource.class);
                                            // Objects reachable from the block are copied along
                                            // with it. copyToRealmOrUpdate throws if ContentBlock
                                            // has no primary key.
                                            realm.copyToRealmOrUpdate(block);
                                        }
                                    },
                                    new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            // Hiding the bar is the only reaction to success; the
                                            // list itself changes through the adapter's live
                                            // results.
                                            if (pbEvents != null)
                                                pbEvents.setVisibility(View.GONE);
                                        }
                                    },
                                    new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            // A failed write leaves the tables as they were,
                                            // because the deletes roll back with the transaction;
                                            // only the bar is hidden.
                                            if (pbEvents != null)
                                                pbEvents.setVisibility(View.GONE);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_events_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        return view;
    }

    @Override
    public void onComplete() {
        // The list is built from stored data first, so it shows rows even when offline. The fetch
        // runs only when a network is reported available.
        setupAdapter();
        if (AppHelper.getInstance().isNetworkAvailable()) {
            fetchArticles();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Closes the realm opened by setupAdapter after the views are cleared. The null check
        // covers a view destroyed before onComplete ran.
        if (realm != null) realm.close();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Adapts a live, ordered collection of Resource records to rows inflated from
     * item_event_lists, each showing a name, an image and a slide-in animation.
     */
    public class MyEventAdapter extends RealmRecyclerViewAdapter {
        OrderedRealmCollection<Resource> items;
        private RequestManager imageLoader;

        public MyEventAdapter(OrderedRealmCollection<Resource> items, boolean automaticUpdate, RequestManager imageLoader) {
            super(items, automaticUpdate);
            // Kept alongside the collection held by the superclass, so that the item count and
            // binding read the same data.
            this.items = items;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_lists, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MyViewHolder) holder, position);
        }

        /**
         * Sets the name, starts an image load and plays an entry animation every time a row is
         * bound, including when a recycled row is bound again.
         */
        public void bindItem(final MyViewHolder holder, int position) {
            final Resource resource = this.items.get(position);

            holder.textViewEventName.setText(resource.getName());

            // The image path is appended to a fixed base address. A tenth-size thumbnail shows
            // first, the memory cache is skipped, the source data is cached on disk, and a
            // drawable stands in when loading fails.
            imageLoader.load("https://portal.example/" + resource.getImage())
                    .thumbnail(0.1f)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.disha_acadamy_login_logo)
                    .into(holder.ivEventImage);

            // alternate the slide-in direction per row
            if ((position % 2) == 1) {
                // For example, position 3 leaves remainder 1 and slides in from the right, while
                // position 4 slides in from the left.
                AnimationHelper.slideInFromRight(holder.context, holder.relativeLayoutServices);
            } else {
                AnimationHelper.slideInFromLeft(holder.context, holder.relativeLayoutServices);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Holds the three views of one row plus the row's context, which the slide-in animation
         * needs.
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
                this.context = itemView.getContext();
                // Fills the annotated fields through the matching view binding class; the context
                // is read from the item view before that.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
