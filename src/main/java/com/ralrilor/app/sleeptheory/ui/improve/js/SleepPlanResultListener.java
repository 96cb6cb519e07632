/*
 * Declares one no-argument callback, shareLink, for an implementer to supply link sharing.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

public interface SleepPlanResultListener {
    void shareLink();
}
