/*
 * CheckBaseInfo.check calls it exactly once, possibly from a worker thread.
 */
package com.ralrilor.app.oss.callback;

/**
 * Tells whether the upload's endpoint and bucket are known.
 */
public interface ICheckBaseInfoCallback {
    void onCheckFinish(boolean hasSuccess);
}
