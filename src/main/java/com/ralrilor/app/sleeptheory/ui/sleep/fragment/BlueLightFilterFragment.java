/*
 * Lets the user turn a tinted screen overlay on and off, pick its tint and strength, and choose
 * whether it closes automatically, saving each choice with SPUtils. init binds to
 * FloatWindowService and wires the views. The filter switch gets its listener only once
 * onServiceConnected delivers the service, so toggling works only after the bind completes. Every
 * tint or strength change goes through updateFilter, which sends the current filterColor and seek
 * bar progress to the service and does nothing while floatService is null. onDestroyView unbinds
 * and clears the service reference.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.services.FloatWindowService;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.NoxToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 蓝光过滤
 */
public class BlueLightFilterFragment extends BaseFragment implements View.OnClickListener {
    public ComnPersonalItem openFilterItem, filterResultItem, autoCloseItem, explainItem, permissionItem;
    public AppCompatSeekBar alphaSeekBar;
    public RadioGroup colorGroup;
    /**
     * Hex tint sent to the service; within this class it is set only from entries of filterColors.
     */
    public String filterColor;
    public FloatWindowService floatService;
    /**
     * Tint palette indexed by the saved "filter_color_index" value and by radio buttons color1_rb
     * to color4_rb in order, so a stored index must lie in 0..3 for the lookup in init to succeed.
     */
    public final String[] filterColors = new String[]{"#C8B43C", "#FF9800", "#3E3E3E", "#724130"};
    public static BlueLightFilterFragment newInstance() {
        return new BlueLightFilterFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_blue_light_filter;
    }

