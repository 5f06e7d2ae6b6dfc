package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The eventsByType/2 reply: its Resource rows.
 */
public class ContentBlock extends RealmObject {
    /**
     * No primary key, so Realm cannot update a stored reply by id.
     */
    private RealmList<Resource> data;
}
