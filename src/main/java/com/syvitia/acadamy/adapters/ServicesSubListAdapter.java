/*
 * Realm's adapter base keeps the rows in step with the collection when auto-update is on; this
 * class adds the row layout, the name binding and one click path shared by three views of each
 * row.
 */
package com.syvitia.acadamy.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.Slide;
import com.syvitia.acadamy.utils.ItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Lists the slides of one service on item_services_list rows; taps on the row and on its two
 * favourite icons go to the given ItemClickListener with the row's position.
 */
public class ServicesSubListAdapter extends RealmRecyclerViewAdapter<Slide, ServicesSubListAdapter.MyViewHolder> {

    /**
     * The same collection handed to the superclass; the count and the binding read it here.
     */
    OrderedRealmCollection<Slide> items;
    ItemClickListener clickListener;

    public ServicesSubListAdapter(OrderedRealmCollection<Slide> items, boolean autoUpdate, boolean updateOnModification, ItemClickListener clickListener) {
        // With autoUpdate true and a managed collection, Realm changes refresh the rows without a
        // manual notify.
        super(items, autoUpdate);
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is set; nothing here switches which favourite icon is visible.
        holder.textViewServicesName.setText(items.get(position).getName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewServicesName;

        public MyViewHolder(View view) {
            super(view);
            textViewServicesName = view.findViewById(R.id.textViewServicesName);
            // All three views share this holder as listener, so the ItemClickListener tells them
            // apart by the view it receives.
            view.findViewById(R.id.imageViewFavourites).setOnClickListener(this);
            view.findViewById(R.id.imageViewFavouritesSelected).setOnClickListener(this);
            view.findViewById(R.id.linearLayoutToAnimate).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the row's position in the current data, and is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
