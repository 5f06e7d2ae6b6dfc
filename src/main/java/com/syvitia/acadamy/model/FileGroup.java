package com.syvitia.acadamy.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The getFiles reply: its DownloadFile rows.
 */
public class FileGroup extends RealmObject {
    /**
     * No primary key, so Realm cannot update a stored reply by id.
     */
    private RealmList<DownloadFile> data;
}
