/*
 * Share action: share sends the given ShareMedia and reports the outcome to the listener.
 */
package com.gartelin.sharebase.api.actions;

import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.IAction;
import com.gartelin.sharebase.share.ShareMedia;

public interface ActionShare extends IAction {
    void share(ShareMedia media, IResultListener listener);
}
