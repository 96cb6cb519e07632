/*
 * Settings list for choosing the vibration mode. The option labels come from
 * SettingUtils.getShakeStrs, and the chosen index is kept in SPUtils under "shake_model_position"
 * (default 0). A tap logs an analytics code, stores the position and redraws the list to move the
 * mark. Leaving, whether by tapping the title bar or by system back, sets result code 200 with an
 * empty bundle for the caller.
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

import java.util.ArrayList;
import java.util.List;

public class ShakeFragment extends BaseFragment {

    public static ShakeFragment newInstance() {
        return new ShakeFragment();
    }
    private RecyclerView shakeRecyclerView;
    private RingingSelectAdapter shakeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shake;
    }

    @Override
    public void init(View view) {
        // Only the view lookup happens here; the adapter and listeners are set up in initData,
        // which relies on this field already being set.
        shakeRecyclerView=view.findViewById(R.id.shake_rv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The listener is attached to the whole title bar, so a tap anywhere on it sets the result
        // and goes back.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setFragmentResult(200, new Bundle());
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        shakeRecyclerView.setLayoutManager(manager);
        shakeAdapter = new RingingSelectAdapter(getContext());
        // The stored selection is given to the adapter before the data, so the first bind already
        // marks the saved row.
        int pos = SPUtils.getInstance().getInt("shake_model_position",0);
        shakeAdapter.setSelectPosition(pos);
        shakeRecyclerView.setAdapter(shakeAdapter);
        String[] stringArray = SettingUtils.getShakeStrs();
        List<String>dataList = new ArrayList<>();
        // The array is copied into a List because the adapter's setNewData takes a list.
        for (int i=0;i<stringArray.length;i++) {
            dataList.add(stringArray[i]);
        }
        shakeAdapter.setNewData(dataList);
        shakeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions map to the logged codes in reverse: 0 becomes "2", 1 becomes "1", 2
                // becomes "0", and any other position keeps the starting value "2".
                String which = "2";
                switch (position) {
                    case 0: {
                        which = "2";
                        break;
                    }
                    case 1: {
                        which = "1";
                        break;
                    }
                    case 2: {
                        which = "0";
                        break;
                    }
                }
                DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_VIBRATE.getId(),
                        new BundleWrapper().putWhichProperty(which));
                // The raw position is stored, not the logged code, so init reads it straight back
                // as the adapter selection.
                SPUtils.getInstance().put("shake_model_position",position);
                shakeAdapter.setSelectPosition(position);
                shakeAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back navigation reports the same result code 200 as the title-bar tap.
        setFragmentResult(200, new Bundle());
        return super.onBackPressedSupport();
    }
}
