/*
 * Shows the slides marked as favourites in a vertical list and opens a web view screen for the one
 * tapped. onCreate binds the views, then loadFavourites opens a Realm, queries the slides whose
 * isfavAdded flag is true and hands the live result to FavouritesListAdapter. On a tap, the same
 * result is read again to build the Intent from the slide's link and name. The Realm stays open
 * for the whole life of the activity, because the adapter reads from its results, and onDestroy
 * closes it.
 */
package com.syvitia.acadamy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.Slide;
import com.syvitia.acadamy.utils.ItemClickListener;
import com.syvitia.acadamy.utils.RecyclerItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class MyFavouritesActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills this field, so it is null until then, and loadFavourites
     * must run after binding.
     */
    @BindView(R.id.rvFav)
    RecyclerView rvFav;
    private Realm realm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favourites);
        ButterKnife.bind(this);
    loadFavourites();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in loadFavourites. The realm field is set only there, so this
        // relies on onCreate having reached that call.
        realm.close();
    }

    private void loadFavourites() {
        // The Realm opened here is kept in a field and closed in onDestroy.
        realm = Realm.getDefaultInstance();
        // findAll returns live results: a later change to a slide's isfavAdded flag adds it to
        // this collection or removes it, with no new query.
        final RealmResults<Slide> favourites = realm.where(Slide.class).equalTo("isfavAdded", true).findAll();
        // autoUpdate is true, so the adapter refreshes as the live results change.
        FavouritesListAdapter adapter = new FavouritesListAdapter(favourites,true,true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFav.setLayoutManager(mLayoutManager);
        rvFav.setAdapter(adapter);
        // Taps are handled by this touch listener on the RecyclerView, not by the holder's click
        // handling. The position indexes favourites directly, and that works because the adapter
        // shows the results in their own order.
        rvFav.addOnItemTouchListener(new RecyclerItemClickListener(MyFavouritesActivity.this, rvFav, new RecyclerItemClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View childView, int position) {

                Intent intent = new Intent(MyFavouritesActivity.this, ServicesWebViewActivity.class);
                // The extras go under the keys url and name.
                intent.putExtra("url",favourites.get(position).getLink());
                intent.putExtra("name",favourites.get(position).getName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View childView, int position) {

            }
        }));
    }


    /**
     * Adapter over a live collection of favourite slides. The clickListener field is never
     * assigned in this class: taps go to the RecyclerView's touch listener instead.
     */
    public class FavouritesListAdapter extends RealmRecyclerViewAdapter {

        /**
         * The same live collection that is passed to the base class. It is kept here so that the
         * count and the binding read from it directly.
         */
        OrderedRealmCollection<Slide> items;
        ItemClickListener clickListener;
        int sdkVersion = Build.VERSION.SDK_INT;


        public FavouritesListAdapter(OrderedRealmCollection<Slide> items, boolean autoUpdate, boolean updateOnModification) {
            super(items, autoUpdate);
            this.items = items;

        }


        @Override
        public int getItemCount() {
            // Reads the live collection on each call, so the count follows changes in Realm.
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            // The id is the row position, so an item's id changes when rows before it are added or
            // removed.
            return i;
        }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position counts as its own view type, so RecyclerView reuses a holder only for
            // the row at the same position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindHolder(MyViewHolder holder, int position) {
            // Only the name is set here; the image views in the holder keep whatever the layout
            // gives them.
            final Slide item = items.get(position);

            holder.textViewServicesName.setText(item.getName());

        }


        /**
         * Clicks on either favourite icon and on the animated layout all go to onClick. onClick
         * forwards them to the adapter's clickListener with the holder's current adapter position.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.imageViewSetPerName)
            ImageView imageViewSetPerName;
            @BindView(R.id.textViewServicesName)
            TextView textViewServicesName;
            @BindView(R.id.linearLayoutToAnimate)
            LinearLayout linearLayoutToAnimate;

            @BindView(R.id.imageViewFavourites)
            ImageView imageViewFavourites;

            @BindView(R.id.imageViewFavouritesSelected)
            ImageView imageViewFavouritesSelected;

            private Context context;

            public MyViewHolder(View view) {
                super(view);
                context = view.getContext();
                ButterKnife.bind(this, view);
                // The listeners are attached after ButterKnife.bind, because these fields are null
                // until it runs.
                imageViewFavourites.setOnClickListener(this);
                imageViewFavouritesSelected.setOnClickListener(this);
                linearLayoutToAnimate.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {


                // A click that reaches the row itself (a key press, or the end of a long press)
                // finds no clickListener here, and is dropped.
                if (clickListener != null)
                    clickListener.onItemClick(view, getAdapterPosition());

            }
        }
    }
}
