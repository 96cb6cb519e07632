/*
 * Runs the alarm screen shown while the user sleeps. It records ambient sound, stores the loudest
 * level of each minute as a sleep-quality row, animates a sound wave and a weather scene, and
 * waits for the alarm. When an AlarmRing event arrives, or a nap countdown ends,
 * handleAlarmSounded restyles the screen for the time of day and starts the ringtone and vibration
 * chosen in preferences. Snoozing reschedules the alarm and returns to the waiting state. Sliding
 * or a three-second press dismisses it, leading through short-record or mood dialogs to
 * saveSleepRecord or saveNapRecord, and stopAlarmAndExit ends the session by opening MainActivity.
 * Fields such as startRecordTime, sleepDay, maxSoundSize and alarmHandled carry state between
 * these steps, and the key ones survive recreation through the saved-instance bundle.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.lib.weather.WeatherManager;
import com.ralrilor.app.lib.weather.callback.OnResultListener;
import com.ralrilor.app.lib.weather.model.NoxLocation;
import com.ralrilor.app.lib.weather.model.NoxWeatherInfo;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.fit.GoogleFit;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.AlarmRing;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CheckReportResultEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.DataSampingInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.dao.Weather;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SelectedSleepNoteMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepNoteMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityResultMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.sql.manager.WeatherMgr;
import com.ralrilor.app.sleeptheory.ui.activity.AlarmActivity;
import com.ralrilor.app.sleeptheory.ui.activity.MainActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.BatteryChangeListener;
import com.ralrilor.app.sleeptheory.ui.alarm.broadcast.BatteryReceiver;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmSingleton;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumTabFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicListFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.services.FloatWindowService;
import com.ralrilor.app.sleeptheory.ui.widget.AlarmMusicPart;
import com.ralrilor.app.sleeptheory.ui.widget.CountdownView;
import com.ralrilor.app.sleeptheory.ui.widget.CustomSlideToUnlockView;
import com.ralrilor.app.sleeptheory.ui.widget.DarkView;
import com.ralrilor.app.sleeptheory.ui.widget.VoiceLineView;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.MoodDialog;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.BackupUtil;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.ralrilor.app.sleeptheory.utils.SleepNoteUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.WeatherUtil;
import com.ralrilor.app.sleeptheory.utils.detection.SensorManagerHelper;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.ralrilor.app.sleeptheory.widget.utils.WidgetUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class AlarmFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, DarkView.OnStatusListener, CustomSlideToUnlockView.CallBack,
        AlarmMusicPart.MusicClickListener, AlarmMusicPart.MusicStateChangeListener {
    /**
     * Whether sound is recorded this session; set from the arguments or the saved bundle. Without
     * recording the screen hides the wave and shows either a nap countdown or the planned end
     * time.
     */
    private boolean ifRecord = true;
    private DarkView darkView;
    private ComnDialog dialog;
    /**
     * Message code for the once-a-second wave refresh; AlarmHandler reposts it to itself, so one
     * send keeps it running until onDestroy removes it.
     */
    public static final int NOISEDETECTIONHANDLE = 2;
    private int sleepType = 0; // 睡眠类型：0：夜间睡眠闹钟; 1 :白天午睡闹钟 ;2:定时叫醒闹钟
    /**
     * Registered in initMusicViews and unregistered in onDestroy, so it lives exactly as long as
     * the fragment's views.
     */
    private TimeTickReceiver timeTickReceiver;//定时广播监听，刷新桌面微件
    /**
     * touch 状态监听
     */
    private AlarmActivity.FragmentTouchListener fragmentTouchListener = new AlarmActivity.FragmentTouchListener() {
        // Touches anywhere in AlarmActivity pause the dark overlay on press and resume it on
        // release, except while the short-record dialog is showing. Only that ComnDialog field is
        // checked; the mood dialog handles the overlay through its own show and dismiss listeners.
        // The method always returns true.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                darkView.onPause();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if ((dialog == null || !dialog.isShowing())) {
                    darkView.resume();
                }
            }
            return true;
        }
    };
    private BatteryReceiver batteryReceiver;
    private AlarmMusicPart musicPart;
    private TextView greetView;
    private TextView sleepAgainView;
    private CustomSlideToUnlockView unlockView;
    private ImageView soundedButtonIcon;
    private ImageView soundedTopIcon;
    private TextView permissionAuthView;
    private TextView permissionIgnoreView;
    /**
     * Set just before the battery receiver is registered, so onDestroy unregisters it only when
     * startRecording took the granted path, and only once.
     */
    private boolean receiverRegistered = false;
    /**
     * Weather fetched when the alarm sounds or a dismiss press starts, and null until a fetch
     * succeeds. The mood dialog reads it, and saveWeatherRecord uses it when no daily weather is
     * stored.
     */
    private NoxWeatherInfo weatherInfo;
    private View allPartLayout;

    /**
     * Set by serviceConnection once the bind from initData completes; until then it is null and
     * closeFloatFilter does nothing.
     */
    private FloatWindowService floatWindowService;
    private boolean phoneDetectionEnabled;
    private SensorManagerHelper sensorHelper;
    private View permissionPart;
    private ImageView permissionHintIcon;
    private TextView permissionHintView;
    private CountdownView pressCountdownView;
    private LottieAnimationView weatherAnimation;
    private TextClock hourMinuteClock;
    private View soundBeforeGroup, soundAfterGroup;
    private TextClock timeClock;
    private CountdownView hintTimeView;
    private ImageView finishButton;
    private VoiceLineView voiceLineView;


    /**
     * Packs the session settings under the keys that init reads back; sleeType follows the 0, 1
     * and 2 modes listed at sleepType.
     */
    public static AlarmFragment newInstance(int sleeType, boolean ifRecord, String noteEvent) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sleep_type", sleeType);
        bundle.putBoolean("if_record", ifRecord);
        bundle.putString("sleep_note_event", noteEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the row with id -1, which carries only the not-event average; the first scored day
     * starts it at one day with this quality.
     */
    private SelectedSleepNote newSelectedSleepNote(int sleepQuality) {
        SelectedSleepNote selectedSleepNote = new SelectedSleepNote();
        selectedSleepNote.setId(-1L);
        selectedSleepNote.setNotEventAvgSleepQuality(sleepQuality);
        selectedSleepNote.setNotEventDayNum(1);
        return selectedSleepNote;
    }

    /**
     * Folds one more day into the not-event running average by rebuilding the sum as average times
     * count. Example: an average of 80 over 4 days plus a score of 90 gives a sum of 410 over 5
     * days, so the average becomes 82.00. divToFloat keeps 2 places.
     */
    private SelectedSleepNote accumulateSelectedNote(SelectedSleepNote selectedSleepNote, int sleepQuality) {
        int newDayNum = selectedSleepNote.getNotEventDayNum() + 1;
        float sleepQualitySum = selectedSleepNote.getNotEventAvgSleepQuality() * selectedSleepNote.getNotEventDayNum() + sleepQuality;
        selectedSleepNote.setNotEventDayNum(newDayNum);
        selectedSleepNote.setNotEventAvgSleepQuality(CalculateUtils.divToFloat(sleepQualitySum, newDayNum, 2));
        return selectedSleepNote;
    }

    /**
     * Same running-average update as accumulateSelectedNote, but on the event fields, which count
     * the days this note was attached. Example: 70 over 2 days plus 85 gives 225 over 3 days, so
     * the average becomes 75.00.
     */
    private SelectedSleepNote accumulateDayNote(SelectedSleepNote selectedSleepNote, int sleepQuality) {
        int newDayNum = selectedSleepNote.getDayNum() + 1;
        float sleepQualitySum = selectedSleepNote.getAvgSleepQuality() * selectedSleepNote.getDayNum() + sleepQuality;
        selectedSleepNote.setDayNum(newDayNum);
        selectedSleepNote.setAvgSleepQuality(CalculateUtils.divToFloat(sleepQualitySum, newDayNum, 2));
        return selectedSleepNote;
    }

    /**
     * Starts a row for one note with a single tagged day and this score; the event name is read
     * from SleepNoteMgr for the same id.
     */
    private SelectedSleepNote newSelectedNoteForId(Long noteId, int sleepQuality) {
        SelectedSleepNote selectedSleepNote = new SelectedSleepNote();
        selectedSleepNote.setId(noteId);
        selectedSleepNote.setDayNum(1);
        selectedSleepNote.setEventName(SleepNoteMgr.querySleepNoteById(noteId).getNoteName());
        selectedSleepNote.setAvgSleepQuality(sleepQuality);
        return selectedSleepNote;
    }

    /**
     * Starts sound capture only when PermissionChecker reports the microphone as granted (1);
     * otherwise it shows the permission banner. On the granted path it also watches the battery,
     * starts RecordManager unless it is already recording, and schedules the sampling and wave
     * messages on handler.
     */
    private void startRecording() {
        if (PermissionChecker.check("MICROPHONE") == 1) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver learns the current
            // level right after registering, not only on later changes.
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            batteryReceiver.setBatteryListener(new BatteryChangeListener() {
                @Override
                public void batteryChange(int currentLevel) {
                    // Below 30 the banner is reused as a low-power warning without the authorize
                    // button. At 30 or more the whole banner is hidden, which also clears an
                    // earlier warning once the level rises again.
                    if (currentLevel < 30 && getContext() != null) {
                        permissionHintIcon.setImageResource(R.drawable.low_power_hint_icon);
                        permissionHintView.setText(MyApplication.getContext().getString(R.string.low_power_hint));
                        permissionAuthView.setVisibility(View.GONE);
                    } else {
                        permissionPart.setVisibility(View.GONE);
                    }
                }
            });
            receiverRegistered = true;
            _mActivity.registerReceiver(batteryReceiver, batteryFilter);
            // Keeps an ongoing capture running instead of starting it again, for example when
            // requestPermission reruns this method.
            if (RecordManager.getInstance().getState() != RecordHelper.RecordState.RECORDING) {
                RecordManager.getInstance().start(getContext());
            }
            // The first sample is taken one minute after recording starts, and the wave starts
            // following the level. If handler is null, neither is scheduled.
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = DATACOLLECTEDWHAT;
                // The first minute sample is due one minute in; the wave refresh starts at once
                // and then repeats every second.
                handler.sendMessageDelayed(message, 1000 * 60);
                handler.sendEmptyMessage(NOISEDETECTIONHANDLE);
            }
        } else {
            // Not granted, so the banner is shown with the authorize button. Only a result of -1
            // requests the permission in-app; any other value opens the system settings page.
            permissionPart.setVisibility(View.VISIBLE);
            permissionAuthView.setVisibility(View.VISIBLE);
            permissionHintView.setText(MyApplication.getContext().getString(R.string.record_permission_hint, MyApplication.getContext().getString(R.string.record)));
            permissionAuthView.setOnClickListener(v -> {
                if (PermissionChecker.check("MICROPHONE") == -1) {//未开启
                    requestPermission("MICROPHONE");
                } else {//去设置界面
                    PermissionChecker.goPermissionSetting(getContext());
                }
            });
        }
    }

    /**
     * Keeps one pair of running averages per stored note row. The event fields average the days
     * the note was attached, and the not-event fields average the other days. If the same sleepDay
     * already had a score (oldStartEndTime), that score is subtracted first, so rescoring a day
     * does not count it twice. The new score and sleepNoteEvent are then added, and the whole list
     * is written back with insertSelectedSleepNoteList.
     */
    private void updateSelectedSleepNotes(int sleepQuality, SleepQualityStartEndTime oldStartEndTime) {
        List<SelectedSleepNote> selectedSleepNoteList = SelectedSleepNoteMgr.queryAllSelectedSleepNote();
        if (oldStartEndTime != null) {
            // A stored quality of 0 was never added to the averages, so there is nothing to
            // remove; an empty list likewise has nothing to undo.
            if (oldStartEndTime.getSleepQuality() != 0 && selectedSleepNoteList.size() > 0) {
                int oldSleepQuality = oldStartEndTime.getSleepQuality();
                String oldNote = oldStartEndTime.getSleepEvent();
                if (TextUtils.isEmpty(oldNote)) {//如果当天睡眠质量未关联事件
                    for (int i = 0; i < selectedSleepNoteList.size(); i++) {
                        SelectedSleepNote selectedSleepNote = selectedSleepNoteList.get(i);
                        // The reverse of the running average. Example: 82 over 5 days minus an old
                        // score of 90 gives 320 over 4 days, which is back to 80.00.
                        int newDayNum = selectedSleepNote.getNotEventDayNum() - 1;
                        float sleepQualitySum = selectedSleepNote.getNotEventAvgSleepQuality() * selectedSleepNote.getNotEventDayNum() - oldSleepQuality;
                        selectedSleepNote.setNotEventDayNum(newDayNum);
                        selectedSleepNote.setNotEventAvgSleepQuality(CalculateUtils.divToFloat(sleepQualitySum, newDayNum, 2));
                        selectedSleepNoteList.set(i, selectedSleepNote);
                    }
                } else {//如果当天有事件关联
                    ArrayList<Long> oldNoteIds = SleepNoteUtils.getNoteIdsArray(oldNote);
                    //对比原有的id是否不存在，不存在，减掉去除Note特有的sq，存在则直接减掉那条数据
                    for (int i = 0; i < selectedSleepNoteList.size(); i++) {
                        if (oldNoteIds.contains(selectedSleepNoteList.get(i).getId())) {
                            SelectedSleepNote selectedSleepNote = selectedSleepNoteList.get(i);
                            // A row with only this one tagged day is dropped rather than reduced
                            // to zero days. i is stepped back so the row that slides into this
                            // index is not skipped.
                            if (selectedSleepNote.getDayNum() == 1) {
                                selectedSleepNoteList.remove(selectedSleepNote);
                                i--;
                            } else {
                                int newDayNum = selectedSleepNote.getDayNum() - 1;
                                float sleepQualitySum = selectedSleepNote.getAvgSleepQuality() * selectedSleepNote.getDayNum() - oldSleepQuality;
                                selectedSleepNote.setDayNum(newDayNum);
                                selectedSleepNote.setAvgSleepQuality(CalculateUtils.divToFloat(sleepQualitySum, newDayNum, 2));
                                selectedSleepNoteList.set(i, selectedSleepNote);
                            }
                        } else {
                            // Rows not tagged on the old day had that day in their not-event
                            // average, so it is removed there.
                            SelectedSleepNote selectedSleepNote = selectedSleepNoteList.get(i);
                            int newDayNum = selectedSleepNote.getNotEventDayNum() - 1;
                            float sleepQualitySum = selectedSleepNote.getNotEventAvgSleepQuality() * selectedSleepNote.getNotEventDayNum() - oldSleepQuality;
                            selectedSleepNote.setNotEventDayNum(newDayNum);
                            selectedSleepNote.setNotEventAvgSleepQuality(CalculateUtils.divToFloat(sleepQualitySum, newDayNum, 2));
                            selectedSleepNoteList.set(i, selectedSleepNote);
                        }
                    }
                }
            }
        }
        ArrayList<SelectedSleepNote> selectedSleepNotes = new ArrayList<>();
        if (selectedSleepNoteList.size() > 0) {//如果之前存在。
            // Note ids from this session's event string. Matching rows with contains and indexOf
            // relies on SelectedSleepNote equality for an instance built from the id alone.
            if (!TextUtils.isEmpty(sleepNoteEvent)) {//有关联的事件，则找到对应节点
                ArrayList<Long> noteIdsArray = SleepNoteUtils.getNoteIdsArray(sleepNoteEvent);
                for (int i = 0; i < noteIdsArray.size(); i++) {//增加关联事件NOTE的数据
                    if (selectedSleepNoteList.contains(new SelectedSleepNote(noteIdsArray.get(i)))) {
                        int index = selectedSleepNoteList.indexOf(new SelectedSleepNote(noteIdsArray.get(i)));
                        SelectedSleepNote sameNote = selectedSleepNoteList.get(index);
                        sameNote = accumulateDayNote(sameNote, sleepQuality);
                        selectedSleepNoteList.set(index, sameNote);
                    } else {
                        // A note tagged for the first time copies its not-event history from the
                        // first row in the list, so it starts with an existing not-event history
                        // instead of zero days.
                        SelectedSleepNote noSameNote = selectedSleepNoteList.get(0);
                        SelectedSleepNote selectedSleepNote = newSelectedNoteForId(noteIdsArray.get(i), sleepQuality);
                        selectedSleepNote.setNotEventDayNum(noSameNote.getNotEventDayNum());
                        selectedSleepNote.setNotEventAvgSleepQuality(noSameNote.getNotEventAvgSleepQuality());
                        selectedSleepNoteList.add(selectedSleepNote);
                    }
                }

                // Every row whose note was not tagged today counts today as a not-event day,
                // including the -1 row. Rows just added above are tagged, so this loop skips them.
                for (int j = 0; j < selectedSleepNoteList.size(); j++) {//累加非关联事件NOTE的数据
                    if (!noteIdsArray.contains(selectedSleepNoteList.get(j).getId())) {
                        SelectedSleepNote selectedSleepNote = selectedSleepNoteList.get(j);
                        selectedSleepNote = accumulateSelectedNote(selectedSleepNote, sleepQuality);
                        selectedSleepNoteList.set(j, selectedSleepNote);
                    }
                }
                selectedSleepNotes.addAll(selectedSleepNoteList);
            } else {//无关联事件，则直接在已有的数据上累加数据
                for (int i = 0; i < selectedSleepNoteList.size(); i++) {
                    SelectedSleepNote selectedSleepNote = selectedSleepNoteList.get(i);
                    selectedSleepNote = accumulateSelectedNote(selectedSleepNote, sleepQuality);
                    selectedSleepNoteList.set(i, selectedSleepNote);
                }
                selectedSleepNotes.addAll(selectedSleepNoteList);
            }
        } else {//之前不存在
            // The first scored day ever gets one -1 row for not-event averages plus one row per
            // tagged note, each starting at one day with this score.
            if (!TextUtils.isEmpty(sleepNoteEvent)) {//有关联事件
                selectedSleepNotes.add(newSelectedSleepNote(sleepQuality));
                ArrayList<Long> noteIdsArray = SleepNoteUtils.getNoteIdsArray(sleepNoteEvent);
                for (int i = 0; i < noteIdsArray.size(); i++) {
                    selectedSleepNotes.add(newSelectedNoteForId(noteIdsArray.get(i), sleepQuality));
                }
            } else {//无关联事件
                selectedSleepNotes.add(newSelectedSleepNote(sleepQuality));
            }
        }
        SelectedSleepNoteMgr.insertSelectedSleepNoteList(selectedSleepNotes);
    }

    /**
     * Swaps the Lottie scene to match the playing sound. Id 10000 selects the rain scene and also
     * saves show_try_music as false, so the try-music shortcut stays hidden from then on; any
     * other id selects the star scene. The running animation is cancelled first, so the new one
     * plays from its start.
     */
    private void updateWeatherAnimation(long firstId) {
        weatherAnimation.cancelAnimation();
        if (firstId == 10000L) {//雨声模式
            weatherAnimation.setAnimation("lottie/weather/rain/data.json");
            weatherAnimation.setImageAssetsFolder("lottie/weather/rain/images");
            SPUtils.getInstance().put("show_try_music", false);
            listenMusicIcon.setVisibility(View.GONE);
        } else {
            weatherAnimation.setAnimation("lottie/weather/star/data.json");
            weatherAnimation.setImageAssetsFolder("lottie/weather/star/images");
        }
        weatherAnimation.playAnimation();

    }

    /**
     * Binds the sounded-state controls. The snooze label joins the configured snooze title with
     * its unit, and the slide control reports back through onSlide and onUnlocked.
     */
    private void initAlarmViews(View view) {
        greetView = view.findViewById(R.id.alarm_greet_tv);
        soundedButtonIcon = view.findViewById(R.id.sounded_buttom_icon);
        soundedTopIcon = view.findViewById(R.id.alarm_sounded_top_iv);

        sleepAgainView = view.findViewById(R.id.sleep_again_tv);
        sleepAgainView.setOnClickListener(this);
        sleepAgainView.setText(MyApplication.getContext().getString(R.string.time_for_bed_time, SettingUtils.getPutoffTitle() + MyApplication.getContext().getString(R.string.putoff_unit)));
        unlockView = view.findViewById(R.id.wake_up_tv);
        unlockView.setmCallBack(this);
    }

    /**
     * Stores one weather row per saved day. It prefers the daily weather already kept by
     * WeatherUtil and falls back to the weather fetched on this screen. A row is inserted only
     * when the weather type is positive, and a freshly fetched result then replaces the stored
     * daily weather.
     */
    private void saveWeatherRecord(SleepQualityStartEndTime sleepQualityStartEndTime) {
        NoxWeatherInfo weatherInfo = WeatherUtil.INSTANCE.getTodayWeather();
        if (weatherInfo == null) {
            weatherInfo = this.weatherInfo;
        }
        if (weatherInfo != null) {
            Weather weather = new Weather();
            weather.setSleepDay(sleepQualityStartEndTime.getSleepDay());
            weather.setSleepQuality(sleepQualityStartEndTime.getSleepQuality());
            weather.setWeatherId(weatherInfo.getWeatherType());
            weather.setTempDiff(weatherInfo.getDayTempDiff().toString());
            weather.setTempMax(weatherInfo.getDayTempMax().toString());
            weather.setTempMin(weatherInfo.getDayTempMin().toString());
            if (weather.getWeatherId() > 0) {
                WeatherMgr.insertWeather(weather);
            }
        }
        if (this.weatherInfo != null) {
            WeatherUtil.INSTANCE.saveTodayWeather(this.weatherInfo);
        }
    }

    /**
     * Both outcomes rerun startRecording, which checks the permission again and either starts
     * recording or shows the banner once more.
     */
    private void requestPermission(String recordAudioManifest) {
        PermissionChecker.create(recordAudioManifest, new PermissionChecker.PermissionListener() {
            @Override
            public void onDenied(@NonNull @NotNull List<String> permissions, @NonNull @NotNull List<String> goSettingPermissions) {
                startRecording();
            }

            @Override
            public void onGranted(@NonNull @NotNull List<String> permissions) {
                startRecording();
            }
        });
    }

    /**
     * Ends the session in a fixed order: stop capture, vibration and ringtone, clear the kill
     * flag, cancel the scheduled alarm and reset the saved alarm hour and minute. These steps run
     * even when the fragment is no longer added; only the switch to MainActivity and finishing the
     * activity are skipped then.
     */
    private void stopAlarmAndExit(boolean isSkip) {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            RecordManager.getInstance().stop(getContext());
        }
        stopVibration();
        stopRingtone();
        SPUtils.getInstance().put("is_last_killed", false);
        //取消闹钟
        AlarmSingleton.getInstance().cancelAlarm();
        // -1 marks that no alarm is set, the same default that showAlarmState reads.
        SPUtils.getInstance().put("alarm_hour", -1);
        SPUtils.getInstance().put("alarm_minute", -1);
        Intent intent = new Intent(_mActivity, MainActivity.class);
        // isSkip is true only after a night or nap record was saved; sessions that end without a
        // record pass false.
        if (isSkip) {
            intent.putExtra("is_skip", true);
        }
        if (!isAdded()) {
            return;
        }
        startActivity(intent);
        _mActivity.finish();
    }

    /**
     * Closes the screen filter of FloatWindowService when the auto_close_filter setting is on (its
     * default) and the service is already bound. Any exception from the service is printed and
     * ignored, so dismissal continues.
     */
    private void closeFloatFilter() {
        if (SPUtils.getInstance().getBoolean("auto_close_filter", true)) {
            if (floatWindowService != null) {
                try {
                    floatWindowService.closeFilter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scores the night and stores it. mood is 0 when the dialog background was tapped, and
     * otherwise the picked item position plus one. Without a sleepDay or a start time nothing is
     * saved and the session just ends. The work runs on the disk executor, the exit is posted back
     * with runOnUiThread, and BackupUtil uploads the day's samples whichever branch ran, even when
     * the query returned null.
     */
    private void saveSleepRecord(int mood) {
        if (!TextUtils.isEmpty(sleepDay) && startRecordTime != 0) {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Drops other recordings of the same sleepDay, so only this session's samples,
                    // keyed by startRecordTime, remain to be scored.
                    SleepQualityMgr.deleteTodaySleepQualityButNotThisTime(sleepDay, startRecordTime);
                    List<SleepQuality> sleepQualityList = SleepQualityMgr.querySleepQuality(sleepDay);
                    if (sleepQualityList != null) {
                        long endSleepTime = System.currentTimeMillis();
                        // A null result from resampling, like a null query, ends in
                        // showErrorAndExit with no record and no report.
                        DataSampingInfo optimizeDataReSampling = AlarmUtils.optimizeReSampling(sleepQualityList);
                        if (optimizeDataReSampling != null) {
                            SleepQualityResultMgr.insertSleepQualityList(optimizeDataReSampling.getData());
                            double deepSleep = AlarmUtils.getDPTimeLong(optimizeDataReSampling);
                            // Deep sleep is capped at 60 percent of the recorded span in hours.
                            // Example: from 23:00 to 07:00 is 8 hours, so at most 4.8 hours of
                            // deep sleep are kept.
                            double deepSleepUp = (double) TimeUtils.getTimeSpan(endSleepTime, startRecordTime, 1000 * 60 * 60) * 0.6;
                            if (deepSleep >= deepSleepUp) {//如果深度睡眠超过60%
                                deepSleep = deepSleepUp;
                            }
                            SleepQualityStartEndTime oldStartEndTime = SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(sleepDay);//拿到当天的实体类
                            SleepQualityStartEndTime sleepQualityStartEndTime = new SleepQualityStartEndTime();
                            sleepQualityStartEndTime.setSleepEvent(sleepNoteEvent);
                            sleepQualityStartEndTime.setEndRecordTamp(endSleepTime);
                            sleepQualityStartEndTime.setStartRecordTamp(startRecordTime);
                            sleepQualityStartEndTime.setDpSleepTime(deepSleep);
                            // The score comes from the total hours and the capped deep sleep, then
                            // is bounded. Results above 100 become 98, results below 60 become 60,
                            // and results from 60 to 100 are kept. Example: 105 is stored as 98
                            // and 52 as 60.
                            int sleepQuality = AlarmUtils.calculateSleepQuality(TimeConvertUtils.millisToUnits(startRecordTime, endSleepTime, 1000 * 60 * 60), deepSleep);
                            if (sleepQuality > 100) {
                                sleepQuality = 98;
                            }else if (sleepQuality < 60) {
                                sleepQuality = 60;
                            }
                            sleepQualityStartEndTime.setSleepQuality(sleepQuality);
                            sleepQualityStartEndTime.setSleepDay(sleepDay);
                            sleepQualityStartEndTime.setSleepMood(mood);
                            // Nap length and nap start are carried over from the day's previous
                            // record, so a nap saved earlier that day survives this insert; the
                            // nap end field is set to now.
                            sleepQualityStartEndTime.setNapSleepLong(oldStartEndTime == null ? 0 : oldStartEndTime.getNapSleepLong());
                            sleepQualityStartEndTime.setNapEndTimeTemp(System.currentTimeMillis());
                            sleepQualityStartEndTime.setNapStartTimeTemp(oldStartEndTime == null ? 0 : oldStartEndTime.getNapStartTimeTemp());
                            SleepQualityStartEndTimeMgr.insertSleepStartEndTime(sleepQualityStartEndTime);
                            PlanRecommendMgr.INSTANCE.addToPlan21(sleepDay);//更新21天计划
                            saveWeatherRecord(sleepQualityStartEndTime);
                            // Receives oldStartEndTime as it was read before the insert above, so
                            // the day's previous score can be subtracted from the note averages.
                            updateSelectedSleepNotes(sleepQuality, oldStartEndTime);
                            SleepQualityCache.updataLocalCache(sleepQualityStartEndTime);
                            if (ComnUtil.ifSendToGPFit()) {//如果打开了google fit
                                GoogleFit.INSTANCE.insertGoogleFitData(startRecordTime, endSleepTime);
                            }
                            // If _mActivity is null when the background work ends, no exit and no
                            // report event are posted.
                            if (_mActivity != null) {
                                final int finalSleepQuality = sleepQuality;
                                _mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopAlarmAndExit(true);
                                        // Posted sticky, so a subscriber that registers after this
                                        // screen closes still receives the score and start time.
                                        EventBus.getDefault().postSticky(new CheckReportResultEvent(finalSleepQuality, startRecordTime));
                                    }
                                });
                            }
                        } else {
                            showErrorAndExit();
                        }
                    } else {
                        showErrorAndExit();
                    }
                    BackupUtil.INSTANCE.uploadFile(sleepDay, sleepQualityList);
                }
            });
        } else {
            stopAlarmAndExit(false);
        }
    }

    /**
     * Binds the waiting-state controls and creates what later steps need. handler is built here so
     * startRecording can schedule messages, and the minute tick receiver is registered here and
     * unregistered in onDestroy.
     */
    private void initMusicViews(View view) {
        musicPart = view.findViewById(R.id.music_part_amp);
        musicPart.init(this);
        musicPart.setMusicClickListener(this::musicClick);
        musicPart.setMusicStateChangeListener(this::musicChange);
        permissionIgnoreView = view.findViewById(R.id.alarm_permission_ignore_tv);
        permissionIgnoreView.setOnClickListener(this);
        permissionAuthView = view.findViewById(R.id.alarm_permission_auth_tv);
        weatherAnimation = view.findViewById(R.id.lottie_weather);
        listenMusicIcon = view.findViewById(R.id.listen_music_iv);
        listenMusicIcon.setOnClickListener(this);
        voiceLineView = view.findViewById(R.id.voice_wave);
        permissionPart = view.findViewById(R.id.alarm_permission_part);
        permissionHintView = view.findViewById(R.id.alarm_permission_hint_tv);
        permissionHintIcon = view.findViewById(R.id.alarm_permission_hint_iv);
        pressCountdownView = view.findViewById(R.id.alarm_cutdown_tv);
        finishButton = view.findViewById(R.id.alarm_finish_bgn);
        hintTimeView = view.findViewById(R.id.alarm_hint_time_tv);
        hintTimeView.setClickable(false);
        // Returning false leaves the long press unconsumed; the three-second hold to finish is
        // timed in onTouch instead.
        finishButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        finishButton.setOnTouchListener(this);
        weatherAnimation.setAnimation("lottie/weather/star/data.json");
        weatherAnimation.setImageAssetsFolder("lottie/weather/star/images");
        updateMusicState();
        darkView = view.findViewById(R.id.dark_view);
        // darkView follows the fragment lifecycle as an observer and reports dimming changes to
        // onChange.
        getLifecycle().addObserver(darkView);
        darkView.setOnStatusListener(this);
        handler = new AlarmHandler(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        getContext().registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * Shows the waiting state, both before the alarm and after a snooze. The sounded group is
     * hidden, and the alarm hour and minute are reloaded from preferences (-1 when unset). With
     * recording, the hint shows the light-sleep wake time, or the snooze time after a snooze,
     * except in timed-wake mode where it is hidden. Without recording, naps run a countdown to
     * napAwakeTime and other modes show the end time as HH:mm.
     */
    private void showAlarmState(boolean isSnoozeAwake) {
        musicPart.setVisibility(View.VISIBLE);
        soundedTopIcon.setVisibility(View.GONE);
        allPartLayout.setBackgroundResource(R.color.comn_bg_color);
        alarmHour = SPUtils.getInstance().getInt("alarm_hour", -1);
        alarmMinute = SPUtils.getInstance().getInt("alarm_minute", -1);
        soundBeforeGroup.setVisibility(View.VISIBLE);
        weatherAnimation.setVisibility(View.VISIBLE);
        soundAfterGroup.setVisibility(View.INVISIBLE);
        hourMinuteClock.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_white_text_color));
        timeClock.setTextColor(MyApplication.getContext().getResources().getColor(R.color.primary_gray_color));
        if (ifRecord) {//判断是否录音
            voiceLineView.setVisibility(View.VISIBLE);
            if (sleepType == 2) {
                hintTimeView.setVisibility(View.GONE);
            } else {
                hintTimeView.setVisibility(View.VISIBLE);
                hintTimeView.setText(MyApplication.getContext().getString(R.string.alarm_hint_time, isSnoozeAwake ? AlarmUtils.getPutoffSleepTime(alarmHour, alarmMinute) : AlarmUtils.getLightSleepTime(alarmHour, alarmMinute)));
            }
        } else {
            voiceLineView.setVisibility(View.GONE);
            if (sleepType == 1) {
                // Only the first entry of a nap with no start time marks the start; a snooze keeps
                // the original start, so the nap length includes the snooze.
                if (!isSnoozeAwake && startRecordTime == 0) {
                    markSleepStart();
                }
                startCountdown();
            } else {
                hintTimeView.setText(MyApplication.getContext().getString(R.string.alarm_hint_time, TimeUtils.millis2String(AlarmUtils.getEndTime(alarmHour, alarmMinute), new SimpleDateFormat("HH:mm"))));
            }
        }
    }

    /**
     * Called from the background save when nothing could be scored. It hops to the UI thread to
     * show the error toast, then ends the session without a report.
     */
    private void showErrorAndExit() {
        if (_mActivity != null) {
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(AlarmFragment.this.getString(R.string.error));
                    stopAlarmAndExit(false);
                }
            });
        }
    }


    /**
     * 停止闹钟，并保存睡眠质量
     */
    private void dismissAlarm(boolean isUnlock) {
        // Night and timed-wake sessions branch on recording length: under one hour the record is
        // too short, otherwise the mood dialog collects a mood before saving. isUnlock says
        // whether the slide control (true) or the three-second press (false) ended the alarm.
        if (sleepType == 1) {//午睡模式
            saveNapRecord();
        } else {
            if (isUnlock) {
                closeFloatFilter(); //关闭滤镜
            }
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {//如果在录音
                long duringTime = System.currentTimeMillis() - startRecordTime;
                // Example: started at 06:20 and dismissed at 07:00 is 40 minutes, so the
                // short-record path runs.
                if (duringTime < 60 * 60 * 1000) {//录制时间少于一小时
                    if (!isUnlock) {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_ENDCLOCK.getId(),
                                new BundleWrapper().putReportProperty("0"));
                    }
                    // A slide dismissal passes false here, which deletes the short record and
                    // exits at once; the press path asks in a dialog first.
                    showShortRecordDialog(!isUnlock);
                } else {//录制时间超过一小时
                    if (!isUnlock) {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_ENDCLOCK.getId(),
                                new BundleWrapper().putReportProperty("1"));
                    }
                    showMoodDialog();
                }
            } else {
                stopAlarmAndExit(false);
            }
        }
    }

    /**
     * Marks when this sleep starts. sleepDay comes from AlarmUtils with the nap flag, and
     * startRecordTime is now; both key the stored samples and the saved day record.
     */
    private void markSleepStart() {
        sleepDay = AlarmUtils.getSleepStartTime(sleepType == 1);
        startRecordTime = System.currentTimeMillis();
    }

    /**
     * The dialog is built once and reused. Its confirm button deletes this session's samples by
     * startRecordTime and exits, while a tap on its background only closes it. While shown it
     * pauses the dark overlay, and closing it resumes the overlay.
     */
    private void showShortRecordDialog(boolean showDialog) {
        if (showDialog) {
            if (dialog == null) {
                dialog = new ComnDialog(getContext(), R.layout.comn_dialog_item, Gravity.CENTER, false);
                ((TextView) dialog.getView(R.id.comn_dialog_title_tv)).setText(getString(R.string.time_too_short));
                ((TextView) dialog.getView(R.id.comn_dialog_content_tv)).setText(getString(R.string.record_time_not_longer));
                TextView approveTextView = dialog.getView(R.id.comn_dialog_btn);
                approveTextView.setText(getString(R.string.skill_to_shut_down));
                approveTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SleepQualityMgr.deleteSleepQuality(startRecordTime);
                        stopAlarmAndExit(false);
                    }
                });
                dialog.findViewById(R.id.comn_dialog_all_part_cl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        darkView.resume();
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        darkView.onPause();
                    }
                });
            }
            dialog.show();
        } else {
            // Without the dialog, the short record is discarded straight away.
            SleepQualityMgr.deleteSleepQuality(startRecordTime);
            stopAlarmAndExit(false);
        }
    }

    /**
     * Fetches today's weather only when foreground location is granted. Success stores the result
     * in weatherInfo and logs it, error code 1 logs a failure, and other errors are ignored. The
     * call is asynchronous, so weatherInfo may still be null when the mood dialog opens.
     */
    private void fetchWeather() {
        boolean canGetWeather = PermissionChecker.check("FOREGROUND_LOCATION") == 1;
        if (canGetWeather) {
            WeatherManager.INSTANCE.builder(getContext()).getTodayWeatherWithDiffer(new OnResultListener<NoxWeatherInfo>() {
                @Override
                public void onWeatherSuccess(@NotNull NoxLocation noxLocation, NoxWeatherInfo info) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_WEATHER.getId(), new BundleWrapper().putSuccessProperty("1"));
                    weatherInfo = info;
                }

                @Override
                public void onFail(int errorCode, @NotNull String error) {
                    if (errorCode == 1) {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_WEATHER.getId(), new BundleWrapper().putSuccessProperty("0"));
                    }
                }
            });
        }
    }

    /**
     * Syncs the music controls and scene with the player on entry. The try-music icon shows only
     * while show_try_music is still true and the player is not already playing id 10000.
     */
    private void updateMusicState() {
        boolean showTryMusic = SPUtils.getInstance().getBoolean("show_try_music", true);
        if (NoxMusicPlayer.getInstance().isPlaying()) {
            musicPart.updataState();
            long firstId = NoxMusicPlayer.getInstance().getHybridMusicInfo().getFirstId();
            updateWeatherAnimation(firstId);
            if (!showTryMusic || firstId == 10000L) {
                showTryMusic = false;
            }
        }
        listenMusicIcon.setVisibility(showTryMusic ? View.VISIBLE : View.GONE);
    }

    /**
     * When the setting is on, watches for shakes. A shake while the app is in the background posts
     * one notification and stops the sensor, so later shakes in this session are ignored.
     */
    private void initPhoneDetection() {
        phoneDetectionEnabled = SettingUtils.getIfPlayPhoneDetection();
        if (phoneDetectionEnabled && getContext() != null) {
            sensorHelper = new SensorManagerHelper(getContext());
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

                @Override
                public void onShake() {
                    if (!AppUtils.isAppForeground()) {
                        NotifyUtils.show(getContext(), MyApplication.getContext().getString(R.string.play_phone_msg_title), MyApplication.getContext().getString(R.string.play_phone_msg_content), 4);
                        sensorHelper.stop();
                    }
                }
            });
            sensorHelper.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    /**
     * Start of this session in epoch milliseconds. 0 means not started, which makes
     * saveSleepRecord skip saving.
     */
    private long startRecordTime;

    /**
     * 录音分贝获取
     */
    private void listenSoundSize() {
        // Sound levels arrive from the recorder and are applied on the UI thread. soundSize keeps
        // the latest value for the wave, and maxSoundSize keeps the loudest since the last minute
        // sample, which AlarmHandler stores and then resets to 0.
        RecordManager.getInstance().setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(final float db) {
                if (_mActivity != null) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            soundSize = db;
                            maxSoundSize = maxSoundSize > soundSize ? maxSoundSize : soundSize;
                        }
                    });
                }
            }
        });
    }

    /**
     * Day this session belongs to, as returned by AlarmUtils.getSleepStartTime; it keys the
     * samples, day records, weather rows and backups.
     */
    private String sleepDay;
    private float soundSize = 0f;
    /**
     * Message code for the one-minute sampling cycle run by AlarmHandler.
     */
    public static final int DATACOLLECTEDWHAT = 1;


    /**
     * Switches to the sounded state. It sends a screen-view with a source value per mode, fetches
     * weather while recording, stops any playing music, and hides the waiting controls and wave.
     * Colours, icons and backgrounds follow the time quantum of the current hour, and the greeting
     * is taken from the time_quantum array at that index. Ringtone and vibration start only when
     * isVibrate is true.
     */
    public void handleAlarmSounded(boolean isVibrate) {
        switch (sleepType) {
            case 0:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.RINGPAGE.getId())
                        .putSourceProperty("2"));
                break;
            case 1:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.RINGPAGE.getId())
                        .putSourceProperty("1"));
                break;
            case 2:
                DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.RINGPAGE.getId())
                        .putSourceProperty("0"));
                break;
        }
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            fetchWeather(); //闹钟时获取实时天气
        }
        NoxMusicPlayer.getInstance().hybridPlayStopAll();
        musicPart.reset();
        darkView.onPause();
        soundBeforeGroup.setVisibility(View.INVISIBLE);
        weatherAnimation.setVisibility(View.INVISIBLE);
        soundedTopIcon.setVisibility(View.VISIBLE);
        soundAfterGroup.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int tag = TimeConvertUtils.getTimeQuantum(hour);
        // Quanta 0 and 3 use the night style and 1 and 2 the day style; any other value leaves the
        // current style unchanged.
        switch (tag) {
            case 0:
            case 3:
                hourMinuteClock.setTextColor(getResources().getColor(R.color.comn_white_text_color));
                timeClock.setTextColor(getResources().getColor(R.color.comn_white_text_color));
                greetView.setTextColor(getResources().getColor(R.color.comn_white_text_color));
                sleepAgainView.setBackgroundResource(R.drawable.shape_blue_bg_24);
                sleepAgainView.setTextColor(getResources().getColor(R.color.comn_white_text_color));
                soundedTopIcon.setImageResource(R.drawable.alarm_night_forground_icon);
                allPartLayout.setBackgroundResource(R.drawable.alarm_sounded_night_bg);
                soundedButtonIcon.setImageResource(R.drawable.alarm_night_icon);
                unlockView.setBackgroundResource(R.drawable.alarm_sound_lock_night_bg);
                unlockView.setSlideImageViewResId(R.drawable.slide_unlock_icon_night);
                unlockView.setRightImageViewResId(R.drawable.slide_unlock_in_icon_night);
                unlockView.setHintTextColor(getResources().getColor(R.color.comn_white_text_color));
                unlockView.setSlideBgResId(R.drawable.unlock_slide_bg_night);
                break;
            case 1:
            case 2:
                hourMinuteClock.setTextColor(getResources().getColor(R.color.white));
                timeClock.setTextColor(getResources().getColor(R.color.white));
                greetView.setTextColor(getResources().getColor(R.color.white));
                sleepAgainView.setTextColor(getResources().getColor(R.color.white));
                sleepAgainView.setBackgroundResource(R.drawable.shape_3fb6d1_20_35dp);
                soundedTopIcon.setImageResource(R.drawable.alarm_daytime_forground_icon);
                soundedButtonIcon.setImageResource(R.drawable.alarm_daytime_icon);
                allPartLayout.setBackgroundResource(R.drawable.alarm_sounded_daytime_bg);
                unlockView.setBackgroundResource(R.drawable.alarm_sound_lock_day_bg);
                unlockView.setSlideImageViewResId(R.drawable.slide_unlock_icon_day);
                unlockView.setRightImageViewResId(R.drawable.slide_unlock_in_icon_day);
                unlockView.setHintTextColor(getResources().getColor(R.color.white));
                unlockView.setSlideBgResId(R.drawable.unlock_slide_bg_day);
                break;
        }
        // For Chinese locales the greeting is indented by three spaces.
        String prefix = Locale.getDefault().getLanguage().startsWith("zh") ? "   " : "";
        greetView.setText(prefix + MyApplication.getContext().getResources().getStringArray(R.array.time_quantum)[tag]);
        // isVibrate is false when initData restores an alarm that already rang, so the screen
        // shows the sounded state silently. shake_model_position 0 plays the ring and vibrates, 1
        // plays the ring only, and 2 only vibrates; any other value starts neither.
        if (isVibrate) {
            int setPos = SPUtils.getInstance().getInt("shake_model_position", 0);
            switch (setPos) {
                case 0://震动+声音
                    playRingtone();
                    startVibration();
                    break;
                case 1://声音
                    playRingtone();
                    break;
                case 2://震动
                    startVibration();
                    break;
            }
        }
    }

    /**
     * 保存午睡记录，不足十分钟则直接退出
     */
    private void saveNapRecord() {
        // Example: a nap from 13:00 to 14:30 is 90 minutes, stored as 1.5 hours added to any nap
        // time already recorded for the day. A nap under ten minutes stores nothing.
        if (System.currentTimeMillis() - startRecordTime < 10 * 60 * 1000) {
            stopAlarmAndExit(false);
        } else {
            SleepQualityStartEndTime oldStartEndTime = SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(sleepDay);
            float napHours = CalculateUtils.divToFloat(System.currentTimeMillis() - startRecordTime, 3.6E6, 1);
            SleepQualityStartEndTime sleepQualityStartEndTime = new SleepQualityStartEndTime();
            // An existing day record is copied field by field, so its night data stays and only
            // the nap length and nap end change. Weather is saved on this path only.
            if (oldStartEndTime != null) {
                sleepQualityStartEndTime.setSleepEvent(oldStartEndTime.getSleepEvent());
                sleepQualityStartEndTime.setSleepMood(oldStartEndTime.getSleepMood());
                sleepQualityStartEndTime.setSleepQuality(oldStartEndTime.getSleepQuality());
                sleepQualityStartEndTime.setDpSleepTime(oldStartEndTime.getDpSleepTime());
                sleepQualityStartEndTime.setEndRecordTamp(oldStartEndTime.getEndRecordTamp());
                sleepQualityStartEndTime.setStartRecordTamp(oldStartEndTime.getStartRecordTamp());
                sleepQualityStartEndTime.setNapEndTimeTemp(System.currentTimeMillis());
                sleepQualityStartEndTime.setSleepDay(sleepDay);
                float oldNapSleepLong = oldStartEndTime.getNapSleepLong();
                sleepQualityStartEndTime.setNapStartTimeTemp(oldStartEndTime.getNapStartTimeTemp());
                sleepQualityStartEndTime.setNapSleepLong(oldNapSleepLong + napHours);
                saveWeatherRecord(sleepQualityStartEndTime);
            } else {
                // With no record yet for the day, a nap-only row is written with mood 1 and the
                // nap start; no sleep quality is set here.
                sleepQualityStartEndTime.setSleepDay(sleepDay);
                sleepQualityStartEndTime.setNapSleepLong(napHours);
                sleepQualityStartEndTime.setNapEndTimeTemp(System.currentTimeMillis());
                sleepQualityStartEndTime.setNapStartTimeTemp(startRecordTime);
                sleepQualityStartEndTime.setSleepMood(1);
            }
            SleepQualityStartEndTimeMgr.insertSleepStartEndTime(sleepQualityStartEndTime);
            SleepQualityCache.updataLocalCache(sleepQualityStartEndTime);
            stopAlarmAndExit(true);
        }
    }

    /**
     * Runs the repeating messages through a weak reference, so a queued message does not keep a
     * destroyed fragment alive. If the fragment is gone, the message is dropped and not reposted.
     * A Handler built with no arguments uses the looper of the thread that creates it.
     */
    public static class AlarmHandler extends Handler {
        private final WeakReference<AlarmFragment> fragmentRef;

        public AlarmHandler(AlarmFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlarmFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // The minute cycle continues only while recording. Each pass first reposts
                    // itself for one minute later, then stores one SleepQuality row with the
                    // loudest level since the previous pass and resets that maximum. Once
                    // recording stops, no repost happens and the cycle ends.
                    case DATACOLLECTEDWHAT:
                        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                            Message message = obtainMessage();
                            message.what = DATACOLLECTEDWHAT;
                            sendMessageDelayed(message, 1000 * 60);
                            SleepQuality sleepQuality = new SleepQuality();
                            sleepQuality.setTimestamp(System.currentTimeMillis());
                            sleepQuality.setAudioValue(fragment.maxSoundSize);
                            sleepQuality.setSleepDay(fragment.sleepDay);
                            sleepQuality.setStartSleepTime(fragment.startRecordTime);
                            SleepQualityMgr.insertSleepQuality(sleepQuality);
                            fragment.maxSoundSize = 0;
                        }
                        break;
                    case NOISEDETECTIONHANDLE:
                        // The wave gets the latest level times 1.5, truncated to int; 40.3 becomes
                        // 60, for example. Naps skip the wave update, but the one-second cycle
                        // still reposts.
                        if (fragment.sleepType != 1) {//不是小睡模式
                            fragment.voiceLineView.setVolume((int) (fragment.soundSize * 1.5));
                        }
                        Message message1 = obtainMessage();
                        message1.what = NOISEDETECTIONHANDLE;
                        sendMessageDelayed(message1, 1000);
                        break;
                }
            }
        }
    }

    /**
     * 播放闹钟音乐
     */
    private void playRingtone() {
        // Reads the chosen ring from AlarmMusicUtil and starts it with a rising volume. A custom
        // flag of "0" plays a built-in ring by name; any other value, including a missing one,
        // plays from the stored url.
        HashMap<String, String> ringingMap = AlarmMusicUtil.getRingingMap(getContext());
        String ring_name = ringingMap.get("key_ring_name");
        String ring_url = ringingMap.get("key_ring_rul");
        String ring_is_custom = ringingMap.get("key_ring_is_custom");
        RingingPlayer.getInstance().setVolumeFromLowToHight();
        if ("0".equals(ring_is_custom)) {//默认音频播放
            RingingPlayer.getInstance().startRingingPlayWithName(ring_name);
        } else {//自定义音频播放
            RingingPlayer.getInstance().startRingingPlayWithUrl(ring_url);
        }
    }

    /**
     * 停止播放闹钟音乐
     */
    private void stopRingtone() {
        RingingPlayer.getInstance().stopRingingPlay();
    }

    /**
     * Registers with EventBus only if not already registered, reads the arguments written by
     * newInstance and binds the views; initMusicViews runs before initAlarmViews.
     */
    @Override
    public void init(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            this.sleepType = getArguments().getInt("sleep_type", 0);
            // getBoolean without a default reads a missing key as false.
            this.ifRecord = getArguments().getBoolean("if_record");
            this.sleepNoteEvent = getArguments().getString("sleep_note_event");
        }
        allPartLayout = view.findViewById(R.id.all_part_ll);
        soundBeforeGroup = view.findViewById(R.id.alarm_sound_before_group);
        soundAfterGroup = view.findViewById(R.id.alarm_sound_after_group);
        hourMinuteClock = view.findViewById(R.id.alarm_hour_minute_tv);
        timeClock = view.findViewById(R.id.time_tc);
        initMusicViews(view);
        initAlarmViews(view);
    }

    /**
     * On recreation the saved session values replace the arguments; on a fresh start the sleep
     * start is marked now. It then binds the filter service, listens to activity touches and sets
     * the sleeping flag. Outside naps it starts shake and sound-level watching, while naps read
     * their wake time instead. Finally it starts recording if asked and shows the waiting state.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ifRecord = savedInstanceState.getBoolean("alarm_ifRecord", ifRecord);
            sleepType = savedInstanceState.getInt("sleep_type", sleepType);
            // The keys mirror onSaveInstanceState: sleepDay travels under alarm_startRecordTime
            // and startRecordTime under alarm_tempStartRecordTime, so both places must change
            // together.
            sleepDay = savedInstanceState.getString("alarm_startRecordTime", sleepDay);
            startRecordTime = savedInstanceState.getLong("alarm_tempStartRecordTime", startRecordTime);
        } else {
            markSleepStart();
        }
        Intent intent = new Intent(_mActivity, FloatWindowService.class);
        _mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        ((AlarmActivity) _mActivity).registerFragmentTouchListener(fragmentTouchListener);//添加监听
        MyApplication.isSleeping = true;//标记为正在睡眠状态
        if (sleepType != 1) {//非小睡模式
            initPhoneDetection();
            listenSoundSize();
        }else {
            napAwakeTime = SPUtils.getInstance().getLong("nap_awake_tiem", 0);
        }
        // start record voice
        if (ifRecord) {
            startRecording();
        } else {
            permissionPart.setVisibility(View.GONE);
        }
        // Cleared so that the next AlarmRing event is acted on.
        alarmHandled = false;
        showAlarmState(false);
        // After recreation, if the saved alarm time alarm_time_long has already passed, the
        // sounded state is shown again without ringtone or vibration. SPUtils returns -1 for a
        // missing key, which also counts as passed.
        if (savedInstanceState != null && System.currentTimeMillis() >= SPUtils.getInstance().getLong("alarm_time_long")) {
            handleAlarmSounded(false);
        }
        WidgetUtils.refreshWidgetData(getContext());//刷新widget数据
    }

    /**
     * Plays the stored music with id 10000 through playSingleMusic with an argument of 30; nothing
     * happens if HelpMusicMgr has no such entry.
     */
    private void playTryMusic() {
        AssistantVoList listBean = HelpMusicMgr.queryMusicsById(10000L);
        if (listBean == null) {
            return;
        }
        //播放雨声音乐
        NoxMusicPlayer.getInstance().playSingleMusic(listBean, 30);
    }

    /**
     * Asks for the wake-up mood before saving a night record. Weather is shown only if a fetch
     * succeeded, and any error while formatting the temperature difference is ignored, which
     * leaves that text unset.
     */
    private void showMoodDialog() {
        if (getContext() == null) {
            return;
        }
        MoodDialog dialog = new MoodDialog(getContext());
        ConstraintLayout weatherPart = dialog.getView(R.id.mood_dialog_weather_part);
        if (weatherInfo != null) {//有天气数据则显示，没有天气信息则显示GONE
            weatherPart.setVisibility(View.VISIBLE);
            ImageView weatherTypeView = dialog.getView(R.id.mood_item_type_iv);
            TextView weatherNameView = dialog.getView(R.id.mood_item_type_tv);
            TextView weatherTempView = dialog.getView(R.id.mood_item_t_tv);
            TextView weatherAvgTempView = dialog.getView(R.id.mood_item_avg_t_tv);
            weatherTypeView.setImageResource(WeatherUtil.INSTANCE.getWeatherIconId(weatherInfo.getWeatherType()));
            weatherNameView.setText(WeatherUtil.INSTANCE.getWeatherName(weatherInfo.getWeatherType()));
            weatherTempView.setText(weatherInfo.getDayTempMin() + MyApplication.getContext().getString(R.string.temperature_unit) + "-" +
                    weatherInfo.getDayTempMax() + MyApplication.getContext().getString(R.string.temperature_unit));
            try {
                float difTemp = weatherInfo.getDayTempDiff();
                // A non-negative difference uses the avg_temperature text; a negative one shows
                // its absolute value with avg_temperature_low, so -2.5 shows as 2.5.
                if (difTemp >= 0) {
                    weatherAvgTempView.setText(MyApplication.getContext().getString(R.string.avg_temperature, String.valueOf(difTemp)));
                } else {
                    weatherAvgTempView.setText(MyApplication.getContext().getString(R.string.avg_temperature_low, String.valueOf(Math.abs(difTemp))));
                }
            } catch (Exception e) {
            }
        } else {
            weatherPart.setVisibility(View.GONE);
        }
        dialog.getView(R.id.awake_mood_bg_part_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_MOOD.getId(), new BundleWrapper().putWhichProperty("0"));
                saveSleepRecord(0);
            }
        });
        dialog.initRecycleView();
        dialog.setOnMoodItemClickListener(new MoodDialog.OnMoodItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // Positions 0, 1 and 2 are logged as 3, 2 and 1; other positions log nothing but
                // are still saved.
                switch (position) {
                    case 0:
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_MOOD.getId(), new BundleWrapper().putWhichProperty("3"));
                        break;
                    case 1:
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_MOOD.getId(), new BundleWrapper().putWhichProperty("2"));
                        break;
                    case 2:
                        DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_MOOD.getId(), new BundleWrapper().putWhichProperty("1"));
                        break;
                }
                saveSleepRecord(position + 1);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (darkView != null) {
                    darkView.resume();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                darkView.onPause();
            }
        });
        dialog.show();
    }

    /**
     * Only keeps the bound service; a disconnect leaves the last reference in place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            floatWindowService = ((FloatWindowService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Tagged note ids for this session, as a string that SleepNoteUtils.getNoteIdsArray parses;
     * empty when no note was chosen.
     */
    private String sleepNoteEvent = "";

    /**
     * Counts down from now to napAwakeTime. At zero it cancels the scheduled alarm and shows the
     * sounded state with sound, so the nap rings from this screen. Any running countdown is
     * cancelled first, so two never run at once.
     */
    private void startCountdown() {
        hintTimeView.cancel();
        hintTimeView.beginCutDown((napAwakeTime - System.currentTimeMillis()), new CountdownView.CutDownEndListener() {
            @Override
            public void finish() {
                AlarmSingleton.getInstance().cancelAlarm();
                handleAlarmSounded(true);
            }

            @Override
            public void setText(TextView textView, long time) {
                textView.setText(MyApplication.getContext().getString(R.string.time_after_sound, TimeConvertUtils.toTimeStr(time)));
            }
        });
    }

    /**
     * Nap wake time in epoch milliseconds; read from nap_awake_tiem for naps and moved forward by
     * snoozeAlarm.
     */
    private long napAwakeTime;

    /**
     * Called when the playing sound changes, so the scene follows it.
     */
    @Override
    public void musicChange(long firstId) {
        updateWeatherAnimation(firstId);
    }

    /**
     * Id 1 opens the help music screen, 164 the album list and any other id the topic list, each
     * logged with its own source value.
     */
    @Override
    public void musicClick(long id) {
        if (id == 1) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_SLEEPMUSIC.getId(), new BundleWrapper().putSourceProperty("2"));
            this.openHelpMusic();
        } else if (id == 164) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_SLEEPMUSIC.getId(), new BundleWrapper().putSourceProperty("1"));
            this.openAlbumList();
        } else {
            DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_SLEEPMUSIC.getId(), new BundleWrapper().putSourceProperty("0"));
            this.openTopicList();
        }
    }

    private void openHelpMusic() {
        HelpMusicConfig.refreshHelpMusicNewTag();
        BarUtils.setStatusBarColor(_mActivity, getResources().getColor(R.color.comn_bg_color));
        start(HelpMusicFragment.newInstance(99L, 3, "0"));
    }

    /**
     * Because && binds tighter than ||, the album tab opens when help music is playing, when
     * nothing plays, or when the playing album category is neither 164 nor 165. Only music from
     * those two categories reopens its own album detail.
     */
    private void openAlbumList() {
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic() || !NoxMusicPlayer.getInstance().isPlaying() ||
                NoxMusicPlayer.getInstance().getAlbumCategoryId() != 164L && NoxMusicPlayer.getInstance().getAlbumCategoryId() != 165L) {
            start(AlbumTabFragment.newInstance(164L, "0"));
            return;
        }
        start(AlbumDetailListFragment.newInstance(NoxMusicPlayer.getInstance().getAlbumCategoryId(), NoxMusicPlayer.getInstance().getAlbumId(), NoxMusicPlayer.getInstance().getAlbumIsVip()));
    }

    /**
     * status true means the dark overlay is on: the wave is hidden while recording and the scene
     * is paused. false shows and resumes them.
     */
    @Override
    public void onChange(boolean status) {
        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            voiceLineView.setVisibility(status ? View.GONE : View.VISIBLE);
        }
        if (status) {//锁屏
            if (weatherAnimation.isAnimating()) {
                weatherAnimation.pauseAnimation();
            }
        } else {
            if (!weatherAnimation.isAnimating()) {
                weatherAnimation.resumeAnimation();
            }
        }
    }

    /**
     * Fast repeated clicks on the same view are dropped by ClickUtil. Snoozing also resumes the
     * dark overlay.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sleep_again_tv:
                darkView.resume();
                DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_SNOOZE);
                snoozeAlarm();
                break;
            case R.id.alarm_permission_ignore_tv:
                permissionPart.setVisibility(View.GONE);
                break;
            case R.id.listen_music_iv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.RECORDPAGE_TRYRAINMUSIC);
                playTryMusic();
                SPUtils.getInstance().put("show_try_music", false);
                listenMusicIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Releases what setup acquired: the touch listener, EventBus, the battery receiver, the
     * sleeping flag, the shake sensor, recorder listeners, queued handler messages, the music part
     * and the tick receiver, then refreshes the widget. Removing both message codes stops the
     * repeating cycles.
     */
    @Override
    public void onDestroy() {
        ((AlarmActivity) _mActivity).unRegisterFragmentTouchListener(fragmentTouchListener);//移除监听
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (batteryReceiver != null && receiverRegistered) {
            receiverRegistered = false;
            _mActivity.unregisterReceiver(batteryReceiver);
        }
        MyApplication.isSleeping = false;//标记结束睡眠
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
        RecordManager.getInstance().setRecordSoundSizeListener(null);
        RecordManager.getInstance().setRecordStateListener(null);
        if (handler != null && handler.hasMessages(DATACOLLECTEDWHAT)) {
            handler.removeMessages(DATACOLLECTEDWHAT);
        }
        if (handler != null && handler.hasMessages(NOISEDETECTIONHANDLE)) {
            handler.removeMessages(NOISEDETECTIONHANDLE);
        }
        musicPart.onDestory();
        getContext().unregisterReceiver(timeTickReceiver);
        WidgetUtils.refreshWidgetData(getContext());//刷新widget数据
    }


    /**
     * Handles AlarmRing on the main thread. alarmHandled makes repeated posts do nothing until
     * snoozeAlarm or initData clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(AlarmRing alarmRing) {
        if (alarmRing != null && !alarmHandled) {
            alarmHandled = true;
            handleAlarmSounded(true);
        }
    }

    /**
     * Created in initMusicViews; the null checks in startRecording and onDestroy cover the case
     * where it was never created.
     */
    private AlarmHandler handler;
    /**
     * Loudest level since the last minute sample; written on the UI thread by the sound listener
     * and reset by AlarmHandler.
     */
    private float maxSoundSize;

    /**
     * A hidden fragment pauses the overlay, which resumes when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            darkView.onPause();
        } else {
            darkView.resume();
        }
    }

    /**
     * Nap countdowns restart on every resume, so the text matches napAwakeTime after the screen
     * was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.RECORDPAGE.getId()));
        if (sleepType == 1 && hintTimeView != null) {
            startCountdown();
        }
    }

    /**
     * Saves the values that initData restores; the key names are explained there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("alarm_ifRecord", ifRecord);
        outState.putInt("sleep_type", sleepType);
        outState.putString("alarm_startRecordTime", sleepDay);
        outState.putLong("alarm_tempStartRecordTime", startRecordTime);
    }

    @Override
    public void onSlide(int viewLeft) {

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Status bar colour 0 is fully transparent.
        BarUtils.setStatusBarColor(_mActivity, 0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes the new-music badge when the screen comes back, for example after
        // openHelpMusic called HelpMusicConfig.refreshHelpMusicNewTag.
        musicPart.setHelpMusicNewTag(HelpMusicConfig.getIfNewHelpMusic());
    }

    /**
     * Press on the finish button: holding for three seconds calls dismissAlarm(false), and lifting
     * or cancelling earlier stops the countdown and hides it. While recording, weather is fetched
     * when the press starts, so it may be ready for the mood dialog. Returning false lets the view
     * still process the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                fetchWeather(); //用户手动停止时获取实时天气
            }
            pressCountdownView.setVisibility(View.VISIBLE);
            pressCountdownView.beginCutDown(3 * 1000, new CountdownView.CutDownEndListener() {
                @Override
                public void finish() {
                    dismissAlarm(false);
                }

                @Override
                public void setText(TextView textView, long time) {
                    // Shows whole seconds left, so 2400 ms shows as 2.
                    textView.setText(String.valueOf(time / 1000));
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressCountdownView.cancel();
            pressCountdownView.setVisibility(View.INVISIBLE);
        }
        return false;
    }


    @Override
    public void onUnlocked() {
        // A slide unlock logs the wake time as HH:mm and dismisses with isUnlock true, which also
        // closes the screen filter.
        DataAnalytics.getInstance().sendEventLog(EventProperty.RINGPAGE_WAKEUP.getId(), new BundleWrapper().putTimeProperty(TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm")));
        dismissAlarm(true);
    }

    /**
     * The topic list opens unless music from category 0 is playing and it is not help music; in
     * that case the playing album's topic detail opens.
     */
    private void openTopicList() {
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic() || !NoxMusicPlayer.getInstance().isPlaying() ||
                NoxMusicPlayer.getInstance().getAlbumCategoryId() != 0) {
            start(TopicListFragment.newInstance());
            return;
        }
        start(TopicDetailListFragment.newInstance(NoxMusicPlayer.getInstance().getAlbumId()));
    }

    private ImageView listenMusicIcon;
    /**
     * True once the current ring was handled; it keeps duplicate AlarmRing events from restarting
     * the sound.
     */
    private boolean alarmHandled = false;

    /**
     * Vibrates in a loop: wait 500 ms, vibrate 1000, wait 500, vibrate 1000, then repeat from
     * index 0 until stopVibration cancels it.
     */
    private void startVibration() {
        long[] pattern = {500, 1000, 500, 1000};
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(pattern, 0);
    }

    private Vibrator vibrator;

    /**
     * Fetches the service if needed, so cancelling also works after the field was cleared, then
     * drops the reference. It does nothing when no context is attached.
     */
    private void stopVibration() {
        if (getContext() == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        vibrator = null;
    }


    /**
     * Stops the sound, reschedules the alarm for now plus the snooze minutes and returns to the
     * waiting state. Example: at 07:00 with 10 snooze minutes, the alarm is set for 07:10. Naps
     * store the time in napAwakeTime. Other modes also persist alarm_time_long and the hour and
     * minute, but only when millis2HoursAndMinute yields two parts; otherwise no alarm is set.
     */
    private void snoozeAlarm() {
        alarmHandled = false;
        stopVibration();
        stopRingtone();
        long mills = System.currentTimeMillis() + SettingUtils.getPutoffMinute() * 60 * 1000;
        if (sleepType == 1) {
            napAwakeTime = mills;
            AlarmSingleton.getInstance().setAlarm(mills, _mActivity);
        } else {
            String[] hourAndMin = TimeConvertUtils.millis2HoursAndMinute(mills);
            int hour, min;
            if (hourAndMin != null && hourAndMin.length == 2) {
                AlarmSingleton.getInstance().setAlarm(mills, _mActivity);
                SPUtils.getInstance().put("alarm_time_long", mills);
                hour = Integer.valueOf(hourAndMin[0]);
                min = Integer.valueOf(hourAndMin[1]);
                AlarmUtils.putAlarmTime(hour, min);
                AlarmUtils.putRealityAlarmTime(hour, min);
            }
        }
        showAlarmState(true);
    }

    /**
     * Alarm time from preferences, reloaded by showAlarmState; -1 when none is stored.
     */
    private int alarmHour;
    private int alarmMinute;

    /**
     * Receives the system minute tick while registered. That tick reaches only receivers
     * registered in code, which is how initMusicViews registers this one.
     */
    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK://监听时间变化
                    WidgetUtils.refreshWidgetData(getContext());
                    break;
            }
        }
    }
}
