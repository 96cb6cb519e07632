/*
 * Holds the string codes that a push's pushType value is matched against to choose the tap action.
 */
package com.ralrilor.app.sleeptheory.push;

public @interface PushType {
    String SKIP_HELPMUSIC_TYPE = "1001";
    String OPEN_H5_PAGE = "1002";
    String SKIP_RING_PAGE = "1003";
    String SKIP_IMPROVE_PAGE = "1004";
}
