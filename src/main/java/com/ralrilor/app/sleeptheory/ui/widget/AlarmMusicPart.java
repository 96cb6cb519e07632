/*
 * Shows the alarm page's three music cards and keeps them in step with the shared NoxMusicPlayer.
 * init stores the host fragment and then subscribes to the player's LiveData. This view is the
 * LifecycleOwner and borrows the fragment's lifecycle, so init must run before any observation.
 * Each playback stage change starts or stops MusicForegroundService and calls updataState, which
 * reads the player's album category. It then shows one card playing and the other two stopped, or
 * all three stopped when nothing plays. Time ticks reach the card of the last seen category
 * through updateMusicTime, and card taps go to MusicClickListener as category ids.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.keep_alive.MusicForegroundService;
import com.ralrilor.app.sleeptheory.music.HybridMusicInfo;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <pre>
 *     desc   : 闹钟设置页的音乐选择
 * </pre>
 */
public class AlarmMusicPart extends ConstraintLayout implements View.OnClickListener, LifecycleObserver, LifecycleOwner {
    /**
     * Category 1 drives the help card, 164 and 165 drive the radio card, and every other category
     * drives the guide card, both in updataState and in updateMusicTime.
     */
    public AlarmMusicWidget helpMusicWidget;
    public AlarmMusicWidget albumRadioWidget;
    public AlarmMusicWidget albumGuideWidget;

    /**
     * Supplies the lifecycle and the activity used to start and stop the service; init sets it,
     * onDestory clears it, and both service paths skip their work while it is null.
     */
    public Fragment fragment;

    /**
     * Latest total reported by the player, used as the divisor when a card turns the current time
     * into progress; starting at 1 keeps a tick that arrives before any total from dividing by
     * zero.
     */
    public long totalTime = 1;


    /**
     * Set only in updataState while music plays, so after playback stops it keeps the last
     * category and updateMusicTime keeps routing to that card.
     */
    public long albumCategoryId;


    public MusicStateChangeListener musicStateChangeListener;

    public void setMusicStateChangeListener(MusicStateChangeListener musicStateChangeListener) {
        this.musicStateChangeListener = musicStateChangeListener;
    }

    /**
     * Called from updataState with the first id of the playing HybridMusicInfo each time a stage
     * change finds the player playing.
     */
    public interface MusicStateChangeListener {
        void musicChange(long firstId);
    }


    public void setMusicClickListener(MusicClickListener musicClickListener) {
        this.musicClickListener = musicClickListener;
    }

    public MusicClickListener musicClickListener;

    /**
     * Receives 1 for the help card, 164 for the radio card and 0 for the guide card.
     */
    public interface MusicClickListener {
        void musicClick(long albumCategoryId);
    }


    public AlarmMusicPart(@NonNull Context context) {
        this(context, null);
    }

    public AlarmMusicPart(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AlarmMusicPart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    public final void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search those new children.
        View contentView = View.inflate(getContext(), R.layout.alarm_music_part_item, this);
        helpMusicWidget = contentView.findViewById(R.id.help_music_part_amw);
        helpMusicWidget.setOnClickListener(this);

        albumRadioWidget = contentView.findViewById(R.id.album_radio_part_amw);

        // In English the radio title is drawn at 11 sp; other languages keep the card's own size.
        if (LanguageUtils.isEnLanguage()) {
            albumRadioWidget.setMusicTypeTitleTextSize(11);
        }
        // The radio card's title is two strings, radio station and sleep guide, on separate lines.
        albumRadioWidget.setMusicTypeTitle(MyApplication.getContext().getString(R.string.sleep_radio_station) +
                "\n" + MyApplication.getContext().getString(R.string.sleep_guide));

        albumRadioWidget.setOnClickListener(this);

        albumGuideWidget = contentView.findViewById(R.id.album_guide_part_amw);
        albumGuideWidget.setOnClickListener(this);
    }

