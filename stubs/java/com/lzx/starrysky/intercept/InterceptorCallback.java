// A stand-in for StarrySky's InterceptorCallback (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky.intercept;

import com.lzx.starrysky.SongInfo;

public interface InterceptorCallback {
    void onContinue(SongInfo songInfo);

    void onInterrupt(Throwable exception);
}
