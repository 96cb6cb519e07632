/*
 * Shows a centered dialog with a grid of share targets. The grid comes from Differ's share list
 * plus a type-specific entry (save for image type 2, copy link for text type 4) and a final "more"
 * entry. A tap on "more" opens the system share sheet, copy puts the link on the clipboard and
 * shows a toast, and save writes the bitmap to storage. Any other platform goes to the caller's
 * listener, and every tap dismisses the dialog. The source argument picks which analytics event is
 * logged: 1 for the report page, 2 for the H5 share.
 */
package com.ralrilor.app.sleeptheory.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.Differ;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.CopyUtils;
import com.ralrilor.app.sleeptheory.utils.PicUtil;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.gartelin.sharebase.share.ShareMedia;
import com.gartelin.sharebase.share.ShareType;

import java.io.File;
import java.util.List;

public class ShareDialog extends ComnDialog {

    /**
     * The source value affects only analytics; values other than 1 or 2 log nothing.
     */
    public ShareDialog(@NonNull Context context, int source, int theme, final ShareMedia media, int spanCount, final OnShareClickListener shareListener) {
        super(context, theme, Gravity.CENTER, true);
        final RecyclerView recyclerView = getView(R.id.rv_list);
        // 2: 图片分享
        if (media.getShareType() == 2 && media.getImageCell() != null) {
            // The thumbnail is set only for image shares that carry an image cell.
            setBitmap(media.getImageCell().getBitmap());
        }

        List<ShareBean> list = buildShareList(media.getShareType());
        // The column count is capped at the number of entries, so 3 entries with spanCount 4 give
        // 3 columns. The list always holds at least the "more" entry, so the count is never 0.
        if (list.size() < spanCount) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, list.size()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
        BaseQuickAdapter<ShareBean, BaseViewHolder> adapter = new BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.item_share_platform, list) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, ShareBean item) {
                // Cells show only the icon; strId is not used here.
                ImageView shareIv = baseViewHolder.getView(R.id.share_platform);
                shareIv.setImageResource(item.getDrawId());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareBean bean = (ShareBean) adapter.getItem(position);
                if (bean != null) {
                    // "More" logs value 4 under whichever event matches the source, then hands off
                    // to the system share sheet.
                    if (bean.getPlatform() == SharePlatform.SHARE_MORE) {
                        switch (source) {
                            case 1:
                                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHAREWAY.getId(), new BundleWrapper().putWhichProperty("4"));
                                break;
                            case 2:
                                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("4"));
                                break;
                        }
                        shareMedia(context, media);
                    } else if (bean.getPlatform() == SharePlatform.SHARE_COPY) {
                        // Copy is logged only for source 2 and save only for source 1.
                        if (source == 2) {
                            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("5"));
                        }
                        copyLink(media);
                    } else if (bean.getPlatform() == SharePlatform.SHARE_SAVE_TO_SD) {
                        if (source == 1) {
                            DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHAREWAY.getId(), new BundleWrapper().putWhichProperty("5"));
                        }
                        // Saving passes true for isRefresh, unlike the share path, which passes
                        // false.
                        saveImage(context, media, true);
                    } else {
                        // Platforms the dialog does not handle itself, such as the social targets,
                        // are left to the caller.
                        if (shareListener != null) {
                            shareListener.click(bean.getPlatform());
                        }
                    }
                }
                // Dismisses after every tap, even when no item is found at the position.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.share_item_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing logs value 0, then tells the listener the share was cancelled.
                switch (source) {
                    case 1:
                        DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHAREWAY.getId(), new BundleWrapper().putWhichProperty("0"));
                        break;
                    case 2:
                        DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_H5SHARE.getId(), new BundleWrapper().putHowProperty("0"));
                        break;
                }
                if (shareListener != null) {
                    shareListener.cancel();
                }
                dismiss();
            }
        });
    }


    /**
     * Type 4 shares the target URL as text. Type 2 first saves the bitmap as a date-named "share"
     * jpg, then shares that file, and skips sharing if the save returns null. Other types do
     * nothing.
     */
    public final void shareMedia(final Context context, final ShareMedia media) {
        if (media == null) {
            return;
        }
        // 4: 文本分享, 2: 图片分享
        if (media.getShareType() == 4) {
            shareText(context, media.getTargetUrl());
        } else if (media.getShareType() == 2) {
            String fileName = PicUtil.getDateFileName("share", "jpg");
            File newFile = PicUtil.savePicToProject(context, media.getImageCell().getBitmap(), fileName, false);
            if (newFile != null) {
                shareImg(context, newFile);
            }
        }
    }

    public final void saveImage(final Context context, final ShareMedia media, boolean isRefresh) {
        // The file name is built with the "img" prefix, and isRefresh is passed through unchanged.
        String fileName = PicUtil.getDateFileName("img", "jpg");
        PicUtil.savePicToProject(context, media.getImageCell().getBitmap(), fileName, isRefresh);
    }

    public final void copyLink(final ShareMedia media) {
        // With no URL nothing is copied and no toast is shown.
        if (media.getTargetUrl()!=null) {
            CopyUtils.copy(media.getTargetUrl());
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.has_copy));
        }
    }

    public static void shareText(Context context, String text) {
        try {
            // Any exception from starting the chooser, such as no matching activity, is swallowed.
            context.startActivity(IntentUtils.getShareTextIntent(text));
        } catch (Exception ignored) {
        }
    }

    public static void shareImg(Context context, File imgFile) {
        try {
            context.startActivity(IntentUtils.getShareImageIntent(imgFile));
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: type 2 gives the default entries, then save, then more; type 4 gives defaults,
     * copy, more; any other type gives defaults and more.
     */
    public final List<ShareBean> buildShareList(@ShareType int type) {
        // Entries are appended to the list Differ returns.
        List<ShareBean> list = getDefaultDatas();
        if (type == 2) {
            list.add(new ShareBean(R.drawable.share_download_normal_icon, SharePlatform.SHARE_SAVE_TO_SD));
        } else if (type == 4) {
            list.add(new ShareBean(R.drawable.share_url_normal_icon, SharePlatform.SHARE_COPY));
        }
        list.add(new ShareBean(R.drawable.share_more_normal_icon, SharePlatform.SHARE_MORE));
        return list;
    }

    public List<ShareBean> getDefaultDatas() {
        return Differ.getInstance().getShareList();
    }

    /**
     * A null bitmap leaves the thumbnail unchanged; returns this so calls can be chained.
     */
    public ShareDialog setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            GlideUtil.loadRoundImageBitmap(getView(R.id.tv_thumb), bitmap, R.drawable.comn_default_photo_bg);
        }
        return this;
    }

    /**
     * click gets only platform codes the dialog does not handle itself; cancel fires only from the
     * close button.
     */
    public interface OnShareClickListener {
        void click(@SharePlatform int platform);

        void cancel();
    }
}