    /**
     * Relies on fragment being set, because observe asks this view for its lifecycle, which
     * getLifecycle takes from the fragment; the observers are removed when that lifecycle is
     * destroyed.
     */
    public final void observeMusicPlayer() {

        NoxMusicPlayer.getInstance().getPlaybackState().observe(this, it -> {
            // An unrecognised stage matches no case below, so it does nothing.
            switch (it.getStage()) {
                // Any stage that starts or changes the queue makes sure the music service runs,
                // then refreshes the cards.
                case "START":
                case "ADD":
                case "REPLACE":
                case "REMOVE":
                    if (fragment != null) {
                        if (fragment.getActivity() != null) {
                            // Above API 26 the service is started as a foreground service; at 26
                            // and below startService is used.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                                fragment.getActivity().startForegroundService(
                                        new Intent(fragment.getActivity(), MusicForegroundService.class));
                            } else {
                                fragment.getActivity().startService(
                                        new Intent(fragment.getActivity(), MusicForegroundService.class));
                            }
                        }
                    }
                    updataState();
                    break;
                // Stopping playback also stops the service before updataState refreshes the cards.
                case "STOP":
                    if (fragment != null) {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().stopService(new Intent(fragment.getActivity(), MusicForegroundService.class));
                        }
                    }
                    updataState();
                    break;
            }
        });


        // Kept so that later time ticks can pass it to the active card as the total.
        NoxMusicPlayer.getInstance().getTotalTime().observe(this,
                aLong -> totalTime = aLong);

        NoxMusicPlayer.getInstance().getTime().observe(this, time -> {
            updateMusicTime(time);
        });
    }


    /**
     * 播放帮助引导音频
     *
     * @param userAssess 2:vip,3:限免
     * @param showName   音频名称
     */
    public final void playHelpMusic(int userAssess, String showName) {
        if (helpMusicWidget != null) {
            helpMusicWidget.startPlayMusic(userAssess, showName);
        }
    }

    /**
     * 更新帮助引导音频播放时间
     */
    public final void updateHelpMusicTime(long currentTime) {
        if (helpMusicWidget != null) {
            helpMusicWidget.updateMusicTime(totalTime, currentTime);
        }
    }

    /**
     * 播放电台音乐
     *
     * @param userAssess 2:vip,3:限免
     * @param showName   音频名称
     */
    public final void playAlbumRadio(int userAssess, String showName) {
        if (albumRadioWidget != null) {
            albumRadioWidget.startPlayMusic(userAssess, showName);
        }
    }

    /**
     * 更新电台音频播放时间
     */
    public final void updateAlbumRadioTime(long currentTime) {
        if (albumRadioWidget != null) {
            albumRadioWidget.updateMusicTime(totalTime, currentTime);
        }
    }

    /**
     * 播放引导音乐
     *
     * @param userAssess 2:vip,3:限免
     * @param showName   音频名称
     */
    public final void playAlbumGuide(int userAssess, String showName) {
        if (albumGuideWidget != null) {
            albumGuideWidget.startPlayMusic(userAssess, showName);
        }
    }

    /**
     * 更新引导音频播放时间
     */
    public final void updateAlbumGuideTime(long currentTime) {
        if (albumGuideWidget != null) {
            albumGuideWidget.updateMusicTime(totalTime, currentTime);
        }
    }

    /**
     * 停止帮助引导音乐播放
     */
    public final void stopHelpMusic() {
        if (helpMusicWidget != null) {
            helpMusicWidget.stopPlayMusic();
        }
    }

    /**
     * 停止电台音乐播放
     */
    public final void stopAlbumRadio() {
        if (albumRadioWidget != null) {
            albumRadioWidget.stopPlayMusic();
        }
    }

    /**
     * 停止引导音乐播放
     */
    public final void stopAlbumGuide() {
        if (albumGuideWidget != null) {
            albumGuideWidget.stopPlayMusic();
        }
    }

    /**
     * 按当前专辑分类更新对应控件的播放时间
     *
     * @param currentTime
     */
    public final void updateMusicTime(long currentTime) {
        // Uses the category saved by the last updataState. For example, a tick while category 165
        // plays reaches the radio card, and category 0 or 42 reaches the guide card.
        if (albumCategoryId == 1) {
            updateHelpMusicTime(currentTime);
        } else if (albumCategoryId == 164 || albumCategoryId == 165) {
            updateAlbumRadioTime(currentTime);
        } else {
            updateAlbumGuideTime(currentTime);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A repeated fast tap is still tracked for analytics but not forwarded.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.help_music_part_amw: {

                if (musicClickListener != null) {
                    musicClickListener.musicClick(1L);
                }
                break;
            }
            case R.id.album_radio_part_amw: {

                if (musicClickListener != null) {
                    musicClickListener.musicClick(164L);
                }
                break;
            }
            case R.id.album_guide_part_amw: {
                if (musicClickListener != null) {
                    // The guide card reports 0, which updataState and updateMusicTime both treat
                    // as the guide category.
                    musicClickListener.musicClick(0);
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns all three cards to their idle layout without touching the player itself.
     */
    public void reset() {
        stopHelpMusic();
        stopAlbumRadio();
        stopAlbumGuide();

    }

    /**
     * 处理帮助音频-new
     *
     * @param isNew
     */
    public void setHelpMusicNewTag(boolean isNew) {
        if (helpMusicWidget != null) {
            helpMusicWidget.setNewTag(isNew);
        }


    }


    /**
     * Must run before anything observes through this view, since getLifecycle reads this fragment.
     */
    public void init(Fragment context) {
        fragment = context;

        this.observeMusicPlayer();
    }

    /**
     * Delegates to the fragment, so observers added here follow the fragment's lifecycle.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return fragment.getLifecycle();
    }

    /**
     * 页面销毁回调
     */
    public void onDestory() {
        // Only drops the reference; LiveData observers still go by the fragment's own lifecycle.
        if (this.fragment != null) {

            this.fragment = null;
        }
    }

    public void updataState() {
        // Only a playing player updates the listener, the saved category and the cards; otherwise
        // every card goes idle.
        if (NoxMusicPlayer.getInstance().isPlaying()) {
            HybridMusicInfo playMusicId = NoxMusicPlayer.getInstance().getHybridMusicInfo();
            if (musicStateChangeListener != null) {
                musicStateChangeListener.musicChange(playMusicId.getFirstId());
            }
            // Saved for updateMusicTime, which routes later time ticks by this value.
            albumCategoryId = NoxMusicPlayer.getInstance().getAlbumCategoryId();
            //判断音乐会员付费等级--为了给userAssess赋值
            int userAssess = playMusicId.getUserAssess();
            String showName = playMusicId.getShowName();
            //判断音乐是否在音乐类型控件中，播放音频
            if (albumCategoryId == 1) {
                //播放帮助引导音频
                playHelpMusic(userAssess, showName);
                // The other two cards are stopped, so only the help card shows the play layout.
                stopAlbumRadio();
                stopAlbumGuide();
            } else if (albumCategoryId == 164 || albumCategoryId == 165) {
                //播放电台音频，userAssess为2时是vip
                if (!NoxMusicPlayer.getInstance().isTestListener()) {
                    // Unless the player is in test listening, radio and guide cards take their tag
                    // from the album's VIP flag: 2 shows the pro tag and 0 hides it. So the
                    // limited-free value 3 only survives for the help card or during test
                    // listening.
                    if (NoxMusicPlayer.getInstance().getAlbumIsVip()) {
                        userAssess = 2;
                    } else {
                        userAssess = 0;
                    }
                }

                playAlbumRadio(userAssess, showName);
                stopHelpMusic();
                stopAlbumGuide();
            } else {
                //播放引导音频，userAssess为2时是vip
                stopHelpMusic();
                stopAlbumRadio();
                if (!NoxMusicPlayer.getInstance().isTestListener()) {
                    if (NoxMusicPlayer.getInstance().getAlbumIsVip()) {
                        userAssess = 2;
                    } else {
                        userAssess = 0;
                    }
                }
                playAlbumGuide(userAssess, showName);
            }


        } else {
            // Nothing is playing, so all three cards show their normal layout.
            stopAlbumGuide();
            stopAlbumRadio();
            stopHelpMusic();
        }
    }
}
