/*
 * Realm model of an article with an id, name, image and two descriptions, read through getters
 * only.
 */
package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An article row (type 2 of eventsByType), listed by ArticlesFragment and shown by
 * EventSubDataActivity.
 */
public class Resource extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    /**
     * An article shows this when present and otherwise falls back to shortDesc, as ListsTest
     * checks.
     */
    private String description;
    private String shortDesc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
