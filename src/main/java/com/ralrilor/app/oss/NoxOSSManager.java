/*
 * Entry point for callers uploading a file to OSS. create returns a Builder seeded with the token
 * agent from NoxOSSClient, the caller sets the file name, prefix and listener, and upload runs a
 * CheckBaseInfo check before handing prefix, file, name and listener to the shared OSS service.
 * Every failure, whether a missing token agent or a failed check, reaches the listener only as
 * onFailure, with no detail. Because the agent is read at create time, NoxOSSClient.init must have
 * run first, or upload fails at once.
 */
package com.ralrilor.app.oss;

import com.ralrilor.app.oss.callback.ICheckBaseInfoCallback;
import com.ralrilor.app.oss.callback.NoxOSSUploadListener;

import java.io.File;

public class NoxOSSManager {
    public static void cancel(Object tag) {
        // Builds the shared service first if it does not exist yet, then cancels by tag through
        // the wrapper's static cancel.
        NoxOSSClient.getOssService();
        OssClientWrapper.cancel(tag);
    }

    public static Builder create(File file) {
        return new Builder(NoxOSSClient.getTokenAgent())
                .setFile(file);
    }

    public static Builder create(String prefix, File file) {
        return new Builder(NoxOSSClient.getTokenAgent())
                .setPrefix(prefix)
                .setFile(file);
    }

    public static class Builder {
        public String prefix;
        public File file;
        public String fileName;
        public NoxOSSUploadListener uploadListener;
        public ITokenAgent tokenAgent;

        /**
         * A null agent is accepted here and only rejected when upload runs.
         */
        public Builder(ITokenAgent tokenAgent) {
            this.tokenAgent = tokenAgent;
        }

        /**
         * 设置文件
         *
         * @param file 上传的文件
         */
        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        /**
         * 设置上传的文件的名字
         */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * 设置上传文件的前缀
         */
        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        /**
         * 设置上传文件监听器
         */
        public Builder setUploadListener(NoxOSSUploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        /**
         * 开始上传文件
         */
        public void upload() {
            if (tokenAgent == null) {
                OssLogger.log("tokenAgent must not null");
                if (uploadListener != null) {
                    uploadListener.onFailure();
                }
                return;
            }

            // The check completes through a callback, which reads the builder's fields when it
            // runs, so values changed between upload and the callback are the ones used.
            CheckBaseInfo checkBaseInfo = new CheckBaseInfo(tokenAgent);
            checkBaseInfo.check(new ICheckBaseInfoCallback() {
                @Override
                public void onCheckFinish(boolean hasSuccess) {
                    if (hasSuccess) {
                        NoxOSSClient.getOssService().upload(prefix, file, fileName, uploadListener);

                    } else {
                        if (uploadListener != null) {
                            uploadListener.onFailure();
                        }
                    }
                }
            });
        }
    }
}
