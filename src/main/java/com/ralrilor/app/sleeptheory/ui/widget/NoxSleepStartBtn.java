/*
 * Compound start button for sleep-aid music that inflates its own layout and switches between two
 * visual states through setStatus: state 0 shows the top part for choosing music, and state 1
 * hides it and shows the music info row and the note animation layout. Callers move it to state 1
 * with play(), fill it with setMusicInfo and updateTime, and return it to state 0 with reset().
 * The stop button does the same on its own, after stopping all playback through NoxMusicPlayer,
 * and then tells the OnMusicListener. Taps on the top part or the music info row are forwarded to
 * OnStartClickListener.onMusicSelect.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.ui.widget.musicnote.MusicalNoteLayout;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoxSleepStartBtn extends FrameLayout {
    /**
     * Current display state, written only by setStatus: 0 is idle and 1 is playing; isPlaying
     * tests for 1.
     */
    public int status = 0;

    public interface OnStartClickListener {
        void onMusicSelect();
    }

    public interface OnMusicListener {
        void onMusicStart(long time);
        void onMusicStop();
    }

    /**
     * Both listeners may stay null; every place that calls them checks first.
     */
    public OnStartClickListener startClickListener;
    public OnMusicListener musicListener;

    public View musicInfoView;
    public View topPartView;
    public ScrollTextView musicNameText;
    public ImageView vipIconView;
    public TextView titleText;
    public ImageView stopButton;
    public MusicalNoteLayout musicNoteLayout;
    public ImageView newIconView;

    public NoxSleepStartBtn(Context context) {
        this(context, null);
    }

    public NoxSleepStartBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxSleepStartBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // With this widget passed as root, the layout's children are attached directly under this
        // FrameLayout, so the returned view is this widget itself and the lookups below search its
        // subtree.
        View inflate = View.inflate(getContext(), R.layout.widget_sleep_start_btn, this);

        topPartView = inflate.findViewById(R.id.alarm_top_part_cl);
        musicInfoView = inflate.findViewById(R.id.alarm_help_sleep_music_info);
        newIconView = inflate.findViewById(R.id.sleep_new_icon_iv);
        musicNameText = inflate.findViewById(R.id.alarm_help_sleep_music_info_name_tv);
        vipIconView = inflate.findViewById(R.id.alarm_help_sleep_music_vip_iv);
        titleText = inflate.findViewById(R.id.alarm_help_sleep_music_info_title_tv);
        stopButton = inflate.findViewById(R.id.alarm_help_sleep_music_info_stop_btn);
        musicNoteLayout = inflate.findViewById(R.id.music_operator_part_cl);

        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        musicNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        musicNameText.getPaint().setAntiAlias(true);

        // Listeners and the initial state are applied only after every field has been looked up,
        // since both dereference these views.
        initClickListeners();

        setStatus(0);
    }

    /**
     * 初始化监听器
     */
    public final void initClickListeners() {
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Playback is stopped before the state and listener update, so the listener is
                // told only after the player has been asked to stop.
                NoxMusicPlayer.getInstance().hybridPlayStopAll();
                setStatus(0);
                if(musicListener != null) {
                    musicListener.onMusicStop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        topPartView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(startClickListener != null) {
                    startClickListener.onMusicSelect();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The music info row reacts like the top part, so a tap in either state asks the host to
        // pick music.
        musicInfoView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(startClickListener != null) {
                    startClickListener.onMusicSelect();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置当前状态
     * @param status
     */
    private void setStatus(int status) {
        this.status = status;
        // A value other than 0 or 1 only updates the field and leaves visibility unchanged, so
        // isPlaying reports false while the views keep showing the previous state.
        switch (status) {
            case 0:
                topPartView.setVisibility(View.VISIBLE);
                musicInfoView.setVisibility(View.GONE);
                musicNoteLayout.setVisibility(View.GONE);
                break;
            case 1:
                topPartView.setVisibility(View.GONE);
                musicInfoView.setVisibility(View.VISIBLE);
                musicNoteLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.musicListener = listener;
    }

    public void setOnStartClickListener(OnStartClickListener listener) {
        this.startClickListener = listener;
    }

    public boolean isPlaying() {
        return status == 1;
    }

    public void play() {
        setStatus(1);
    }

    public void setMusicInfo(String musicName, boolean hasLock) {
        if(musicNameText != null) {
            musicNameText.setText(musicName);
        }
        if(vipIconView != null) {
            // A locked track shows the VIP icon; otherwise the icon is removed from layout with
            // GONE.
            vipIconView.setVisibility(hasLock ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTime(long time) {
        if(titleText != null) {
            // time is formatted by TimeConvertUtils with its second argument false before it
            // replaces the title text.
            String timeStr = TimeConvertUtils.toTimeStr(time, false);
            titleText.setText(timeStr);
        }
    }

    public void reset() {
        // The timer text is set to 00:00 only when leaving the playing state; an idle button keeps
        // its title.
        if(isPlaying()) {
            titleText.setText("00:00");
        }
        setStatus(0);
    }

    public void releaseNoxSleepStartBtn() {
        // Only the note animation layout is released; the widget's state and its other views are
        // left as they are.
        if(musicNoteLayout != null) {
            musicNoteLayout.release();
        }
    }

    /**
     * 设置是否是新音乐
     * @param isNew
     */
    public void setNewMusic(boolean isNew) {
        newIconView.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }
}
