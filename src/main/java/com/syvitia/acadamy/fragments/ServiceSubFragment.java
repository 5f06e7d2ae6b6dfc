/*
 * Shows the sub-services of one category as a vertical list read from Realm, with the category id
 * taken from the fragment's arguments. onCreateView binds the views and then calls
 * loadSubServices. That method keeps a Realm instance open in a field until onDestroyView, because
 * the list it shows is read live from that instance. Tapping the favourite icon marks that entry
 * as a favourite in a separate transaction and swaps the icon's drawable. Tapping any other part
 * of a row opens a web view activity with the entry's link and name.
 */
package com.syvitia.acadamy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import io.realm.RealmList;
import io.realm.Realm;

public class ServiceSubFragment extends Fragment {
    @BindView(R.id.rvSubServicesList)
    RecyclerView rvSubServicesList;
    private View rootView;
    private Context context;
    private RealmList<Slide> subServices;
    private int categoryId;
    private Realm realm;
    private String logTag = "ServiceSubFragment";
    Unbinder unbinder;


    /**
     * Any exception from opening Realm or from the transaction is logged here and not passed on,
     * so the icon in the caller still changes even if the write failed.
     */
    private void markFavourite(final Slide localModel) {
        try {
            // A fresh Realm instance of its own, closed once the write is done; the field keeps
            // the list's one for the next lookup.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The detached copy is edited and then written back with insertOrUpdate, which
                    // replaces the stored object when Slide has a primary key and adds a new one
                    // otherwise.
                    Slide model = realm.copyFromRealm(localModel);
                    model.setFavourite(true);
                    realm.insertOrUpdate(model);
                }
            });
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, e.getMessage() + "Error ");
        }
    }


    /**
     * Stores the category id under "id", which onCreateView reads back.
     */
    public static ServiceSubFragment newInstance(int serviceCategoryId) {
        Bundle args = new Bundle();
        args.putInt("id", serviceCategoryId);
        ServiceSubFragment fragment = new ServiceSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadSubServices() {
        realm = Realm.getDefaultInstance();
        // findFirst returns null when no ItemList has this id, and that case leads to the "No
        // Data" toast below.
        ItemList itemList = realm.where(ItemList.class).equalTo("id", categoryId).findFirst();
        if (itemList != null) {
            // The list is managed by the realm field, and the click handler reads it later, so
            // that Realm must stay open until onDestroyView closes it.
            subServices = itemList.getList();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSubServicesList.setLayoutManager(linearLayoutManager);
            final ItemClickListener itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (view.getId() == R.id.imageViewFavourites) {
                        // Looks up the entry by name, so if several slides share a name, only the
                        // first match is marked.
                        Slide localModel = realm.where(Slide.class)
                                .equalTo("name", subServices.get(position).getName())
                                .findFirst();
                        int version = Build.VERSION.SDK_INT;
                        markFavourite(localModel);
                        // setBackground only exists from API 16 (Jelly Bean), so older devices use
                        // setBackgroundDrawable instead.
                        if (version < Build.VERSION_CODES.JELLY_BEAN) {
                            view.findViewById(R.id.imageViewFavourites).
                                    setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_fav_selected));
                        } else {
                            view.findViewById(R.id.imageViewFavourites).
                                    setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_fav_selected));
                        }

                    } else if (view.getId() == R.id.imageViewFavourites) {
                        view.findViewById(R.id.imageViewFavouritesSelected).setVisibility(View.GONE);
                        view.findViewById(R.id.imageViewFavourites).setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(context, ServicesWebViewActivity.class);
                        intent.putExtra("url", subServices.get(position).getLink());
                        intent.putExtra("name", subServices.get(position).getName());
                        startActivity(intent);
                        // Called right after startActivity so that the new screen opens with these
                        // enter and exit animations.
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_service_sub, container, false);

        context = getActivity();
        if (getArguments() != null) {
            // If the arguments carry no "id", the category falls back to 1. Without arguments at
            // all, it stays 0.
            categoryId = getArguments().getInt("id", 1);
        }
        // Binding has to come first, because loadSubServices uses rvSubServicesList.
        unbinder = ButterKnife.bind(this, rootView);
        loadSubServices();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        // Closing Realm invalidates subServices, so no click may reach the handler after this
        // point.
        realm.close();
    }
}
