/*
 * Shows a share dialog and sends the chosen target to the EasyShare library. The share and
 * shareReportImg methods both go through shareImg, which differ only in the dialog layout and in
 * an optional list of ShareBean items. h5Share builds a similar dialog with its own layout and
 * lighter checks. Each click on flag 8 or 9 first logs an analytics event chosen by pageType. It
 * then checks that the target app's package is installed, shows a toast if it is not, and
 * otherwise calls share(String, ShareMedia, IResultListener).
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.Differ;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.utils.share.ShareBean;
import com.ralrilor.app.sleeptheory.utils.share.ShareDialog;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionShare;
import com.gartelin.sharebase.share.ShareMedia;

import java.util.List;

public class ShareUtil {

    /**
     * Uses the default panel layout and passes a null item list, so the dialog keeps its own
     * default items.
     */
    public static void share(Context context, int pageType, ShareMedia shareMedia, IResultListener listener){
        shareImg(context,pageType, R.layout.dialog_share_pannel, shareMedia, listener, null);
    }

    /**
     * Takes the item list from the Differ singleton and uses the report layout; if that list is
     * null, the dialog falls back to its defaults.
     */
    public static void shareReportImg(Context context, int pageType, ShareMedia shareMedia, IResultListener listener){
        List<ShareBean> shareBeans = Differ.getInstance().getReportList();
        shareImg(context,pageType, R.layout.dialog_share_report, shareMedia, listener,shareBeans);
    }

    public static void shareImg(Context context, int pageType, @LayoutRes int layout, ShareMedia shareMedia, IResultListener listener,List<ShareBean> shareBeans){
        ShareDialog dialog = new ShareDialog(context,pageType, layout, shareMedia, 4, new ShareDialog.OnShareClickListener() {
            @Override
            public void click(int flag) {
                // Only flags 8 and 9 are handled; any other flag does nothing.
                switch (flag){
                    case 8:{
                        // pageType 1 logs a report-page event and pageType 2 an H5 event, with "1"
                        // for this target; other page types log nothing. Logging runs before the
                        // install check, so an attempt is counted even when the app is missing.
                        if(pageType == 1){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHAREWAY.getId(), new BundleWrapper().putWhichProperty("1"));
                        }else if(pageType == 2){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("1"));
                        }
                        if(!AppUtils.isAppInstalled("jp.naver.line.android")){
                            ToastUtils.showShort(MyApplication.getContext().getString(R.string.app_not_installed_tip));
                            return;
                        }
                        // A media without an image cell ends the click silently, with no toast and
                        // no listener call.
                        if(shareMedia.getImageCell() == null){
                            return;
                        }
                        // Only this target gets the caller's listener; the flag 9 branch passes
                        // null, so its result never reaches the caller.
                        share("LINE",shareMedia, listener);
                    }break;
                    case 9:{
                        if(pageType == 1){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHAREWAY.getId(), new BundleWrapper().putWhichProperty("2"));

                        }else if(pageType == 2){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("2"));
                        }
                        if(!AppUtils.isAppInstalled("com.kakao.talk")){
                            ToastUtils.showShort(MyApplication.getContext().getString(R.string.app_not_installed_tip));
                            return;
                        }
                        // The extra parameter is written onto the caller's own ShareMedia object
                        // before sharing.
                        shareMedia.addExtraParam("button_text",context.getString(R.string.learn_more));//kakao 分享按钮文本如：Learn More
                        share("KAKAO",shareMedia, null);
                    }break;
                }
            }

            @Override
            public void cancel() {

            }
        }){
            // The anonymous subclass replaces the dialog's item list only when a non-null list was
            // supplied.
            @Override
            public List<ShareBean> getDefaultDatas() {
                if(shareBeans != null){
                    return shareBeans;
                }
                return super.getDefaultDatas();
            }
        };
        // The window is fetched before show(); a dim amount of 0 turns off the background dimming,
        // and taps outside do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0);
        dialog.show();
    }

    /**
     * Unlike shareImg, there is no item-list override and no image-cell check, and events are
     * logged only for pageType 2.
     */
    public static void h5Share(Context context, int pageType, ShareMedia shareMedia, IResultListener listener){
        ShareDialog dialog = new ShareDialog(context,pageType, R.layout.dialog_share_pannel2, shareMedia, 4, new ShareDialog.OnShareClickListener() {
            @Override
            public void click(int flag) {
                switch (flag){
                    case 8:{
                        if(pageType == 2){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("1"));
                        }
                        if(!AppUtils.isAppInstalled("jp.naver.line.android")){
                            ToastUtils.showShort(MyApplication.getContext().getString(R.string.app_not_installed_tip));
                            return;
                        }
                        share("LINE",shareMedia, listener);
                    }break;
                    case 9:{
                        if(pageType == 2){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("2"));
                        }
                        if(!AppUtils.isAppInstalled("com.kakao.talk")){
                            ToastUtils.showShort(MyApplication.getContext().getString(R.string.app_not_installed_tip));
                            return;
                        }
                        shareMedia.addExtraParam("button_text",context.getString(R.string.learn_more));//kakao 分享按钮文本如：Learn More
                        share("KAKAO",shareMedia, null);
                    }break;
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0);
        dialog.show();
    }

    /**
     * Resolves the share action for the media key and runs it. Any exception is caught and
     * dropped, so the caller sees no error.
     */
    public static void share(String media, ShareMedia shareMedia, IResultListener listener){
        try {
            EasyShare.action(ActionShare.class, media).share(shareMedia, listener);
        } catch (Exception e) {
        }
    }
}
