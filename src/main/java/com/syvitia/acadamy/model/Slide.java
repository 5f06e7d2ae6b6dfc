package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A service page of an ItemList; isfavAdded marks it as a favourite.
 */
public class Slide extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String link;
    /**
     * Read by the favourite icons. On a managed object, setFavourite has to run inside a Realm
     * write transaction, or Realm throws.
     */
    private boolean isfavAdded;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public void setFavourite(boolean favourite) {
        isfavAdded = favourite;
    }
}
