/*
 * check calls back once. It answers at once on the caller's thread when the location is in memory
 * or in preferences. Otherwise it answers on a new thread after the token fetch, so callers cannot
 * rely on which thread runs the callback.
 */
package com.ralrilor.app.oss;

import android.text.TextUtils;

import com.ralrilor.app.oss.callback.ICheckBaseInfoCallback;
import com.ralrilor.app.oss.utils.SPUtil;

/**
 * Makes sure the endpoint and bucket an upload needs are known before the OSS client is built.
 * They come with a token: held in OSSConfig, else read back from what STSGetter saved, else a
 * token is fetched (off the calling thread) through STSGetter, which fills them in. The
 * credentials themselves are fetched again by the OSS client whenever its token runs out.
 */
public class CheckBaseInfo {
    public ITokenAgent tokenAgent;

    public CheckBaseInfo(ITokenAgent tokenAgent) {
        this.tokenAgent = tokenAgent;
    }

    public void check(final ICheckBaseInfoCallback callback) {
        // restoreBaseInfo runs only when memory lacks endpoint or bucket, and then overwrites all
        // four statics with the saved values, null where nothing was saved.
        if (hasBaseInfo() || restoreBaseInfo()) {
            callback.onCheckFinish(true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new STSGetter(tokenAgent).getFederationToken();
                // False when the fetch left endpoint or bucket empty.
                callback.onCheckFinish(hasBaseInfo());
            }
        }).start();
    }

    private static boolean hasBaseInfo() {
        return !TextUtils.isEmpty(OSSConfig.endpoint) && !TextUtils.isEmpty(OSSConfig.bucket);
    }

    private static boolean restoreBaseInfo() {
        OSSConfig.endpoint = SPUtil.get(NoxOSSClient.getContext(), "endpoint");
        OSSConfig.pathPrefix = SPUtil.get(NoxOSSClient.getContext(), "path_prefix");
        OSSConfig.bucket = SPUtil.get(NoxOSSClient.getContext(), "bucket");
        OSSConfig.hostName = SPUtil.get(NoxOSSClient.getContext(), "host_name");
        return hasBaseInfo();
    }
}
