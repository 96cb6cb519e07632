package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.app.Service;
import android.os.Vibrator;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.playback.PlaybackStage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.BreatheHintBean;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Backs a breathing-exercise page: short vibrations, breath music through NoxMusicPlayer, a mute
 * switch, and a daily breathing reminder stored through SettingUtils and scheduled with
 * AlarmSingleton. At construction it registers onPlaybackStageChange with StarrySky if the music
 * service is connected, and closeAudio clears StarrySky's player listeners. muted and audioStarted
 * are written by mutedControl and playAudio on the main thread. They decide whether a mute change
 * is applied right away or only at the next BUFFERING stage.
 */
public class Sleep478JsBridge extends CommonJsBridge implements OnPlayerEventListener {
    public Vibrator vibrator;
    /**
     * Starts true, so the first BUFFERING stage sets volume 0 until the page sends mutedControl
     * with a non-"true" value.
     */
    public boolean muted = true;
    /**
     * Set by playAudio; before it, mutedControl only records muted without touching the player.
     */
    public boolean audioStarted = false;

    public Sleep478JsBridge(SupportFragment fragment) {
        super(fragment);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // The connection flag is checked once when the post runs; if it is false then,
                // this bridge does not register and does not retry.
                if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) return;
                StarrySky.with().addPlayerEventListener(Sleep478JsBridge.this::onPlaybackStageChange);
            }
        });
    }

    @JavascriptInterface
    public void vibrationFeedback(String s) {
        vibrate();
    }

    /**
     * Any exception is swallowed, for example when the fragment no longer has a context; the
     * vibrator is fetched once and reused.
     */
    public final void vibrate() {
        try {
            if (vibrator == null) {
                this.vibrator = (Vibrator) fragment.getContext().getSystemService(Service.VIBRATOR_SERVICE);
            }
            //震动30毫秒
            vibrator.vibrate(30);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void closeAudio(String s) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // hybridPlayStopAll is called only when NoxMusicPlayer reports it is not playing.
                if (!NoxMusicPlayer.getInstance().isPlaying()) {
                    NoxMusicPlayer.getInstance().hybridPlayStopAll();
                    LogUtils.e("closeAudio");
                }
                if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
                    StarrySky.with().clearPlayerEventListener();
                }
            }
        });

    }

    @JavascriptInterface
    public void closeRemindTime(String s) {
        // Runs on the JS bridge thread; turns the stored flag off and then cancels the scheduled
        // reminder.
        SettingUtils.setBreatheHint(false);
        AlarmSingleton.getInstance().cancelBreatheReminder();
    }

    @JavascriptInterface
    public void mutedControl(final String value) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Boolean.valueOf is true only for "true", ignoring case, so any other string,
                    // null included, unmutes.
                    Boolean param = Boolean.valueOf(value);
                    if (param) {
                        muted = true;
                        if (audioStarted)
                            NoxMusicPlayer.getInstance().musicSoundOff();
                    } else {
                        muted = false;
                        if (audioStarted)
                            NoxMusicPlayer.getInstance().musicSoundOn();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void playAudio(final String url) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                audioStarted = true;
                // Passes the page's URL together with the H5 language code from LanguageUtils.
                NoxMusicPlayer.getInstance().startBreathMusic(LanguageUtils.getH5Language(), url);
            }
        });
    }

    @JavascriptInterface
    public void setRemindTime(String val) {
        //{"hour":20, "minute":03}
        BreatheHintBean breatheHintBean = new Gson().fromJson(val, BreatheHintBean.class);
        // Gson returns null for null or empty input, in which case nothing is stored or scheduled.
        if (breatheHintBean != null) {
            //设置提醒
            SettingUtils.setBreatheHint(true);
            SettingUtils.setBreatheHintHour(breatheHintBean.getHour());
            SettingUtils.setBreatheHintMinter(breatheHintBean.getMinute());
            // getBreatheReminderTime reads the hour and minute saved just above, so they must be
            // stored before this call.
            AlarmSingleton.getInstance().setBreatheReminder(SettingUtils.getBreatheReminderTime(), fragment.getContext());
        }
    }

    @Override
    public void onPlaybackStageChange(PlaybackStage stage) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the callback can arrive after the music service is no
                // longer connected.
                if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) return;
                String s = stage.getStage();
                switch (s) {
                    case "PLAYING":
                        break;
                    case "ERROR":
                        break;
                    case "BUFFERING":
                        // Only BUFFERING acts: volume 0 while muted, else 1; the other stages do
                        // nothing.
                        StarrySky.with().setVolume(muted ? 0 : 1);
                        break;
                    case "PAUSED":
                        break;
                    case "STOPPED":
                        break;
                }
            }
        });
    }
}
