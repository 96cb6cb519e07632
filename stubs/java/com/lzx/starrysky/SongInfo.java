// A stand-in for StarrySky's SongInfo (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky;

/** One track: id, address (file path or URL), length in ms, artist and a free tag. */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private long duration;
    private String artist = "";
    private Object tag;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
