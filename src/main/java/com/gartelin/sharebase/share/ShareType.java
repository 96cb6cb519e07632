package com.gartelin.sharebase.share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Share types: 1 text, 2 image, 3 text and image, 4 web page, 5 music, 6 video, 7 app.
 */
@IntDef({1, 2, 3, 4, 5, 6, 7})
@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
}
