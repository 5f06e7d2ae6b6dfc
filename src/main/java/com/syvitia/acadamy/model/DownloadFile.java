package com.syvitia.acadamy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A file of a resource section, listed by DownloadsListFragment and ResourceSubListFragment.
 */
public class DownloadFile extends RealmObject {
    @PrimaryKey
    private int id;
    private String fileName;
    /**
     * Relative to the file server; the full address is built from it when the file is opened or
     * downloaded.
     */
    private String filePath;
    /**
     * The id of the ImageEntry section the file belongs to, held as a string.
     */
    private String categoryId;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
