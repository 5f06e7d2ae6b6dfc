package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The eventsByType/1 reply: its Product rows.
 */
public class ProductGroup extends RealmObject {
    /**
     * No primary key, so Realm cannot update a stored reply by id.
     */
    private RealmList<Product> data;
}
