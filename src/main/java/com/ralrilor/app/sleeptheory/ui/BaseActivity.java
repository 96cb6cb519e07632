/*
 * Base for the app's activities, fixing the order in which each screen is built: content view,
 * status bar, initView, initData, then BaseActivityDiffer. When a subclass returns true from
 * showMusicFloatingButton, its layout is inflated into a shared root that also holds a floating
 * music player button. That button follows NoxMusicPlayer's playback-state, current-time and
 * total-time live data for as long as this activity's lifecycle lasts. It also starts or stops
 * MusicForegroundService as playback changes. Its list and sleep clicks post EventBus events that
 * open the matching screen, unless that screen is already the top fragment.
 */
package com.ralrilor.app.sleeptheory.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.keep_alive.MusicForegroundService;
import com.ralrilor.app.sleeptheory.music.HybridMusicInfo;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TohelpMusicEvent;
import com.ralrilor.app.sleeptheory.push.BaseActivityDiffer;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.SleepPrepareFragment;
import com.ralrilor.app.sleeptheory.ui.widget.PlayerFloatingButton;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * activity基类
 */
public abstract class BaseActivity extends SupportActivity {
    /**
     * Set only by setupMusicPlayer, so it stays null in activities whose showMusicFloatingButton
     * returns false; setPlayerFloatingButtonVisibleListener checks for that.
     */
    public PlayerFloatingButton musicPlayerButton;

