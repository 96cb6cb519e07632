/*
 * Login action: auth starts sign-in and reports through the listener.
 */
package com.gartelin.sharebase.api.actions;

import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.IAction;

public interface ActionLogin extends IAction {
    void auth(IResultListener listener);
}
