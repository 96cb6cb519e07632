// A stand-in for the zlw recorder's RecordStateListener (com.zlw.main.recorderlib, a changed version), which isn't served.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);
}
