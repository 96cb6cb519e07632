/*
 * A floating mini player built on MotionLayout. It inflates an inner MotionLayout, rootLayout, and
 * shows the music name, time, a CD image, a progress bar and a membership tag. Tapping the time or
 * the CD logs an analytics event and calls explan. explan moves rootLayout to its start state and
 * schedules hideRunnable, which moves it to the end state after five seconds. Stop, list and sleep
 * taps go to the ControlListener if one is set. Visibility changes are reported to
 * VisibileListener, and hiding the view resets the motion state.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayerFloatingButton extends MotionLayout {
    public MotionLayout rootLayout;
    public ImageView cdIv;
    public NoxMusicProgressBar progressBar;
    public TextView musicNameTv,musicTimeTv,proFlagTv;
    /**
     * Moves rootLayout to its end state. It is posted by scheduleHide and removed by explan and by
     * onVisibilityChanged when the view is gone.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            rootLayout.transitionToEnd();
        }
    };
    public VisibileListener visibileListener;
    public interface VisibileListener{
        void viewVisibile(int visible);
    }

    /**
     * From the end state, it cancels any pending hide, returns to the start state and schedules a
     * new hide. In the start state it only schedules a hide. During a transition it does nothing.
     */
    public void explan() {
        if (rootLayout.getCurrentState()==rootLayout.getEndState()){
            rootLayout.removeCallbacks(hideRunnable);
            rootLayout.transitionToStart();
            scheduleHide();
        }else if (rootLayout.getCurrentState()==rootLayout.getStartState()){
            scheduleHide();
        }
    }

    public void isProShow(boolean isPro) {
        if (isPro){
            // Shows " · " followed by the VIP string. A non-member gets an empty tag.
            proFlagTv.setText(" · "+getContext().getString(R.string.vip));
        }else {
            proFlagTv.setText("");
        }

    }

    public final void scheduleHide() {
        // 5000 ms after this call, hideRunnable moves the layout to its end state.
        rootLayout.postDelayed(hideRunnable,5000);
    }

    public interface ControlListener{
        void onListClick();
        void onMusicStop();
        void onSleepClick();
    }

    public ControlListener controlListener;

    public PlayerFloatingButton(Context context) {
        this(context, null);
    }

    public PlayerFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View view = View.inflate(getContext(), R.layout.widget_music_floating_button, this);
        rootLayout = view.findViewById(R.id.ml_player);
        musicNameTv = findViewById(R.id.player_music_name_tv);
        musicTimeTv = findViewById(R.id.player_music_time_tv);
        proFlagTv = findViewById(R.id.pro_flag_tv);
        cdIv = findViewById(R.id.player_cd_iv);
        progressBar = findViewById(R.id.music_progress_bar);
        //dummy onclick
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView stopIv = findViewById(R.id.player_cd_stop_iv);
        ImageView listIv = findViewById(R.id.player_music_list_iv);
        TextView sleepTv = findViewById(R.id.start_sleep_tv);
        // One listener shared by the time text and the CD image.
        OnClickListener onClickListener = v -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.OTHERS_PLAYERUNFOLD);
            explan();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        musicTimeTv.setOnClickListener(onClickListener);
        cdIv.setOnClickListener(onClickListener);
        stopIv.setOnClickListener(v -> {
            if (controlListener != null) {
                controlListener.onMusicStop();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        sleepTv.setOnClickListener(v -> {
            if (controlListener != null) {
                controlListener.onSleepClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        listIv.setOnClickListener(v -> {
            if (controlListener != null){
                controlListener.onListClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible is reported only while music is playing. INVISIBLE is not reported and
        // resets nothing.
        if (visibility == VISIBLE && NoxMusicPlayer.getInstance().isPlaying()){
            if (visibileListener!=null){
                visibileListener.viewVisibile(VISIBLE);
            }
        }else if (visibility == GONE){
            if (visibileListener!=null){
                visibileListener.viewVisibile(GONE);
            }
            // When the view is gone, the pending hide is dropped and the layout returns to its
            // start state, so it reappears in that state.
            rootLayout.removeCallbacks(hideRunnable);
            rootLayout.transitionToStart();
        }
    }
    public void relaseMusic(){
        // Resets the time text to "00:00" and stops the CD animation.
        musicTimeTv.setText("00:00");
        cdIv.clearAnimation();
    }
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setCurrentTime(long value){
        // Sets the bar to the max count minus the value. For example, with a max of 600 and a
        // value of 150, the progress is 450.
        progressBar.setProgress(progressBar.getMaxCount()-value);
    }
    public void setMaxTime(long value){
        progressBar.setMaxCount(value);
    }
    public void setMusicShowName(String name){
        musicNameTv.setText(name);
    }

    public void setMusicTime(String time){
        musicTimeTv.setText(time);
    }
    public void setVisibileListener(VisibileListener visibileListener){
        this.visibileListener = visibileListener;
    }

}
