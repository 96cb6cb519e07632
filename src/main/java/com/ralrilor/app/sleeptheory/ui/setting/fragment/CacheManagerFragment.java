/*
 * Settings page that clears the downloaded audio cache and stops an active sleep plan. initData
 * gets the music directory from SDUtil and shows its size, and the audio row deletes the
 * directory's contents and then refreshes that size. The stop-plan row reads two SPUtils flags to
 * pick which plan to clear. It then shows a single reusable confirm dialog, whose confirm button
 * reads the stopPlanType field that is set just before show. The other-cache row has no action.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.NoxToast;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.SDUtil;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class CacheManagerFragment extends BaseFragment implements View.OnClickListener {
    public ComnPersonalItem audioCacheItem;
    public ComnPersonalItem otherCacheItem;
    /**
     * Set in initData. onClick and refreshCacheSize both read it, so it must be resolved before
     * the rows react.
     */
    public File musicDir;
    public ComnDialog stopPlanDialog;
    public ComnPersonalItem stopLongSleepPlanItem;
    /**
     * Value 1 clears the quick sleep plan and value 2 clears the sleep limit method.
     */
    private int stopPlanType;

    public static CacheManagerFragment newInstance() {
        return new CacheManagerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cache_manager;
    }

    @Override
    public void init(View root) {
        audioCacheItem=root.findViewById(R.id.cache_audio_cpi);
        otherCacheItem=root.findViewById(R.id.cache_other_cpi);
        stopLongSleepPlanItem=root.findViewById(R.id.stop_long_sleep_plan_cpi);
        audioCacheItem.setOnClickListener(this);
        otherCacheItem.setOnClickListener(this);
        stopLongSleepPlanItem.setOnClickListener(this);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        musicDir = SDUtil.getMusicDir();
        refreshCacheSize();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // One listener serves all three rows, and the row is chosen by view id.
        switch (v.getId()) {
            case R.id.cache_audio_cpi: {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_CATHE);
                long musicDirSize = FileUtils.getLength(musicDir);
                // A size of 0 skips deletion and shows no toast.
                if (musicDirSize > 0) {
                    boolean deleteResult = FileUtils.deleteAllInDir(musicDir);
                    // The size is refreshed before the toast whether or not the deletion fully
                    // succeeded, so the row shows what is left.
                    refreshCacheSize();
                    if (deleteResult) {
                        NoxToast.showSuccess(R.string.clean_audio_cache_success);
                    } else {
                        NoxToast.showError(R.string.clean_audio_cache_fail);
                    }
                }
            } break;
            case R.id.cache_other_cpi: {
            } break;
            case R.id.stop_long_sleep_plan_cpi: {
                // If both flags are set, the quick sleep plan wins and type 1 is used. If only the
                // limit-method flag is set, type 2 is used. If neither is set, a short toast is
                // shown and no dialog opens.
                boolean isSetQuickSleepPlan = SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan",false);
                if(SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed",false) || isSetQuickSleepPlan){
                    showStopPlanDialog(isSetQuickSleepPlan?1:2);
                }else{
                    ToastUtils.showShort(getString(R.string.not_sleep_plan_now));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The directory length is formatted with SDUtil.byte2FitMemorySize. A positive size is shown
     * in blue and zero in gray, marking whether there is anything to clear.
     */
    public final void refreshCacheSize() {
        long musicDirSize = FileUtils.getLength(musicDir);
        String byteDirSize = SDUtil.byte2FitMemorySize(musicDirSize);
        audioCacheItem.setRightText(byteDirSize);
        if (musicDirSize > 0) {
            audioCacheItem.setRightTextColor(getResources().getColor(R.color.primary_blue_color));
        } else {
            audioCacheItem.setRightTextColor(getResources().getColor(R.color.primary_gray_color));
        }
    }

    /**
     * The dialog is built only on the first call. Its confirm listener uses the planType from
     * the latest call, and later calls reuse the same dialog.
     */
    public final void showStopPlanDialog(final int planType){
        if(stopPlanDialog==null){
            stopPlanDialog=new ComnDialog(this.getContext(),R.layout.comn_dialog_two_btn_item, Gravity.CENTER,false);
            TextView dialogTitle=stopPlanDialog.getView(R.id.comn_dialog_title_tv);
            dialogTitle.setText(getString(R.string.stop_sleep_plan_dialog_title));
            TextView dialogContent=stopPlanDialog.getView(R.id.comn_dialog_content_tv);
            dialogContent.setText(getString(R.string.stop_sleep_plan_dialog_content));
            TextView cancelBtn=stopPlanDialog.getView(R.id.comn_dialog_cancel_btn);
            cancelBtn.setText(getString(R.string.cancel));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    stopPlanDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView confirmBtn=stopPlanDialog.getView(R.id.comn_dialog_confirm_btn);
            confirmBtn.setText(getString(R.string.stop));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_STOPPLAN);
                    // Any type other than 1 or 2 clears nothing, but the dialog still dismisses
                    // and shows the success toast.
                    switch (stopPlanType){
                        case 1:{
                            TimeConvertUtils.clearQuickSleepPlan();
                        }break;
                        case 2:{
                            TimeConvertUtils.clearSleepLimitMethod();
                        }break;
                    }

                    stopPlanDialog.dismiss();
                    NoxToast.showSuccess(R.string.has_stop_sleep_plan);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        stopPlanType=planType;
        stopPlanDialog.show();
    }
}
