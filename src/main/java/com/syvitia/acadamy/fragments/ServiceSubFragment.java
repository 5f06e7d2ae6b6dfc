package com.syvitia.acadamy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.activities.ServicesWebViewActivity;
import com.syvitia.acadamy.adapters.ServicesSubListAdapter;
import com.syvitia.acadamy.model.ItemList;
import com.syvitia.acadamy.model.Slide;
import com.syvitia.acadamy.utils.ItemClickListener;

import io.realm.ae;
import io.realm.z;

/**
 * Shows the sub-services of one category as a vertical list read from the local Realm store, and
 * lets a row be marked as a favourite or opened in a web view.
 */
public class ServiceSubFragment extends g {
    @BindView(R.id.rvSubServicesList)
    RecyclerView rvSubServicesList;
    private View rootView;
    private Context context;
    private ae<Slide> subServices;
    private int categoryId;
    private z realm;
    private String logTag = "ServiceSubFragment";
    Unbinder unbinder;


    private void markFavourite(final Slide localModel) {
        try {
            // A fresh Realm instance is obtained here and kept in the field; it is not closed in
            // this method.
            realm = z.o();
            realm.a(new z.a_2() {
                @Override
                public void a(z realm) {
                    // The write runs on a copy taken from the passed object, and that copy is what
                    // gets flagged and saved back.
                    Slide model = realm.d(localModel);
                    model.setFavourite(true);
                    realm.b(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, e.getMessage() + "Error ");
        }
    }


    /**
     * The category id travels in the arguments bundle under "id", so it is still there when the
     * fragment is recreated from saved state.
     */
    public static ServiceSubFragment newInstance(int serviceCategoryId) {
        Bundle args = new Bundle();
        args.putInt("id", serviceCategoryId);
        ServiceSubFragment fragment = new ServiceSubFragment();
        fragment.g(args);
        return fragment;
    }

    /**
     * Looks up the ItemList whose "id" equals categoryId; only when one exists is the list wired
     * up, otherwise a short "No Data" toast is shown.
     */
    private void loadSubServices() {
        realm = z.o();
        ItemList itemList = realm.a(ItemList.class).a("id", categoryId).b();
        if (itemList != null) {
            subServices = itemList.getList();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.b(LinearLayoutManager.VERTICAL);
            rvSubServicesList.setLayoutManager(linearLayoutManager);
            final ItemClickListener itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (view.getId() == R.id.imageViewFavourites) {
                        // The tapped row is matched to a stored Slide by name, so two slides
                        // sharing a name resolve to the first match.
                        Slide localModel = realm.a(Slide.class)
                                .a("name", subServices.b(position).getName())
                                .b();
                        int version = Build.VERSION.SDK_INT;
                        markFavourite(localModel);
                        // Before API 16 a view has only setBackgroundDrawable; from 16 on
                        // setBackground is used to set the selected icon.
                        if (version < 16) {
                            view.findViewById(R.id.imageViewFavourites).
                                    setBackgroundDrawable(android.support.v4.a.a_2.a(context, R.drawable.ic_fav_selected));
                        } else {
                            view.findViewById(R.id.imageViewFavourites).
                                    setBackground(android.support.v4.a.a_2.a(context, R.drawable.ic_fav_selected));
                        }

                    } else if (view.getId() == R.id.imageViewFavourites) {
                        view.findViewById(R.id.imageViewFavouritesSelected).setVisibility(View.GONE);
                        view.findViewById(R.id.imageViewFavourites).setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(context, ServicesWebViewActivity.class);
                        intent.putExtra("url", subServices.b(position).getLink());
                        intent.putExtra("name", subServices.b(position).getName());
                        a(intent);
                        // The custom transition must be set right after starting the activity for
                        // it to apply.
                        o().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    }
                }
            };
            ServicesSubListAdapter subListAdapter =
                    new ServicesSubListAdapter(subServices, true, true, itemClickListener);
            rvSubServicesList.setAdapter(subListAdapter);
        } else {
            Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_service_sub, container, false);

        // The context comes from the host activity and is captured before the list is loaded,
        // since the adapter and toast need it.
        context = o();
        if (k() != null) {
            // Falls back to category 1 when the bundle has no "id".
            categoryId = k().getInt("id", 1);
        }
        // Views must be bound before loadSubServices, which uses rvSubServicesList.
        unbinder = ButterKnife.a(this, rootView);
        loadSubServices();

        return rootView;
    }

    @Override
    public void i() {
        super.i();

        // Releases the view bindings when the view is destroyed; calling this twice throws.
        unbinder.a();
    }
}
