package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A service category and its Slide pages, shown by ServiceSubFragment.
 */
public class ItemList extends RealmObject {
    @PrimaryKey
    private int id;
    /**
     * Kept in order; the services list shows slides by their position here.
     */
    private RealmList<Slide> list;

    public RealmList<Slide> getList() {
        return list;
    }
}
