// A stand-in for StarrySky's OnPlayerEventListener (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky;

import com.lzx.starrysky.playback.PlaybackStage;

/** Told of every stage a track goes through (see StarrySky for the stage names). */
public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
