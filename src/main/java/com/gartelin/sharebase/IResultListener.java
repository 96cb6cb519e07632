/*
 * Callback passed to ActionLogin.auth and ActionShare.share to report a ResultInfo.
 */
package com.gartelin.sharebase;

import com.gartelin.sharebase.model.ResultInfo;

/**
 * Receives the outcome of a login or share action.
 */
public interface IResultListener {
    void result(ResultInfo resultInfo);
}
