/*
 * Integer codes 1 to 10 for share targets. With @IntDef and source retention, lint checks
 * annotated ints against this set, but the annotation is not kept in class files. ShareDialog acts
 * on SAVE_TO_SD, COPY and MORE itself and passes any other code to its listener.
 */
package com.ralrilor.app.sleeptheory.utils.share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SharePlatform.SHARE_WX_SESSION, SharePlatform.SHARE_WX_TIMELINE, SharePlatform.SHARE_SAVE_TO_SD, SharePlatform.SHARE_QQ,
        SharePlatform.SHARE_QZONE, SharePlatform.SHARE_SINA, SharePlatform.SHARE_COPY, SharePlatform.SHARE_LINE,
        SharePlatform.SHARE_KAKAO, SharePlatform.SHARE_MORE})
@Retention(RetentionPolicy.SOURCE)
public @interface SharePlatform {
    int SHARE_WX_SESSION = 1;

    int SHARE_WX_TIMELINE = 2;

    int SHARE_SAVE_TO_SD = 3;

    int SHARE_QQ = 4;

    int SHARE_QZONE = 5;

    int SHARE_SINA = 6;

    int SHARE_COPY = 7;

    int SHARE_LINE = 8;

    int SHARE_KAKAO = 9;

    int SHARE_MORE = 10;

}
