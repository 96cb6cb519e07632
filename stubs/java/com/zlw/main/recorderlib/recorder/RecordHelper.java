// A stand-in for the zlw recorder's RecordHelper (com.zlw.main.recorderlib, a changed version), which isn't served.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING
    }
}
