// A stand-in for StarrySky's PlaybackStage (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky.playback;

import com.lzx.starrysky.SongInfo;

/** A stage name ("BUFFERING", "PLAYING", ...) and the track it is about. */
public class PlaybackStage {
    private String stage = "IDEA";
    private SongInfo songInfo;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }
}
