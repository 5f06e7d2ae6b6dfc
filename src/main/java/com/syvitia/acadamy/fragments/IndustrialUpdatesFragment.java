/*
 * Lists the stored industrial updates by name and opens the tapped one's external link in
 * GeneralInformationActivity. onStart opens a Realm instance, binds a live adapter over every
 * Article row and installs the tap listener; onStop closes that instance. Whenever the network is
 * up at start, it also downloads a CourseGroup. An async Realm transaction then swaps the stored
 * ContentBlock and Article rows for the download, and the live results show the new rows. A tap on
 * a row with no link, or a tap while offline, shows a dialog that leads to the network settings
 * instead.
 */
package com.syvitia.acadamy.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.activities.OnCompleteCallback;
import com.syvitia.acadamy.model.Article;
import com.syvitia.acadamy.model.CourseGroup;
import com.syvitia.acadamy.model.ContentBlock;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.RecyclerItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class IndustrialUpdatesFragment extends Fragment implements OnCompleteCallback {
    @BindView(R.id.rvIndustrialUpdates)
    RecyclerView rvIndustrialUpdates;
    @BindView(R.id.progressBarIndUpdates)
    ProgressBar progressBarIndUpdates;
    Unbinder unbinder;
    private Realm realm;
    private RecyclerItemClickListener rowClickListener;
    /**
     * The host activity, set in onCreateView; the dialog, layout manager, row listener and article
     * intent all use it.
     */
    private Context context;

    // Offers the network settings when an update cannot be opened
    private void showNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.network_connection)
                .setMessage(R.string.network_message_updates)
                .setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts the settings screen from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
                        context.getApplicationContext().startActivity(new Intent(
                                android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS).
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Attaches an empty argument bundle; no arguments are read back.
     */
    public static IndustrialUpdatesFragment newInstance() {
        Bundle args = new Bundle();
        IndustrialUpdatesFragment fragment = new IndustrialUpdatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onStart, when the views are bound; the callbacks check for null because they may
     * arrive after onDestroyView has cleared the views.
     */
    private void fetchRemoteUpdates() {
        progressBarIndUpdates.setVisibility(View.VISIBLE);

        // Sends the value stored under "token" as the Authorization header. The request tag is the
        // same string the events download uses, so cancelling by that tag affects both requests.
        com.androidnetworking.AndroidNetworking.get("https://eduportal.example/api/eventsByType/3/30/0")
                .addHeaders("Authorization", AppHelper.getString("token", getActivity()))
                .setTag("requestToCallEventList").setPriority(Priority.MEDIUM)
                .build().getAsObject(CourseGroup.class, new ParsedRequestListener<CourseGroup>() {
            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                // On failure the stored updates stay as they are and the error is not reported.
                if (progressBarIndUpdates != null) {
                    progressBarIndUpdates.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(final CourseGroup response) {
                // A local instance, separate from the field that onStop closes, schedules the
                // write; finally releases it on every path.
                Realm realm = Realm.getDefaultInstance();

                try {
                    // replace the stored updates with the downloaded ones
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The deletes and the save run in one transaction, so the list shows
                            // either the old updates or the new ones, never an empty table in
                            // between.
                            realm.delete(ContentBlock.class);
                            realm.delete(Article.class);

                            realm.copyToRealmOrUpdate(response);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            if (progressBarIndUpdates != null) {
                                progressBarIndUpdates.setVisibility(View.GONE);
                            }
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // The bar is hidden on both outcomes of the write.
                            if (progressBarIndUpdates != null) {
                                progressBarIndUpdates.setVisibility(View.GONE);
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
     * Must run after onCreateView. Any exception while building the list is printed and swallowed,
     * leaving the list as it was.
     */
    private void loadUpdates() {
        try {
            realm = Realm.getDefaultInstance();
            final RealmResults<Article> results = realm.where(Article.class).findAll();
            // Passing true makes the adapter follow the results, so articles saved by
            // fetchRemoteUpdates appear without a refresh.
            final MyIndustrialUpdateAdapter industrialUpdateAdapter = new MyIndustrialUpdateAdapter(results, true, Glide.with(getActivity()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvIndustrialUpdates.setLayoutManager(linearLayoutManager);
            rvIndustrialUpdates.setAdapter(industrialUpdateAdapter);

            // The row listener of an earlier start is replaced, so one tap opens one article.
            rvIndustrialUpdates.removeOnItemTouchListener(rowClickListener);
            rowClickListener = new RecyclerItemClickListener(context, rvIndustrialUpdates, new RecyclerItemClickListener.ItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the article only when it has a non-empty link and the network is up.
                    // TextUtils.isEmpty also treats a null link as empty, so such rows show the
                    // dialog, and so does a row that has a link while the device is offline.
                    if (!TextUtils.isEmpty(results.get(position).getExternalLink()) && AppHelper.getInstance().isNetworkAvailable()) {
                        final Intent intent = new Intent(context, GeneralInformationActivity.class);
                        // The activity receives the link under "url" and the article name under
                        // "slug".
                        intent.putExtra("url", results.get(position).getExternalLink());
                        intent.putExtra("slug", results.get(position).getName());
                        startActivity(intent);

                        // Sets the slide animations for this switch; the call has to follow
                        // startActivity to take effect.
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } else {
                        showNetworkDialog();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rvIndustrialUpdates.addOnItemTouchListener(rowClickListener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_industrial_updates, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Stored for the dialog, layout manager and intents built later.
        context = getActivity();

        return rootView;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; callbacks that arrive later see null views and skip the progress
        // bar.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is rebuilt at each start because onStop closed the realm its results belong to.
        loadUpdates();

        // Unlike the events page, this does not check whether the page is visible; it downloads at
        // every start while online.
        if (AppHelper.getInstance().isNetworkAvailable()) {
            fetchRemoteUpdates();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the instance that onStart opened for the list; the next start opens a new one.
        realm.close();
    }

    /**
     * Shows each Article by name; the row count and contents come from the live collection held in
     * items.
     */
    public class MyIndustrialUpdateAdapter extends RealmRecyclerViewAdapter {

        OrderedRealmCollection<Article> items;

        public MyIndustrialUpdateAdapter(OrderedRealmCollection<Article> data, boolean autoUpdate, RequestManager imageLoader) {
            super(data, autoUpdate);
            items = data;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_industrial_updates, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        /**
         * Sets only the name; rows here get no image and no animation.
         */
        public void bindHolder(MyViewHolder holder, int position) {
            final Article article = items.get(position);
            holder.tvIndUpdateName.setText(article.getName());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Holds one row's views; context is taken from the row view.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_ind_update_name)
            TextView tvIndUpdateName;
            @BindView(R.id.linearLayoutIndustrialUpdate)
            LinearLayout linearLayoutIndustrialUpdate;
            private Context context;

            public MyViewHolder(View itemView) {
                super(itemView);
                context = itemView.getContext();
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
