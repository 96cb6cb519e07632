/*
 * Holds one device song's metadata: display name, singer, file path, duration, size, media id and
 * album id. Values are set and read through plain accessors, with no checks and no defaults beyond
 * Java's null and zero.
 */
package com.ralrilor.app.sleeptheory.utils.music_player.local_music;

/**
 * A song on the device, as LocalMusicUtils reads it from MediaStore.
 */
public class Song {
    private String name;
    private String singer;
    private String path;
    /**
     * duration is an int while size is a long. Both stay 0 until their setter runs.
     */
    private int duration;
    private long size;
    /**
     * The id and albumId are separate fields, so a song keeps both its own row id and its album's
     * id.
     */
    private long id;
    private long albumId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
