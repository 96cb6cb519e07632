/*
 * OssClientWrapper forwards the SDK's progress and completion callbacks here, when a listener was
 * given.
 */
package com.ralrilor.app.oss.callback;

/**
 * Progress and end of one upload; onSuccess gets the uploaded object's address.
 */
public interface NoxOSSUploadListener {
    void onProgress(long current, long total);

    void onSuccess(String url);

    void onFailure();
}
