/*
 * Shows one night's sleep report inside a nested fragment: a quality ring and score, a two-column
 * grid of four figures, an audio-value line chart, mood, nap time, weather and sleep notes. All
 * input comes through the argument bundle built by newInstance and is read once in onLazyInitView,
 * which fills the public fields that the other methods then read and update. When sleepQuality is
 * above zero, it loads weather from WeatherMgr, asks ReportDataViewModel for per-sample quality
 * rows and draws them through a LiveData observer; otherwise it shows "--" placeholders and a
 * no-data label. Mood and nap edits made in dialogs are written back keyed by sleepDay. An
 * EventBus subscription reloads the weather block, and shareReport renders the report card to a
 * bitmap for sharing.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ReportDataInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.WeatherEventRefresh;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;
import com.ralrilor.app.sleeptheory.sql.dao.Weather;
import com.ralrilor.app.sleeptheory.sql.manager.SleepNoteMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.sql.manager.WeatherMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.report.adapter.ReportDataContentAdapter;
import com.ralrilor.app.sleeptheory.ui.report.viewmodel.ReportDataViewModel;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.widget.arc.ColorfulRingProgressView;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.MoodDialog;
import com.ralrilor.app.sleeptheory.ui.widget.note.FlowLayout;
import com.ralrilor.app.sleeptheory.ui.widget.noxchart.NoxReportLineChart;
import com.ralrilor.app.sleeptheory.utils.AlarmUtils;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.NapTimeSelectDialog;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;
import com.ralrilor.app.sleeptheory.utils.ShareUtil;
import com.ralrilor.app.sleeptheory.utils.SleepNoteUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.ViewToImageHelper;
import com.ralrilor.app.sleeptheory.utils.WeatherUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.share.ShareMedia;
import com.gartelin.sharebase.share.sharecell.ImageCell;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;


/**
 * The public fields sleepQuality, sleepMood, sleepDay and sleepEventIds, set in onLazyInitView,
 * decide which parts the other methods show or hide.
 */
