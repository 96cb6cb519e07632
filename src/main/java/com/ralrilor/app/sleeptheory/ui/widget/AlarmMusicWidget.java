/*
 * A single alarm music card that switches between two layouts. The idle layout shows the icon and
 * type name read from the AlarmMusicView XML attributes. The play layout shows the track title, a
 * pro or limited-free tag, the time text and a progress bar. The owning AlarmMusicPart calls
 * startPlayMusic and stopPlayMusic to switch layouts and calls updateMusicTime on each tick. The
 * stop icon is the only click handled here: it logs an event and stops all playback on the shared
 * player.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <pre>
 *     desc   : 闹钟音乐选择
 * </pre>
 */
public class AlarmMusicWidget extends ConstraintLayout implements View.OnClickListener {
    /**
     * normalPartLayout and playPartLayout are shown one at a time: startPlayMusic shows the play
     * part, stopPlayMusic the normal part.
     */
    public ConstraintLayout normalPartLayout;
    public ConstraintLayout playPartLayout;
    public ImageView playBgImage;
    public ImageView musicTypeIcon;
    public TextView musicTypeNameView;
    public Drawable musicTypeDrawable;
    public String musicTypeName;
    public ScrollTextView titleView;
    public TextView playTimeView;
    public ImageView newTagIcon;
    public TextView vipIconView;
    public AppCompatSeekBar timeSeekBar;
    public ImageView stopIcon;

    public AlarmMusicWidget(@NonNull Context context) {
        this(context, null);
    }

    public AlarmMusicWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmMusicWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public final void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Index 0 is read as the icon drawable and index 1 as the type name; the array is
            // recycled in finally even if reading fails.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AlarmMusicView);
            musicTypeDrawable = typedArray.getDrawable(0);
            musicTypeName = typedArray.getString(1);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }

        View contentView = View.inflate(context, R.layout.alarm_music_item, this);
        normalPartLayout = contentView.findViewById(R.id.normal_part_cl);
        playBgImage = contentView.findViewById(R.id.play_bg_iv);
        GlideUtil.loadLocalTopRoundImage(playBgImage, R.drawable.alarm_music_normal_bg, R.drawable.alarm_music_normal_bg);
        playPartLayout = contentView.findViewById(R.id.play_part_cl);
        musicTypeIcon = contentView.findViewById(R.id.music_type_icon_iv);
        musicTypeNameView = contentView.findViewById(R.id.music_type_name_tv);
        titleView = contentView.findViewById(R.id.music_title_tv);
        playTimeView = contentView.findViewById(R.id.music_play_time_tv);
        vipIconView = contentView.findViewById(R.id.music_vip_icon_iv);
        newTagIcon = contentView.findViewById(R.id.music_new_tag_iv);
        timeSeekBar = contentView.findViewById(R.id.music_time_sb);
        //屏蔽拖动
        timeSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        stopIcon = contentView.findViewById(R.id.music_stop_iv);
        stopIcon.setOnClickListener(this);

        // Applied after inflation because the values were read from attributes before the views
        // existed; a missing attribute gives a null drawable or null text.
        musicTypeIcon.setImageDrawable(musicTypeDrawable);
        musicTypeNameView.setText(musicTypeName);
    }

    /**
     * 停止所有播放
     */
    public final void stopAllPlayback() {
        //记录页 睡眠音频停止 事件上报
        DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_SLEEPMUSICSTOP);

        //停止当前播放，还原为初始状态
        NoxMusicPlayer.getInstance().hybridPlayStopAll();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeated taps are tracked but otherwise ignored.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // Stops all playback on the shared player rather than only this card's track.
            case R.id.music_stop_iv:
                //点击了停止播放音乐按钮
                stopAllPlayback();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMusicTypeTitle(String title) {
        if (null != musicTypeNameView) musicTypeNameView.setText(title);
    }

    public void setMusicTypeTitleTextSize(int size) {
        if (null != musicTypeNameView) musicTypeNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     *  处理new
     * @param isNew
     */
    public void setNewTag(boolean isNew) {
        if (normalPartLayout != null) {
            newTagIcon.setVisibility(isNew ? VISIBLE : GONE);
        }

    }

    /**
     * userAssess 2 shows the pro badge with no text, 3 shows the limited-free badge and its text,
     * and any other value hides the badge; the play layout replaces the idle one.
     */
    public void startPlayMusic(int userAssess, String showName) {
        normalPartLayout.setVisibility(View.GONE);
        playPartLayout.setVisibility(View.VISIBLE);
        switch (userAssess) {
            case 2:
                //会员资源，显示pro标签
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setBackgroundResource(R.drawable.comn_pro_icon);
                vipIconView.setText("");
                break;
            case 3:
                //限免资源，显示限免标签
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setBackgroundResource(R.drawable.shape_free_for_now_bg_2dp);//限免
                vipIconView.setText(R.string.limited_time_free);
                break;
            default:
                vipIconView.setVisibility(View.GONE);
                break;
        }
        titleView.setText(showName);
    }

    /**
     * Restores the idle layout; the title, badge and progress stay as they were until the next
     * start.
     */
    public void stopPlayMusic() {
        normalPartLayout.setVisibility(View.VISIBLE);
        playPartLayout.setVisibility(View.GONE);
    }

    /**
     * Example: totalTime 600 and currentTime 150 give 150*100/600 = 25 in long arithmetic, so
     * progress is 100 - 25 = 75; the division truncates before the subtraction.
     */
    public void updateMusicTime(long totalTime, long currentTime) {
        if (playTimeView != null) {
            // The text shows currentTime as converted by TimeConvertUtils, not the total.
            playTimeView.setText(TimeConvertUtils.toTimeStr(currentTime, false));
        }
        if (null != timeSeekBar) {
            timeSeekBar.setProgress(100 - (int) (currentTime * 100 / totalTime));
        }
    }
}
