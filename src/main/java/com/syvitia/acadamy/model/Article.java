package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An industrial update row (type 3 of eventsByType), listed by IndustrialUpdatesFragment.
 */
public class Article extends RealmObject {
    /**
     * Primary key, so no two stored updates can share an id.
     */
    @PrimaryKey
    private int id;
    private String name;
    /**
     * The page an update opens in GeneralInformationActivity, titled with its name.
     */
    private String externalLink;

    public String getName() {
        return name;
    }

    public String getExternalLink() {
        return externalLink;
    }
}
