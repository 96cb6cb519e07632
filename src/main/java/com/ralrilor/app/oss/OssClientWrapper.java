/*
 * upload builds the object key from OSSConfig.pathPrefix, the caller's prefix and a name, then
 * starts an asynchronous put. It records the returned task in a static map keyed by the File, and
 * the completion callbacks remove that entry and report to the listener. cancel looks a task up by
 * that same File object and cancels it. OSSConfig must hold the bucket before upload runs.
 */
package com.ralrilor.app.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ralrilor.app.oss.callback.NoxOSSUploadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files as objects of the bucket in OSSConfig, under key [pathPrefix/][prefix/]name
 * (the file's own name when none is given). Running uploads are kept under their file, which is
 * the tag that cancels them.
 */
public class OssClientWrapper {
    /**
     * Shared by all wrappers and touched from upload and from the SDK's callbacks, so every access
     * locks it; a second upload of the same file replaces the first entry.
     */
    private static final Map<Object, OSSAsyncTask> tasks = new HashMap<>();

    public final OSSClient ossClient;

    public OssClientWrapper(OSSClient ossClient) {
        this.ossClient = ossClient;
    }

    public static OssClientWrapper create(OSSClient ossClient) {
        return new OssClientWrapper(ossClient);
    }

    public static void cancel(Object tag) {
        OSSAsyncTask task;
        synchronized (tasks) {
            // Removing under the lock and cancelling outside it keeps the SDK call out of the
            // locked section; an unknown tag does nothing.
            task = tasks.remove(tag);
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void upload(String prefix, final File file, String name, final NoxOSSUploadListener listener) {
        StringBuilder key = new StringBuilder();
        // Empty or null parts are skipped. Example: pathPrefix "logs", prefix "u7" and no name for
        // a.zip give "logs/u7/a.zip".
        for (String part : new String[]{OSSConfig.pathPrefix, prefix}) {
            if (!TextUtils.isEmpty(part)) {
                key.append(part).append('/');
            }
        }
        final String objectKey = key.append(TextUtils.isEmpty(name) ? file.getName() : name).toString();
        OssLogger.log("upload " + file + " as " + objectKey);
        PutObjectRequest request = new PutObjectRequest(OSSConfig.bucket, objectKey, file.getAbsolutePath());
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        });
        OSSAsyncTask task = ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (tasks) {
                    tasks.remove(file);
                }
                if (listener != null) {
                    // Without hostName the SDK builds the object's public address for the bucket;
                    // with it the address is hostName, a slash and the key.
                    listener.onSuccess(TextUtils.isEmpty(OSSConfig.hostName)
                            ? ossClient.presignPublicObjectURL(OSSConfig.bucket, objectKey)
                            : OSSConfig.hostName + "/" + objectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                synchronized (tasks) {
                    tasks.remove(file);
                }
                // Logs whichever exception the SDK supplied.
                OssLogger.log("upload failed: " + (clientException != null ? clientException : serviceException));
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        synchronized (tasks) {
            tasks.put(file, task);
        }
    }
}
