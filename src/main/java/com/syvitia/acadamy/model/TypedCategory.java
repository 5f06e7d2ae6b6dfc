package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The getSection reply: its ImageEntry sections.
 */
public class TypedCategory extends RealmObject {
    /**
     * No primary key, so Realm cannot update a stored reply by id.
     */
    private RealmList<ImageEntry> data;
}
