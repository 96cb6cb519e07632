// A stand-in for the zlw recorder's RecordSoundSizeListener (com.zlw.main.recorderlib, a changed version), which isn't served.
package com.zlw.main.recorderlib.recorder.listener;

/** Gets the level of each block of samples, in dB, on the recording thread. */
public interface RecordSoundSizeListener {
    void onSoundSize(float soundSize);
}
