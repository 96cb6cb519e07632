// A stand-in for the zlw recorder's RecordManager (com.zlw.main.recorderlib, a changed version), which isn't served.
// It records from the microphone with Android's AudioRecord on its own thread, keeps no file, and
// reports the level of each block of samples in dB.
package com.zlw.main.recorderlib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final int SAMPLE_RATE = 16000;
    private static final RecordManager instance = new RecordManager();

    private volatile RecordState state = RecordState.IDLE;
    private volatile RecordSoundSizeListener soundSizeListener;
    private volatile RecordStateListener stateListener;
    private volatile Thread thread;
    private boolean showLog;

    public static RecordManager getInstance() {
        return instance;
    }

    public void init(boolean showLog) {
        this.showLog = showLog;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public synchronized void start(Context context) {
        if (state == RecordState.RECORDING) {
            return;
        }
        setState(RecordState.RECORDING);
        thread = new Thread(this::record, TAG);
        thread.start();
    }

    /**
     * Stopping here only clears the thread, which ends the read loop, and reports IDLE. The zlw
     * recorder's stop instead finishes a recording that it saves to a file. That library can also
     * pause and resume, which this stub cannot.
     */
    public synchronized void stop(Context context) {
        if (state == RecordState.RECORDING) {
            thread = null;
            setState(RecordState.IDLE);
        }
    }

    private void record() {
        AudioRecord recorder = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            short[] samples = new short[bufferSize / 2];
            while (thread == Thread.currentThread()) {
                int read = recorder.read(samples, 0, samples.length);
                RecordSoundSizeListener listener = soundSizeListener;
                if (read > 0 && listener != null) {
                    listener.onSoundSize(decibels(samples, read));
                }
            }
        } catch (RuntimeException e) {
            if (showLog) {
                Log.e(TAG, "recording failed", e);
            }
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    thread = null;
                    setState(RecordState.IDLE);
                }
            }
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }

    /** 10 * log10 of the mean square of the samples; 0 for silence. */
    static float decibels(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += samples[i] * samples[i];
        }
        double meanSquare = sum / count;
        return meanSquare > 1 ? (float) (10 * Math.log10(meanSquare)) : 0f;
    }

    private void setState(RecordState newState) {
        state = newState;
        if (showLog) {
            Log.i(TAG, "state " + newState);
        }
        RecordStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChange(newState);
        }
    }
}
