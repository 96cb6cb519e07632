/*
 * Supplies the build-specific hooks behind IDiffer through one shared instance. Main-process start
 * initializes Firebase, and the remote process does nothing. The share and report lists both offer
 * LINE and then Kakao.
 */
package com.ralrilor.app.sleeptheory.common;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.share.ShareBean;
import com.ralrilor.app.sleeptheory.utils.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google build's differences: Firebase in the main process, and sharing to LINE and Kakao.
 */
public class Differ implements IDiffer {

    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final Differ INSTANCE = new Differ();

    public static Differ getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here.
     */
    @Override
    public void initInRemoteProcess(Context context) {
    }

    @Override
    public void initInMainProcess(Context context) {
        FirebaseApp.initializeApp(context);
    }

    @Override
    public List<ShareBean> getShareList() {
        // Builds a new list on each call, so a caller may reorder or extend its copy without
        // changing what other callers get.
        List<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean(R.drawable.share_line_icon, SharePlatform.SHARE_LINE));
        list.add(new ShareBean(R.drawable.share_kakao_icon, SharePlatform.SHARE_KAKAO));
        return list;
    }

    @Override
    public List<ShareBean> getReportList() {
        return getShareList();
    }
}
