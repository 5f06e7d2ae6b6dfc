package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A resource section, listed by ResourcesActivity; its id is the category of its files.
 */
public class ImageEntry extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String image;

    /**
     * Sent as category_id when a section's files are fetched. For example, Brochures is 5 in the
     * tests.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
