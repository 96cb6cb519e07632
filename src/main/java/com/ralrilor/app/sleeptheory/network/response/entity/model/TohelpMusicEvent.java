/*
 * Carries a flag for whether to open the album page, plus an album category id, an album id and a
 * VIP flag for that album. The one-argument constructor sets only the flag, leaving
 * albumCategoryId at -1, albumId at 0 and albumIsVip false, while the four-argument constructor
 * sets all four.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class TohelpMusicEvent {

    /**
     * 是否进入专辑页
     */
    public boolean isToAlbumPage;

    /**
     * Starts at -1, so an event built with only the flag has a category id different from every id
     * of zero or above.
     */
    public long albumCategoryId = -1;
    public long albumId;
    public boolean albumIsVip;

    public TohelpMusicEvent(boolean isToAlbumPage) {
        this.isToAlbumPage = isToAlbumPage;
    }

    public TohelpMusicEvent(boolean isToAlbumPage, long albumCategoryId, long albumId, boolean albumIsVip) {
        this.isToAlbumPage = isToAlbumPage;
        this.albumCategoryId = albumCategoryId;
        this.albumId = albumId;
        this.albumIsVip = albumIsVip;
    }

    public long getAlbumCategoryId() {
        return albumCategoryId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public boolean isAlbumIsVip() {
        return albumIsVip;
    }

    public boolean isToAlbumPage() {
        return isToAlbumPage;
    }

    public void setAlbumCategoryId(long albumCategoryId) {
        this.albumCategoryId = albumCategoryId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumIsVip(boolean albumIsVip) {
        this.albumIsVip = albumIsVip;
    }

    public void setToAlbumPage(boolean toAlbumPage) {
        isToAlbumPage = toAlbumPage;
    }
}
