/*
 * Adds navigation calls for an insomnia page. Each call is posted to the main thread and either
 * broadcasts an UpdateTitleBarEvent through EventBus or starts a new fragment from the hosting
 * fragment. Sharing is left to the subclass through share().
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.UpdateTitleBarEvent;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumTabFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class InsomniaJsBridge extends CommonJsBridge {
    public InsomniaJsBridge(SupportFragment fragment) {
        super(fragment);
    }

    @JavascriptInterface
    public void navControl(final String value) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Null or "" gives UpdateTitleBarEvent(true, 0); any other string, even "false",
                // gives (false, comn_bg_color).
                if (TextUtils.isEmpty(value)) {
                    EventBus.getDefault().post(new UpdateTitleBarEvent(true, 0));
                } else {
                    EventBus.getDefault().post(new UpdateTitleBarEvent(false, fragment.getResources().getColor(R.color.comn_bg_color)));
                }
            }
        });
    }

    @JavascriptInterface
    public void navToBreathe(String s) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // The string from the page is ignored; opens the respiratory training URL in a
                // WebViewFragment with the comn_title_color_131945 color.
                fragment.start(WebViewFragment.newInstance(Constant.Urls.RESPIRATORY_TRAINING_URL, fragment.getResources().getColor(R.color.comn_title_color_131945), true));
            }
        });
    }

    @JavascriptInterface
    public void navToGuide(String s) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // The page's argument is ignored; the fragment arguments are fixed values.
                fragment.start(AlbumTabFragment.newInstance(165, "1"));
            }
        });
    }


    @JavascriptInterface
    public void navToMusic(String s) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // The page's argument is ignored; the fragment arguments are fixed values.
                fragment.start(HelpMusicFragment.newInstance(99, 3, "1"));
            }
        });
    }

    @JavascriptInterface
    public void toShareReport(String s) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the subclass's share() always runs on the main thread.
                share();
            }
        });
    }

    public abstract void share();

}
