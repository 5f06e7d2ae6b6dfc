/*
 * Lists resource entries from the local Realm in a one-column grid, and requests a category from
 * the server when a network is available. onCreate binds the views and calls setupList before
 * fetchResources, so stored entries show at once. The adapter is built on live ImageEntry results
 * with autoUpdate on, so Realm changes to those entries show up in the list. Tapping a row opens
 * ResourceDetailsActivity with that entry's id and name. The Realm opened in setupList lives as
 * long as the activity and is closed in onDestroy.
 */
package com.syvitia.acadamy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.ImageEntry;
import com.syvitia.acadamy.model.TypedCategory;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.RecyclerItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class ResourcesActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before setupList runs, because setupList uses it for the
     * layout manager, the click listener and the Intent.
     */
    private Context context;

    @BindView(R.id.rvResources)
    RecyclerView rvResources;

    @BindView(R.id.pbResource)
    ProgressBar pbResource;

    /**
     * Used as the log tag in the network callbacks and the transaction callbacks.
     */
    private String title = "Resources";

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resources);

        ButterKnife.bind(this);

        context =this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Resources");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupList();

        // With no network, no request is made and only the entries already stored are shown.
        if (AppHelper.getInstance().isNetworkAvailable()) {
            fetchResources();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void fetchResources() {

        if (pbResource != null) {
            pbResource.setVisibility(View.VISIBLE);
        }

        // Sends the stored token in the Authorization header and parses the response body into a
        // TypedCategory. The tag names this request to AndroidNetworking, for example when
        // cancelling requests by tag.
        AndroidNetworking.get("https://portal.example/api/getSection/1")
                .addHeaders("Authorization", AppHelper.getString("token", this))
                .setTag("requestToGetResources")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(TypedCategory.class,
                        new ParsedRequestListener<TypedCategory>() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {
                                // The spinner is hidden on a network error, and on a failed
                                // Realm write further down.
                                if (pbResource != null) {
                                    pbResource.setVisibility(View.GONE);
                                }
                                Log.i(title + "Error : ", String.valueOf(anError));
                            }
                            @Override
                            public void onResponse(final TypedCategory category) {
                                 // An instance of its own, so the field keeps the one that
                                 // setupList opened for the list and onDestroy closes.
                                 Realm realm = Realm.getDefaultInstance();
                                try{

                                    // executeTransactionAsync runs execute on a background thread
                                    // with a Realm of its own. The success and error callbacks are
                                    // delivered back on the calling thread, which is why they can
                                    // touch the spinner.
                                    realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Realm.copyToRealmOrUpdate, given the transaction's own Realm instance,
                                            // stores the parsed category.
                                            realm.copyToRealmOrUpdate(category);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            Log.e(title, "Success");
                                            // The spinner is hidden only when the write finishes,
                                            // not when the response arrives.
                                            if (pbResource != null) {
                                                pbResource.setVisibility(View.GONE);
                                            }
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            Log.e(title, "Error "+error.toString());
                                            if (pbResource != null) {
                                                pbResource.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }finally {
                                    if(realm !=null) realm.close();
                                }
                            }
                        });

    }



    private void setupList() {

        realm = Realm.getDefaultInstance();
        // Leaves out the entries named exactly DEVELOPMENT OFFICERS ONLY. notEqualTo is
        // case-sensitive by default, so other spellings of that name stay in.
        final RealmResults<ImageEntry> resources = realm.where(ImageEntry.class).notEqualTo("name","DEVELOPMENT OFFICERS ONLY").findAll();
        // Glide is given the application context, so its image loads follow the application's
        // lifecycle rather than this activity's.
        ResourcesListAdapter adapter = new ResourcesListAdapter(resources,true,Glide.with(getApplicationContext()));
        // A span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        rvResources.setLayoutManager(mLayoutManager);
        rvResources.setAdapter(adapter);
        rvResources.addOnItemTouchListener(new RecyclerItemClickListener(context, rvResources, new RecyclerItemClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Intent intent = new Intent(context, ResourceDetailsActivity.class);
                // position indexes the same live results that the adapter shows, so the tapped row
                // maps to its own entry.
                intent.putExtra("categoryId",resources.get(position).getId());
                intent.putExtra("name",resources.get(position).getName());
                startActivity(intent);
            }


            @Override
            public void onItemLongClick(View childView, int position) {

            }
        }));
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that the slide applies to the finish that the back
        // press starts.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm that setupList opened; the adapter's live results can't be read after
        // this.
        realm.close();
    }

  /**
   * Adapter over live ImageEntry results. It keeps its own reference to the collection for
   * counting and binding, and loads each row's image through the RequestManager passed in.
   */
  public class ResourcesListAdapter extends RealmRecyclerViewAdapter {

        OrderedRealmCollection<ImageEntry> resources;
        /**
         * The Glide request manager that all rows share.
         */
        private RequestManager imageLoader;

        public ResourcesListAdapter(OrderedRealmCollection<ImageEntry> data, boolean autoUpdate,RequestManager imageLoader) {
            super(data, autoUpdate);
            resources = data;
            this.imageLoader = imageLoader;
        }


        @Override
        public int getItemCount() { return resources.size(); }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resources_file, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        public void bindHolder(MyViewHolder holder, int position) {
            ImageEntry res =resources.get(position);
            holder.tvResName.setText(res.getName());
            // The stored image value is appended to a fixed server base address to form the full
            // URL.
            String imagePath = "https://portal.example/"+res.getImage();

            // Loads a thumbnail at a tenth of the full size first and crops the image to fill the
            // view. It skips the memory cache but keeps the downloaded source on disk, and shows
            // the logo drawable if loading fails.
            imageLoader
                    .load(imagePath)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.disha_acadamy_login_logo)
                    .into(holder.ivCropImage);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);

        }

        /**
         * Holds only the image view and the name view. The rows set no click listener of their
         * own; taps go through the RecyclerView's touch listener.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ivCropImage)
            ImageView ivCropImage;
            @BindView(R.id.tvResName)
            TextView tvResName;


            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
