package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An event row (type 1 of eventsByType), listed by EventsMainFragment.
 */
public class Product extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    /**
     * Shown full screen by ImageZoomFragment when the event row is tapped.
     */
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