    /**
     * Must run after activity_base is set as content, because music_player_btn is looked up there;
     * onCreate calls it only in that case. The button starts hidden until a playback stage shows
     * it.
     */
    public final void setupMusicPlayer() {
        musicPlayerButton = findViewById(R.id.music_player_btn);
        musicPlayerButton.setVisibility(View.GONE);
        // On every state change the show name and this_isvip are read again from the player's
        // current info, so name and badge follow the track now loaded.
        NoxMusicPlayer.getInstance().getPlaybackState().observe(this, stage -> {
            HybridMusicInfo mInfo = NoxMusicPlayer.getInstance().getHybridMusicInfo();
            int this_isvip;
            // For album category 1, or in test-listener mode, the flag is the track's user-assess
            // value; otherwise the album's vip flag maps to 2 (vip) or 0. Only a value of 2 turns
            // on the pro badge below.
            if (NoxMusicPlayer.getInstance().getAlbumCategoryId() == 1 || (NoxMusicPlayer.getInstance().getAlbumCategoryId() != 1 && NoxMusicPlayer.getInstance().isTestListener())) {
                this_isvip = mInfo.getUserAssess();
            } else {
                this_isvip = NoxMusicPlayer.getInstance().getAlbumIsVip() ? 2 : 0;
            }
            String showName = mInfo.getShowName();
            switch (stage.getStage()) {
                case "START":
                    // Build.VERSION_CODES.O is API 26 and the test is strictly greater, so
                    // startForegroundService is used from API 27 up and plain startService on 26
                    // and below.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        this.startForegroundService(new Intent(this, MusicForegroundService.class));
                    } else {
                        this.startService(new Intent(this, MusicForegroundService.class));
                    }

                    // On START the button stays hidden while the help music or album detail list
                    // screen is on top; elsewhere it is shown, filled in and expanded.
                    if (getTopFragment() instanceof HelpMusicFragment || getTopFragment() instanceof  AlbumDetailListFragment) {
                        musicPlayerButton.setVisibility(View.GONE);
                    } else {
                        musicPlayerButton.setVisibility(View.VISIBLE);
                    }
                    musicPlayerButton.setMusicShowName(showName);
                    musicPlayerButton.isProShow(this_isvip == 2);
                    musicPlayerButton.explan();
                    break;
                // Playlist edits keep the service started and refresh the name and badge, but
                // leave the button's visibility and expansion as they were.
                case "ADD":
                case "REPLACE":
                case "REMOVE":
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        this.startForegroundService(new Intent(this, MusicForegroundService.class));
                    } else {
                        this.startService(new Intent(this, MusicForegroundService.class));
                    }
                    musicPlayerButton.setMusicShowName(showName);
                    musicPlayerButton.isProShow(this_isvip == 2);
                    break;
                // STOP stops the service, clears the button's music state and hides it.
                case "STOP":
                    stopService(new Intent(this, MusicForegroundService.class));
                    musicPlayerButton.relaseMusic();
                    musicPlayerButton.setVisibility(View.GONE);
                    break;
                // SHOW reveals the button only when the stage asks for it and the player is
                // actually playing; any other SHOW hides it.
                case "SHOW":
                    if (stage.isShow() && NoxMusicPlayer.getInstance().isPlaying()){
                        musicPlayerButton.setVisibility(View.VISIBLE);
                        musicPlayerButton.setMusicShowName(showName);
                        musicPlayerButton.isProShow(this_isvip == 2);
                        musicPlayerButton.explan();
                    }else {
                        musicPlayerButton.setVisibility(View.GONE);
                    }
                    break;
            }
        });


        // The position is formatted by TimeConvertUtils for the label and also passed raw as
        // progress, measured against the maximum set by the total-time observer below.
        NoxMusicPlayer.getInstance().getTime().observe(this, aLong -> {
            String musicTime = TimeConvertUtils.toTimeStr(aLong, false);
            musicPlayerButton.setMusicTime(musicTime);
            musicPlayerButton.setCurrentTime(aLong);
        });

        NoxMusicPlayer.getInstance().getTotalTime().observe(this,aLong->{
            musicPlayerButton.setMaxTime(aLong);
        });

        musicPlayerButton.setControlListener(new PlayerFloatingButton.ControlListener() {
            @Override
            public void onListClick() {
                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_PLAYERLIST);
                HybridMusicInfo currentPlayingItem = NoxMusicPlayer.getInstance().getHybridMusicInfo();
                // Category 1 goes to the help music list, category 0 to the topic detail list, and
                // any other value to the album detail list; the last two events carry category,
                // album id and vip flag. Each event is skipped when its destination fragment is
                // already on top, so no second copy is stacked.
                if (NoxMusicPlayer.getInstance().getAlbumCategoryId() == 1) {
                    if (!(getTopFragment() instanceof HelpMusicFragment)) {
                        EventBus.getDefault().post(new TohelpMusicEvent(false));
                    }
                } else if (NoxMusicPlayer.getInstance().getAlbumCategoryId() == 0) {
                    if (!(getTopFragment() instanceof TopicDetailListFragment)) {
                        EventBus.getDefault().post(new TohelpMusicEvent(true, NoxMusicPlayer.getInstance().getAlbumCategoryId(), NoxMusicPlayer.getInstance().getAlbumId(), NoxMusicPlayer.getInstance().getAlbumIsVip()));
                    }
                }
                else {
                    if (!(getTopFragment() instanceof AlbumDetailListFragment)) {
                        EventBus.getDefault().post(new TohelpMusicEvent(true, NoxMusicPlayer.getInstance().getAlbumCategoryId(), NoxMusicPlayer.getInstance().getAlbumId(), NoxMusicPlayer.getInstance().getAlbumIsVip()));
                    }
                }
            }

            @Override
            public void onSleepClick() {
                // Every click handler logs its analytics event before acting.
                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_PLAYERSLEEP);
                if (!(getTopFragment() instanceof SleepPrepareFragment)){
                    EventBus.getDefault().post(new ToSleepEvent());
                }
            }

            @Override
            public void onMusicStop() {
                DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_PLAYERSTOP);
                // Stops all hybrid playback through the player; the button itself is not changed
                // here.
                NoxMusicPlayer.getInstance().hybridPlayStopAll();
            }
        });
    }

    /**
     * Extras of the launch intent, captured in onCreate; null when the intent had none.
     */
    public Bundle bundle;

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * Reads the extras on each call, so it reflects a later setIntent, unlike the bundle field.
     */
    public Bundle getIntentBundle() {
        return getIntent().getExtras();
    }

    public void setBackground(){
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Colours the status bar with the transparency colour resource and turns light mode off, so
     * the bar's icons are drawn light.
     */
    public void setBlackStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparency), true);
        BarUtils.setStatusBarLightMode(this, false);
    }

    /**
     * Default hook called by onCreate after the content view is set; subclasses override it for
     * their own bar style.
     */
    public void setStatusBar() {
        setBlackStatusBar();
    }

    /**
     * First child of the content frame; when the floating button is enabled, this is the
     * activity_base root and not the subclass layout.
     */
    public View getContentView() {
        return ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Extras are attached only when bundle is non-null.
     */
    public void openActivityWithIntent(@NonNull Class toActivityClass, @NonNull Bundle bundle) {
        Intent toActivityIntent = new Intent(this, toActivityClass);
        if (bundle != null) {
            toActivityIntent.putExtras(bundle);
        }
        startActivity(toActivityIntent);
    }

    /**
     * Default keeps the plain layout; returning true makes onCreate wrap the layout and set up the
     * player button.
     */
    public boolean showMusicFloatingButton(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        setBackground();

        // With the button, the subclass layout is inflated straight into fl_root because it is
        // passed as the parent. Either way, all views end up in this window, so initView can use
        // findViewById.
        if (showMusicFloatingButton()){
            setContentView(R.layout.activity_base);
            ViewGroup rootView = findViewById(R.id.fl_root);
            View childView = View.inflate(this,getLayoutId(), rootView);
            setupMusicPlayer();
        }else{
            setContentView(getLayoutId());
        }
        // Runs after the content view is set, because overrides such as LoginActivity's read
        // getContentView.
        setStatusBar();
        initView();
        initData(savedInstanceState);
        BaseActivityDiffer.getInstance().init(this);
    }

    /**
     * Fragment enter and exit use the h_fragment animations; pop animations keep super's values.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(R.anim.h_fragment_enter);
        fragmentAnimator.setExit(R.anim.h_fragment_exit);
        return fragmentAnimator;
    }

    /**
     * The argument is ignored and true is always passed, so the task moves back even when this
     * activity is not its root.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }


    /**
     * Does nothing when the button was never set up.
     */
    public void setPlayerFloatingButtonVisibleListener(PlayerFloatingButton.VisibileListener visibleListener){
        if (musicPlayerButton != null){
            musicPlayerButton.setVisibileListener(visibleListener);
        }
    }
}
