/*
 * One-method callback called when building share data finishes.
 */
package com.gartelin.sharebase.share;

/**
 * Receives what a share build produced: the data to share, or the Exception it threw.
 */
public interface IBuildShareListener {
    void onComplete(Object data);
}
