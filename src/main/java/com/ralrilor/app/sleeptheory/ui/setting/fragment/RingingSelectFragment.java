/*
 * Single-choice list screen shared by two settings, chosen by the come_from argument: 2 selects
 * the put-off duration and 3 the light-sleep wake time. For each mode the option labels come from
 * SettingUtils and the chosen index is kept in SPUtils under its own key. A tap logs an analytics
 * event, saves the position and redraws the list. Leaving by either the title back button or
 * system back sets result code 200 with an empty bundle for the screen that opened this one.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.RingingSelectAdapter;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 *@function: 选择界面
 */
public class RingingSelectFragment extends BaseFragment {

    private static final String COME_FROM = "come_from";
    private RecyclerView recyclerView;
    private RingingSelectAdapter adapter;
    /**
     * Left at 0 when there are no arguments, or -1 when the key is missing; any value other than 2
     * or 3 leaves the title unset and the list empty.
     */
    private int comeFrom;//2 暂停时长 3 浅睡唤醒时间
    private List<String> options;


    public static RingingSelectFragment newInstance(int comeFrom) {
        Bundle args = new Bundle();
        args.putInt(COME_FROM, comeFrom);
        RingingSelectFragment fragment = new RingingSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ringing_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void init(View view) {
        if (getArguments() != null) {
            comeFrom = getArguments().getInt(COME_FROM, -1);
        }

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The result is set before pop so the previous fragment receives it when it
                // returns to the front.
                setFragmentResult(200, new Bundle());
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView = view.findViewById(R.id.ringing_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new RingingSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);

        switch (comeFrom) {
            case 2: {
                titleBar.setCenterTitle(R.string.time_for_bed);
                // Defaults differ by mode: position 0 for the put-off list and position 1 for the
                // light-sleep list when nothing is stored yet.
                adapter.setSelectPosition(SPUtils.getInstance().getInt("putoff_hint_position",0));
                // options is kept so the click handler can map a position back to its label for
                // logging.
                adapter.setNewData(options = SettingUtils.getPutoffArray());
                break;
            }
            case 3: {
                titleBar.setCenterTitle(R.string.light_sleep_rouse_time);
                adapter.setSelectPosition(SPUtils.getInstance().getInt("light_sleep_time_position",1));
                adapter.setNewData(options = SettingUtils.getLightSleepTimeArray());
                break;
            }
            default:
                break;
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (comeFrom) {
                    case 2: {
                        // The bounds check only guards the analytics label; the position is saved
                        // even when options is missing.
                        if (options != null && options.size() > position){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_SNOOZE.getId(),
                                    new BundleWrapper().putWhichProperty(options.get(position)));
                        }
                        SPUtils.getInstance().put("putoff_hint_position",position);
                        break;
                    }
                    case 3: {
                        if (options != null && options.size() > position){
                            DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_LIGHTSLEEP.getId(),
                                    new BundleWrapper().putWhichProperty(position == options.size()-1 ? "0":options.get(position)));
                        }
                        SPUtils.getInstance().put("light_sleep_time_position",position);
                        break;
                    }
                    default:
                        break;
                }
                // The outer field is named in full because the callback parameter adapter hides
                // it; notifyDataSetChanged redraws every row so the mark moves from the old choice
                // to the new one.
                RingingSelectFragment.this.adapter.setSelectPosition(position);
                RingingSelectFragment.this.adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onBackPressedSupport() {
        // System back reports the same result code as the title back button, so the caller
        // refreshes whichever way the user leaves.
        setFragmentResult(200, new Bundle());
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
