/*
 * Holds one album the user collected, keyed by a string id, as stored through
 * CollectedAlbumInfoDao. No equals is defined, so two objects for the same album compare by
 * identity.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "COLLECTED_ALBUM_INFO".
 */
public class CollectedAlbumInfo {

    /**
     * Primary key; the table forbids NULL here, so it must be set before an insert.
     */
    public String id;
    public String title;
    public int userAccess;
    public int count;
    public String typeLanguageImg;
    public long categoryId;
    /**
     * Stored as 0 or 1. The accessors are getIsCollect and setIsCollect, which the DAO calls.
     */
    public boolean isCollect;

    public CollectedAlbumInfo() {
    }

    /**
     * The parameter order follows the table's column order, and the DAO's readEntity relies on it.
     */
    public CollectedAlbumInfo(String id, String title, int userAccess, int count, String typeLanguageImg, long categoryId, boolean isCollect) {
        this.id = id;
        this.title = title;
        this.userAccess = userAccess;
        this.count = count;
        this.typeLanguageImg = typeLanguageImg;
        this.categoryId = categoryId;
        this.isCollect = isCollect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserAccess() {
        return userAccess;
    }

    public void setUserAccess(int userAccess) {
        this.userAccess = userAccess;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTypeLanguageImg() {
        return typeLanguageImg;
    }

    public void setTypeLanguageImg(String typeLanguageImg) {
        this.typeLanguageImg = typeLanguageImg;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

}
