// A stand-in for StarrySky's StarrySkyInterceptor (com.lzx.starrysky, a changed version), which isn't served.
package com.lzx.starrysky.intercept;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.utils.MainLooper;

/** Looks at a track before it plays and answers through the callback. */
public interface StarrySkyInterceptor {
    void process(SongInfo songInfo, MainLooper mainLooper, InterceptorCallback callback);
}
