/*
 * Shared sizes and paths for sharing. THUMB_SIZE and TMP_FILE_ROOT are computed once, when Const
 * is first used, so EasyShare.init must have set the context before then.
 */
package com.gartelin.sharebase.util;

import android.content.res.Resources;

import com.gartelin.sharebase.EasyShare;

import java.io.File;

public class Const {

    /**
     * 缩略图尺寸
     */
    public static int THUMB_SIZE = dp2px(60);

    /**
     * 图片临时存储位置
     */
    public static String TMP_FILE_ROOT = EasyShare.getContext().getExternalCacheDir().getAbsolutePath()
            + File.separator + "shareTmp";

    /**
     * 微信图片最大体积 25M
     */
    public static final int WX_IMAGE_LENGTH = 25 * 1024 * 1024;

    /**
     * 微信缩略图总体积 256k
     */
    public static final int WX_THUMB_LENGTH = 256 * 1024;

    /**
     * A quarter of the thumbnail limit: 262144 >> 2 = 65536 bytes.
     */
    public static final int WX_THUMB_LENGTH_LITTLE = WX_THUMB_LENGTH >> 2;

    /**
     * 微博图片的最大体积 2M
     */
    public static final int SINA_IMAGE_LENGTH = 2 * 1024 * 1024;

    public static final int SINA_THUMB_IMAGE_LENGTH = 32 * 1024;

    /**
     * 保存QQ的分享渠道
     */
    public static final class BundleKey {

        public static final String QQ_SHARE_CHANNEL = "qq_share_channel";
    }

    public static int dp2px(final int dp){
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 60 dp at density 3.0 gives 180 + 0.5, truncated to 180.
        return (int) (dp * scale + 0.5f);
    }
}