    @Override
    public void init(View rootView) {
        Intent intent = new Intent(_mActivity, FloatWindowService.class);
        // Binding is asynchronous, so floatService stays null until onServiceConnected. Filter
        // updates triggered before then, including those from setProgress and check below, are
        // skipped by the null checks.
        _mActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // With nothing saved the index is 0, which selects "#C8B43C".
        int filterIndex = SPUtils.getInstance().getInt("filter_color_index", 0);
        filterColor = filterColors[filterIndex];
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        openFilterItem = rootView.findViewById(R.id.open_filter_cpi);
        filterResultItem = rootView.findViewById(R.id.filter_result_cpi);
        autoCloseItem = rootView.findViewById(R.id.auto_close_cpi);
        explainItem = rootView.findViewById(R.id.filter_explain_cpi);
        permissionItem = rootView.findViewById(R.id.filter_permission_cpi);
        alphaSeekBar = rootView.findViewById(R.id.alpha_seekbar);
        colorGroup = rootView.findViewById(R.id.filter_color_rg);
        explainItem.setOnClickListener(this);
        permissionItem.setOnClickListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for programmatic changes, so initData's setProgress refreshes
                // both the label and the filter.
                filterResultItem.setRightText(progress + "%");
                updateFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Strength is saved only when a drag ends, not on every intermediate progress
                // step.
                SPUtils.getInstance().put("filter_color_deep", seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // The saved radio is checked before its listener is attached, so restoring it neither
        // re-saves the index nor calls updateFilter.
        selectColorRadio(filterIndex);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the four buttons leaves filterColor and the saved index
                // unchanged, but updateFilter still runs.
                switch (checkedId) {
                    case R.id.color1_rb:
                        filterColor = filterColors[0];
                        SPUtils.getInstance().put("filter_color_index", 0);
                        break;
                    case R.id.color2_rb:
                        filterColor = filterColors[1];
                        SPUtils.getInstance().put("filter_color_index", 1);
                        break;
                    case R.id.color3_rb:
                        filterColor = filterColors[2];
                        SPUtils.getInstance().put("filter_color_index", 2);
                        break;
                    case R.id.color4_rb:
                        filterColor = filterColors[3];
                        SPUtils.getInstance().put("filter_color_index", 3);
                        break;
                }
                updateFilter();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Auto-close counts as on when never set; this fragment only stores the flag.
        boolean isAutoClose = SPUtils.getInstance().getBoolean("auto_close_filter", true);
        autoCloseItem.setSwitchChecked(isAutoClose);
        autoCloseItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.getInstance().put("auto_close_filter", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Maps a saved palette index to its radio button; any other value leaves the group's selection
     * as it was.
     */
    public final void selectColorRadio(int select) {
        switch (select) {
            case 0:
                colorGroup.check(R.id.color1_rb);
                break;
            case 1:
                colorGroup.check(R.id.color2_rb);
                break;
            case 2:
                colorGroup.check(R.id.color3_rb);
                break;
            case 3:
                colorGroup.check(R.id.color4_rb);
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Default strength is 30, shown as "30%" next to the bar.
        int filterDeep = SPUtils.getInstance().getInt("filter_color_deep", 30);
        alphaSeekBar.setProgress(filterDeep);
        filterResultItem.setRightText(filterDeep + "%");
    }

    /**
     * The filter switch is set up here rather than in init because its starting state comes from
     * floatService.isFilterOpen().
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWindowService.LocalBinder localBinder = (FloatWindowService.LocalBinder) service;
            floatService = localBinder.getService();
            // openFilterItem is assigned in init; the check covers a connection that arrives
            // before that.
            if (openFilterItem != null) {
                openFilterItem.setSwitchChecked(floatService.isFilterOpen());
                openFilterItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if(checkFloatPermission(getContext())){
                                DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_BLUERAYUSE.getId(), new BundleWrapper().putWhichProperty("1"));
                                openFilter();
                                // Called after openFilter so the newly shown overlay gets the
                                // current tint and strength.
                                updateFilter();
                            }else {
                                // Without overlay permission the switch is flipped back and an
                                // error toast explains why.
                                openFilterItem.getSwitch().toggle();
                                NoxToast.showError(R.string.permission_overlay);
                            }
                        } else {
                            DataAnalytics.getInstance().sendEventLog(EventProperty.PREPAREPAGE_BLUERAYUSE.getId(), new BundleWrapper().putWhichProperty("0"));
                            closeFilter();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * openFilter, closeFilter and updateFilter forward to the service only while it is bound, and
     * print and swallow any exception it throws.
     */
    public final void openFilter() {
        if (floatService != null) {
            try {
                floatService.openFilter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void closeFilter() {

        if (floatService != null) {
            try {
                floatService.closeFilter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void updateFilter() {
        if (floatService != null) {
            try {
                // Sends the raw progress together with the bar's maximum, for example 30 and 100,
                // rather than a ready-made ratio.
                floatService.updateFilter(filterColor, alphaSeekBar.getProgress(), alphaSeekBar.getMax());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter_explain_cpi:
                // Opens the explanation page in a WebViewFragment at the BLUE_LIGHT_EXPLAN URL.
                start(WebViewFragment.newInstance(Constant.Urls.BLUE_LIGHT_EXPLAN));
                break;
            case R.id.filter_permission_cpi:
                requestOverlayPermission();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //跳转悬浮窗权限界面
    public final void requestOverlayPermission() {
        try {
            //6.0以上才有此界面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Skipped when the fragment is detached, because getContext() is needed to build
                // the package URI.
                if (_mActivity != null && isAdded()) {
                    // The "package:" URI opens the overlay settings entry for this app directly.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                    _mActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when overlays are allowed. On API 23 and later it asks
     * Settings.canDrawOverlays; below that it checks AppOpsManager through reflection, and any
     * reflection failure yields false.
     */
    public boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            // 6.0 以下通过反射调用 AppOpsManager 检测
            try {
                //AppOpsManager的内部名称与字段
                Class cls = Class.forName("android.content.Context");
                Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                // APP_OPS_SERVICE is static, so the object passed to get is ignored; a non-String
                // value ends the check with false.
                Object obj = declaredField.get(cls);
                if (!(obj instanceof String)) {
                    return false;
                }
                String str = (String) obj;
                obj = cls.getMethod("getSystemService", String.class).invoke(context, str);
                cls = Class.forName("android.app.AppOpsManager");
                Field declaredField2 = cls.getDeclaredField("MODE_ALLOWED");
                declaredField2.setAccessible(true);
                // 24 为悬浮窗操作对应的 op
                Method checkOp = cls.getMethod("checkOp", int.class, int.class, String.class);
                // The op mode for the calling uid and this package is compared with
                // AppOpsManager.MODE_ALLOWED, which is read reflectively in the same way.
                int result = (Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), context.getPackageName());
                return result == declaredField2.getInt(cls);
            } catch (Exception ignore) {

            }
        }
        // Reached only below API 23, after the reflective check throws.
        return false;


    }

    /**
     * Blends an "#RRGGBB" tint at a fixed intensity of 30/80 = 0.375. Alpha becomes 0.375 times
     * green, red and green each move 37.5% of the way toward 10, and blue drops to 62.5%. For
     * "#FF9800" (255, 152, 0) this gives alpha 57, red 163, green 98 and blue 0.
     */
    public int getFilterColor(int index, String rgb) {
        int color = Color.parseColor(rgb);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        float filterIntensity = (float) 30 / 80;    //过滤强度等级
        int paletteColor = Color.argb((int) (filterIntensity * green), (int) (red - (red - 10) * filterIntensity), (int) (green - (green - 10) * filterIntensity), (int) (blue - blue * filterIntensity));
        return paletteColor;
    }

    @Override
    public void onDestroyView() {
        // Undoes the bind made in init; clearing floatService turns later updateFilter calls into
        // no-ops.
        _mActivity.unbindService(connection);
        floatService = null;
        super.onDestroyView();
    }

}
