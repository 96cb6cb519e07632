/*
 * Contract with separate initialization for the main and remote processes, plus two ShareBean
 * lists for sharing and reporting.
 */
package com.ralrilor.app.sleeptheory.common;

import android.content.Context;

import com.ralrilor.app.sleeptheory.utils.share.ShareBean;

import java.util.List;

public interface IDiffer {

    void initInRemoteProcess(Context context);

    void initInMainProcess(Context context);

    List<ShareBean> getShareList();

    List<ShareBean> getReportList();

}
