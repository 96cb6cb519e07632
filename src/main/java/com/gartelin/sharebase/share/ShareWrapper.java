/*
 * Splits a share into two phases. buildByType turns a ShareMedia into platform data of type T on a
 * background thread, and the result is then handed to realShare on the main thread. share wires
 * these together through AsyncTaskHelper, which passes either the built data or the thrown
 * exception to IBuildShareListener. Subclasses override only the build methods for the share types
 * they support. Every default build method throws, so an unsupported type ends as an error result,
 * not a share.
 */
package com.gartelin.sharebase.share;

import androidx.annotation.WorkerThread;

import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionShare;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.util.AsyncTaskHelper;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * ShareWrapper 只是对ActionShare做的一个包装类，做的最重要的处理是把异步和同步拆开
 * 其余DefShare接口不需要关注异步问题
 */
public abstract class ShareWrapper<T> implements ActionShare {

    /**
     * 根据不同的分享类型构建数据，有些需要异步做的子类重写自行处理
     * @param shareMedia
     * @return
     * @throws IOException
     */
    @WorkerThread
    public final T buildByType(ShareMedia shareMedia) throws IOException {
        // Types 1 to 7 map in order to text, image, text with image, webpage, music, video and
        // app. Any other value, such as 8, falls through to notSupportException.
        int shareType = shareMedia.getShareType();
        switch (shareType) {
            case 1:
                return buildShareText(shareMedia);
            case 2:
                return buildShareImage(shareMedia);
            case 3:
                return buildShareTextAndImage(shareMedia);
            case 4:
                return buildShareWebpage(shareMedia);
            case 5:
                return buildShareMusic(shareMedia);
            case 6:
                return buildShareVideo(shareMedia);
            case 7:
                return buildShareApp(shareMedia);
        }
        return notSupportException(shareMedia);
    }

    /**
     * 分享的构建会放在子线程中，可用于可能存在的网络请求等阻塞操作，非主线程时可根据需要做取消请求，释放资源等操作
     * @param media
     * @return
     */
    public T buildShareText(ShareMedia media) {
        return notSupportException(media);
    }

    public T buildShareImage(ShareMedia media) throws IOException {
        return notSupportException(media);
    }

    public T buildShareTextAndImage(ShareMedia media) {
        return notSupportException(media);
    }

    public T buildShareWebpage(ShareMedia media) {
        return notSupportException(media);
    }

    public T buildShareMusic(ShareMedia media) {
        return notSupportException(media);
    }

    public T buildShareVideo(ShareMedia media) {
        return notSupportException(media);
    }

    public T buildShareApp(ShareMedia media) {
        return notSupportException(media);
    }

    public abstract void realShare(T data, IResultListener listener);


    public T notSupportException(ShareMedia media) {
        // AsyncTaskHelper catches this exception and it reaches the listener as an error result
        // whose message names the type, e.g. "not support shareType = 8".
        throw new RuntimeException("not support shareType = " + media.getShareType());
    }

    @Override
    public void share(ShareMedia shareMedia, final IResultListener listener) {
        new AsyncTaskHelper(new Callable() {
            @Override
            public Object call() throws IOException {
                return buildByType(shareMedia);
            }
        }, new IBuildShareListener() {
            @Override
            public void onComplete(Object data) {
                // An Exception as the result means building failed. The listener, if present, gets
                // code 134217728 with the exception message, and realShare is not called.
                if (data instanceof Exception) {
                    if (listener != null) {
                        ResultInfo info = new ResultInfo();
                        info.setCode(134217728);
                        info.setMsg(((Exception) data).getMessage());
                        listener.result(info);
                    }
                } else {
                    realShare((T) data, listener);
                }
            }
        }).execute();
    }
}
