package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The eventsByType/3 reply: its Article rows.
 */
public class CourseGroup extends RealmObject {
    /**
     * No primary key, so Realm cannot update a stored reply by id.
     */
    private RealmList<Article> data;
}