public class ReportDataFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout influencePart;
    public ColorfulRingProgressView sleepQualityRing;
    public RecyclerView reportRecyclerView;
    public NoxReportLineChart lineChart;
    public ConstraintLayout loadingView;
    public TextView sleepQualityText, sleepQualityStrText;
    public TextView sleepQualityDescText;
    public ImageView sleepQualityIcon;
    public ImageView chartHelpIcon;

    /**
     * Shown in the grid's second cell, rounded half up to one decimal.
     */
    public double dpSleepTime;
    /**
     * Start and end of recording in epoch milliseconds; they feed the duration cell and the HH:mm
     * cells, and the start also keys the view model query.
     */
    public long startRecordTamp;
    public long endRecordTamp;
    /**
     * Above zero counts as a recorded night and unlocks weather, chart and mood editing; the ring
     * clamps negatives to 0.
     */
    public int sleepQuality;

    /**
     * 0 means no mood chosen; 1 to 3 come from the mood dialog as list position plus one.
     */
    public int sleepMood;

    public View shareContentView;
    public ArrayList<ReportDataInfo> reportDataInfos;
    public ReportDataContentAdapter contentAdapter;
    /**
     * Day key used to look up weather and to persist mood and nap edits; empty when the argument
     * is missing.
     */
    public String sleepDay;

    /**
     * Nap length in hours, shown with one decimal by setNapTimeText.
     */
    public float napSleepTimeLong;
    public TextView napTimeText;

    // 设置小睡梦时间弹框
    public NapTimeSelectDialog napTimeDialog;

    /**
     * Placeholder for every figure when there is no recorded night.
     */
    public static final String DEFAULT_VALUE = "--";

    public ReportDataViewModel viewModel;
    /**
     * -1 means there is no earlier night to compare with, which hides the trend arrow.
     */
    public int lastDaySleepQuality;
    public Weather weather;

    public ImageView weatherIcon;
    public TextView weatherContentText;
    public ImageView moodIcon;
    /**
     * Encoded note id list parsed by SleepNoteUtils; an empty string means no notes are shown.
     */
    public String sleepEventIds;
    public FlowLayout noteFlowLayout;
    public View permissionRequestPart;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_data;
    }

    @Override
    public void init(View view) {
        loadingView = view.findViewById(R.id.report_loading);
        shareContentView = view.findViewById(R.id.cl_share_part);
        lineChart = view.findViewById(R.id.report_line_chart);
        sleepQualityRing = view.findViewById(R.id.pandect_sleep_quality_crpv);
        sleepQualityText = view.findViewById(R.id.vp_item_sleep_quality_tv);
        // Placeholder text and gray colour stay until refreshView switches to the score and white
        // text, which only happens for a recorded night.
        sleepQualityText.setText(DEFAULT_VALUE);
        sleepQualityText.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray_color));
        sleepQualityIcon = view.findViewById(R.id.vp_item_sleep_quality_iv);
        sleepQualityStrText = view.findViewById(R.id.vp_item_sleep_quality_str_tv);
        sleepQualityStrText.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray_color));
        sleepQualityDescText = view.findViewById(R.id.vp_item_sleep_quality_desc_tv);
        moodIcon = view.findViewById(R.id.vp_item_icon_iv1);
        // The mood icon, both nap views and the chart help icon all route to onClick below.
        moodIcon.setOnClickListener(this);
        napTimeText = view.findViewById(R.id.report_data_nap_time_tv);
        napTimeText.setOnClickListener(this);
        view.findViewById(R.id.report_data_nap_time_title_tv).setOnClickListener(this);
        reportRecyclerView = view.findViewById(R.id.report_data_rv);

        chartHelpIcon = view.findViewById(R.id.chart_help_iv);
        noteFlowLayout = view.findViewById(R.id.vp_item_note_content_fl);
        permissionRequestPart = view.findViewById(R.id.vp_item_permission_request_part);
        weatherIcon = view.findViewById(R.id.vp_item_weather_icon_iv);
        weatherContentText = view.findViewById(R.id.vp_item_weather_content_tv);
        influencePart = view.findViewById(R.id.vp_item_influence_part);
        chartHelpIcon.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Walks exactly three parent levels up and casts; the fragment must sit three levels below a
     * MainFragment, else a NullPointerException or ClassCastException is thrown.
     */
    public final MainFragment getMainFragment() {
        return (MainFragment) getParentFragment().getParentFragment().getParentFragment();
    }

    /**
     * The keys written here must match the ones read in onLazyInitView letter for letter,
     * including the capitalized "StartRecordTamp"; a renamed key silently yields the default on
     * read.
     */
    public static ReportDataFragment newInstance(String sleepEventIds, float napSleepTimeLong, String sleepDay, double dpSleepTime, long endRecordTamp, int sleepQuality,
                                                 long startRecordTamp, int lastDaySleepQuality, int sleepMood) {
        ReportDataFragment fragment = new ReportDataFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("nap_sleep_time_long", napSleepTimeLong);
        bundle.putString("sleepDay", sleepDay);
        bundle.putDouble("dp_sleep_time", dpSleepTime);
        bundle.putLong("end_record_tamp", endRecordTamp);
        bundle.putInt("sleepQuality", sleepQuality);
        bundle.putLong("StartRecordTamp", startRecordTamp);
        bundle.putInt("lastDaySleepQuality", lastDaySleepQuality);
        bundle.putInt("sleep_mood", sleepMood);
        bundle.putString("sleep_event_ids", sleepEventIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click too soon after the previous one on the same view id is dropped, but it is still
        // passed to the click tracker, so each click is tracked once on either path.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.report_data_nap_time_tv:
            case R.id.report_data_nap_time_title_tv:
                showNapTimeDialog();
                break;
            case R.id.vp_item_icon_iv1:
                // Mood can only be edited for a recorded night; with no score the icon ignores
                // taps.
                if (sleepQuality > 0) {
                    showMoodDialog();
                }
                break;
            case R.id.chart_help_iv:
                openWebView(WebViewFragment.newInstance(Constant.Urls.REPORT_CHART_EXPLAN));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void openWebView(WebViewFragment webViewFragment) {
        // The web page opens as a sibling on MainFragment's stack rather than inside this nested
        // fragment.
        getMainFragment().startBrotherFragment(webViewFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onLazyInitView; the check skips unregistering when lazy
        // init never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The loading overlay is shown at the start and dismissed at the end of this method,
        // bracketing the whole setup.
        showLoadingView();
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // lazy init.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            dpSleepTime = getArguments().getDouble("dp_sleep_time");
            endRecordTamp = getArguments().getLong("end_record_tamp");
            sleepQuality = getArguments().getInt("sleepQuality");
            startRecordTamp = getArguments().getLong("StartRecordTamp");
            // These defaults apply only when a key is absent; newInstance always writes every key.
            lastDaySleepQuality = getArguments().getInt("lastDaySleepQuality", -1);
            sleepMood = getArguments().getInt("sleep_mood", 0);
            sleepDay = getArguments().getString("sleepDay", "");
            napSleepTimeLong = getArguments().getFloat("nap_sleep_time_long", 0);
            sleepEventIds = getArguments().getString("sleep_event_ids", "");
        }

        // Two columns with vertical scrolling disabled, so the four cells lay out as two rows of
        // two and the grid itself never scrolls.
        reportRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reportDataInfos = new ArrayList<>();
        contentAdapter = new ReportDataContentAdapter();
        // A score of zero or below is treated as no recorded night: no weather, no view model, no
        // chart.
        if (sleepQuality > 0) {
            weather = WeatherMgr.getWeatherByDate(sleepDay);
            updateWeather(weather);
            // The observer is tied to this fragment's lifecycle and is attached here, before
            // refreshView starts the query that feeds it.
            viewModel = ViewModelProviders.of(this).get(ReportDataViewModel.class);
            viewModel.getSleepQualityLiveData().observe(this, new Observer<List<SleepQualityResult>>() {
                @Override
                public void onChanged(List<SleepQualityResult> sleepQualityResults) {
                    // Null or empty results leave the chart as it was.
                    if (sleepQualityResults != null && !sleepQualityResults.isEmpty()) {
                        updateChart(sleepQualityResults);
                    }
                }
            });

            // Cell order with its code: duration in hours between start and end, dpSleepTime,
            // start time, end time; the grid fills row by row, so duration and dpSleepTime share
            // the first row.
            reportDataInfos.add(new ReportDataInfo(String.valueOf(TimeConvertUtils.millisToUnits(startRecordTamp, endRecordTamp, 60 * 60 * 1000)), 1));
            // For example 6.25 becomes "6.3" and 7.0 becomes "7.0"; BigDecimal built from a double
            // keeps its exact binary value before rounding.
            reportDataInfos.add(new ReportDataInfo(new BigDecimal(dpSleepTime).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), 3));
            // Formatted with the device's default time zone and locale, using a new formatter on
            // each call.
            reportDataInfos.add(new ReportDataInfo(TimeUtils.millis2String(startRecordTamp, new SimpleDateFormat("HH:mm")), 2));
            reportDataInfos.add(new ReportDataInfo(TimeUtils.millis2String(endRecordTamp, new SimpleDateFormat("HH:mm")), 4));

            refreshView();
        } else {
            // Same four codes in the same order, so the grid keeps its shape with "--" in each
            // cell.
            reportDataInfos.add(new ReportDataInfo(DEFAULT_VALUE, 1));
            reportDataInfos.add(new ReportDataInfo(DEFAULT_VALUE, 3));
            reportDataInfos.add(new ReportDataInfo(DEFAULT_VALUE, 2));
            reportDataInfos.add(new ReportDataInfo(DEFAULT_VALUE, 4));
            sleepQualityStrText.setText(R.string.no_data_night_report);
        }
        contentAdapter.setNewData(reportDataInfos);
        reportRecyclerView.setAdapter(contentAdapter);

        // Negative scores are clamped to 0 for the ring.
        sleepQualityRing.setPercent(Float.valueOf(sleepQuality >= 0 ? sleepQuality : 0));
        // Nap text is set in both branches, so a nap can be shown even without a recorded night.
        setNapTimeText(napSleepTimeLong);
        dismissLoadingView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherRefresh(WeatherEventRefresh ev) {
        // Runs on the main thread and reloads the weather block from the database only when a day
        // key is known; this also runs for a no-data report, which never loaded weather during
        // setup.
        if (ev != null) {
            if (!TextUtils.isEmpty(sleepDay)) {
                weather = WeatherMgr.getWeatherByDate(sleepDay);
                updateWeather(weather);
            }
        }
    }

    public final void refreshView() {
        if (viewModel != null) {
            // Starts the per-sample query; its results reach updateChart through the observer
            // attached in onLazyInitView.
            viewModel.getSqlPerSleepQualityData(startRecordTamp);
        }
        sleepQualityText.setText(String.valueOf(sleepQuality));
        sleepQualityText.setTextColor(ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
        // The trend arrow compares with the previous night: 80 after 72 shows the up icon, 65
        // after 72 the down icon, and an equal score or the -1 sentinel hides it. INVISIBLE keeps
        // the arrow's space in the layout.
        if (lastDaySleepQuality != -1) {
            if (lastDaySleepQuality != sleepQuality) {
                if (sleepQuality > lastDaySleepQuality) {
                    sleepQualityIcon.setVisibility(View.VISIBLE);
                    sleepQualityIcon.setImageResource(R.drawable.sleep_quality_up_icon);
                } else {
                    sleepQualityIcon.setVisibility(View.VISIBLE);
                    sleepQualityIcon.setImageResource(R.drawable.sleep_quality_down_icon);
                }
            } else {
                sleepQualityIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            sleepQualityIcon.setVisibility(View.INVISIBLE);
        }
        sleepQualityStrText.setTextColor(ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
        // AlarmUtils maps the score to a string resource id, whose text fills the sleep_result
        // format.
        sleepQualityStrText.setText(_mActivity.getString(R.string.sleep_result, _mActivity.getString(AlarmUtils.getSleepResult(sleepQuality))));
        updateMoodView();
    }

    public final void updateChart(List<SleepQualityResult> sleepQualityResults) {
        if (sleepQualityResults != null && !sleepQualityResults.isEmpty()) {
            // LinkedHashMap keeps the rows in query order; a repeated timestamp keeps its first
            // position but takes the later audio value.
            LinkedHashMap<Long, Float> resutlDatas = new LinkedHashMap<>();
            for (SleepQualityResult item : sleepQualityResults) {
                resutlDatas.put(item.getTimestamp(), item.getAudioValue());
            }
            lineChart.setData(resutlDatas);
        }
    }

    public final void showMoodDialog() {
        // A new dialog is built on every tap, so its listeners carry no state between openings.
        MoodDialog moodDialog = new MoodDialog(getContext());
        TextView titleText = moodDialog.getView(R.id.mood_item_title_tv);
        titleText.setText(MyApplication.getContext().getString(R.string.awake_mood_change));
        ConstraintLayout moodDailogLayout = moodDialog.getView(R.id.awake_mood_bg_part_cl);
        // The background is fully transparent, and a tap anywhere on this layout acts as cancel.
        moodDailogLayout.setBackgroundColor(Color.parseColor("#00000000"));
        ConstraintLayout moodDialogWeatherPart = moodDialog.getView(R.id.mood_dialog_weather_part);
        // The dialog's weather part is hidden in this use of the dialog.
        moodDialogWeatherPart.setVisibility(View.GONE);
        moodDailogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //报表页--> 手动编辑-->取消
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_EDITMOOD.getId(),
                        new BundleWrapper().putSourceProperty("0"));
                moodDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        moodDialog.initRecycleView();
        moodDialog.setOnMoodItemClickListener(new MoodDialog.OnMoodItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0, 1 and 2 are logged with source values "3", "2" and "1", the reverse
                // of the stored mood; any other position logs nothing but still sets the mood.
                switch (position) {
                    case 0:
                        //报表页-->手动编辑
                        DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_EDITMOOD.getId(),
                                new BundleWrapper().putSourceProperty("3"));
                        break;
                    case 1:
                        //报表页-->手动编辑
                        DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_EDITMOOD.getId(),
                                new BundleWrapper().putSourceProperty("2"));

                        break;
                    case 2:
                        //报表页-->手动编辑
                        DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_EDITMOOD.getId(),
                                new BundleWrapper().putSourceProperty("1"));
                        break;
                }
                // Position 0 becomes mood 1, matching the cases in updateMoodView; the new mood is
                // shown first and then written to the cache and the database for sleepDay.
                sleepMood = position + 1;
                updateMoodView();
                SleepQualityCache.updataHasReportData(sleepDay, sleepMood);
                SleepQualityStartEndTimeMgr.updataMood(sleepMood, sleepDay);
                moodDialog.dismiss();
            }
        });
        moodDialog.show();
    }

    public final void showNapTimeDialog() {
        // The dialog and its listener are created once and reused on later taps.
        if (napTimeDialog == null) {
            napTimeDialog = new NapTimeSelectDialog(_mActivity, new NapTimeSelectDialog.SelectedTimeListener() {
                @Override
                public void selectedTime(@NotNull String hours, @NotNull String minutes) {
                    //报表页-->编辑时间
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_EDITSNAPTIME);
                    // Both strings must hold integers, else Integer.valueOf throws; the minutes
                    // are divided by 60 through CalculateUtils at scale 1 and added to the hours,
                    // so the result is in hours.
                    float nap = Integer.valueOf(hours) + CalculateUtils.divToFloat(Double.valueOf(minutes), 60.0, 1);
                    setNapTimeText(nap);
                    SleepQualityCache.updataNapTime(sleepDay, nap);
                }
            });
        }
        // Preselects values stored in SharedPreferences, defaulting to 0 hours and 30 minutes.
        napTimeDialog.dialogShow(SPUtils.getInstance().getInt("nap_hour", 0), SPUtils.getInstance().getInt("nap_minter", 30), true);
    }

    public final void setNapTimeText(float napTime) {
        if (napTime > 0) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1.25 shows "1.3h" and 2 shows
            // "2.0h"; zero or negative values show "0h".
            BigDecimal bigDecimal = new BigDecimal(napTime).setScale(1, 4);
            napTimeText.setText(bigDecimal.toString() + "h");
        } else {
            napTimeText.setText("0h");
        }
    }

    public final void updateWeather(Weather weather) {
        // The result is compared with 1 and -1 below; the click listener captures this value, so
        // it stays as read here until updateWeather runs again.
        int permissionState = PermissionChecker.check("FOREGROUND_LOCATION");
        // The whole influence block is hidden only when the state is 1, there is no weather row
        // for the day and there are no notes; any other mix shows it.
        if(permissionState == 1 && weather == null && TextUtils.isEmpty(sleepEventIds)){
            influencePart.setVisibility(View.GONE);
        }else{
            influencePart.setVisibility(View.VISIBLE);
            // The request row shows for any state other than 1; the weather row is the icon's
            // parent and needs both a weather row and state 1.
            permissionRequestPart.setVisibility(permissionState == 1 ? View.GONE : View.VISIBLE);
            ((View) weatherIcon.getParent()).setVisibility(weather != null && permissionState == 1 ? View.VISIBLE : View.GONE);
            permissionRequestPart.setOnClickListener(v -> {
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_WEATHERAUTH);
                // State -1 starts a permission request with a listener bound to this fragment; any
                // other state shows a hint dialog.
                if(permissionState == -1){
                    PermissionChecker.create("FOREGROUND_LOCATION",new PermissionResultListener(ReportDataFragment.this));
                }else{
                    PermissionChecker.showPermissionHintDailog(getContext(), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            if (weather != null) {
                // With no weather the icon and text keep whatever they showed before, but their
                // row is hidden above.
                weatherIcon.setImageResource(WeatherUtil.INSTANCE.getWeatherIconId(weather.getWeatherId()));
                StringBuilder weatherContentBD = new StringBuilder();
                // Text reads the weather name, two spaces, then min-max and the unit string, so a
                // name followed by "  12-20" and the unit.
                weatherContentBD.append(WeatherUtil.INSTANCE.getWeatherName(weather.getWeatherId()))
                        .append("  ")
                        .append(weather.getTempMin())
                        .append("-")
                        .append(weather.getTempMax())
                        .append(getString(R.string.temperature_unit));
                weatherContentText.setText(weatherContentBD.toString());
            }

            if(TextUtils.isEmpty(sleepEventIds)){
                noteFlowLayout.setVisibility(View.GONE);
            }else{
                // Ids are parsed from the encoded string, and the matching notes are loaded in one
                // query for the flow layout.
                List<SleepNote> noteList = SleepNoteMgr.querySleepNoteByIdList(SleepNoteUtils.getNoteIdsArray(sleepEventIds));
                noteFlowLayout.setVisibility(View.VISIBLE);
                noteFlowLayout.initSleepNoteData(noteList);
            }
        }
    }

    public final void updateMoodView() {
        // Visibility is reset first because case 0 hides the description; a mood above 3 matches
        // no case and leaves icon and text as they were while the description stays visible.
        sleepQualityDescText.setVisibility(View.VISIBLE);
        switch (sleepMood) {
            case 0:
                sleepQualityDescText.setVisibility(View.GONE);
                moodIcon.setImageResource(R.drawable.sleep_mood_0);
                break;
            case 1:
                sleepQualityDescText.setText(R.string.sleep_well);
                moodIcon.setImageResource(R.drawable.sleep_mood_1);
                break;
            case 2:
                sleepQualityDescText.setText(R.string.sleep_bad);
                moodIcon.setImageResource(R.drawable.sleep_mood_2);
                break;
            case 3:
                sleepQualityDescText.setText(R.string.aerobic_gas);
                moodIcon.setImageResource(R.drawable.sleep_mood_3);
                break;

        }
    }

    public void shareReport(String timeStr) {
        // Inflated with no parent, so the root's own layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_report, null, false);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvTime.setText(timeStr);
        ImageView imageView = view.findViewById(R.id.iv_content);
        // A snapshot of the live report card goes into the share template, then the whole template
        // is rendered to a second bitmap.
        imageView.setImageBitmap(ViewToImageHelper.createBitmapByView(shareContentView));

        Bitmap bitmap = ViewToImageHelper.createBitmapByView(view);
        ShareUtil.shareReportImg(_mActivity, 1,
                new ShareMedia()
                        .setShareType(2)
                        .title(getString(R.string.my_sleep_report_title))
                        .targetUrl(Constant.Urls.WEBVIEW_BASE_URL)
                        .imageObject(ImageCell.withBitmap(bitmap)), new IResultListener() {
                    @Override
                    public void result(ResultInfo resultInfo) {
                        // Only this result code shows the success toast; other results show
                        // nothing.
                        if (resultInfo.getCode() == 16777216) {
                            ToastUtils.showShort(R.string.weixin_share_success);
                        }
                    }
                });


    }

    public void showLoadingView() {
        // The null check covers calls before init binds the view; only GONE switches to VISIBLE,
        // so an INVISIBLE overlay is left alone.
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        // Mirrors showLoadingView: only a VISIBLE overlay is hidden.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
