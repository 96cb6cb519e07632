/*
 * Lets the user pick the alarm ringtone, either from the built-in rings in
 * AlarmMusicUtil.localRingMap or through LocalRingFragment for a local file. The chosen ring's id
 * is stored in SPUtils under music_ringing_position, and RingingPlayer plays a preview of it. Both
 * back paths stop that preview and set result code 200. init restores the selection from the
 * stored id using VIP rules, initData fills the adapter from the same map's values, and
 * onFragmentResult updates the label after a local ring is picked. VIP rings and the custom ring
 * send users whose VIP is overdue to the member center instead.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LocalRingInfo;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.AlarmRingingSelectAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.ScrollTextView;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.LocalMusicUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.Song;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmRingSelectFragment extends BaseFragment {

    public RecyclerView ringingRecyclerView;
    public AlarmRingingSelectAdapter ringingAdapter;
    public ScrollTextView localRingNameText;
    public List<Song> localSongs;
    /**
     * Request code used to start LocalRingFragment. Codes 11 and 12 are the result codes checked
     * in onFragmentResult, and only 12 changes this page.
     */
    public static int SELECT_LOCAL_RINGING_REQUEST = 10;
    public static int SELECT_LOCAL_RINGING_RESPONSE = 11;
    public static int SELECT_LOCAL_RINGING_RESPONSE_COMPLETE = 12;
    public ConstraintLayout customRingLayout;

    public static AlarmRingSelectFragment newInstance() {
        return new AlarmRingSelectFragment();
    }

    /**
     * Both helpers forward to the RingingPlayer singleton, so a preview keeps playing after this
     * fragment closes unless stopRingingPlay is called.
     */
    public final void stopRingingPlay() {
        RingingPlayer.getInstance().stopRingingPlay();
    }

    public final void startRingingPlay(String ringName) {
        RingingPlayer.getInstance().startRingingPlayWithName(ringName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_ring_select;
    }

    @Override
    public void init(View root) {
        titleBar.setCenterTitle(R.string.ringing);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The preview is stopped and result 200 is set before pop, so the caller receives
                // the result and no ring keeps sounding.
                stopRingingPlay();
                setFragmentResult(200, new Bundle());
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        localRingNameText = root.findViewById(R.id.local_ring_name_tv);
        ringingRecyclerView = root.findViewById(R.id.ringing_rv);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        ringingRecyclerView.setLayoutManager(llm);
        ringingAdapter = new AlarmRingingSelectAdapter(getContext());
        ringingRecyclerView.setAdapter(ringingAdapter);
        ringingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated fast clicks on the same view id are ignored.
                if (!ClickUtil.isFastClick(view.getId())) {
                    LocalRingInfo localRingInfo = (LocalRingInfo) adapter.getData().get(position);
                    // A VIP ring with an overdue VIP opens the member center and leaves both the
                    // selection and the stored id unchanged.
                    if (localRingInfo.isVipRing() && VipUtils.vipIsOverdue()) {
                        VipUtils.skipToMemberCenter(AlarmRingSelectFragment.this, "0");
                    } else {
                        stopRingingPlay();
                        LocalRingInfo info = (LocalRingInfo) adapter.getData().get(position);
                        String ringName = info.getRingName();
                        DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_BELLS.getId(), new BundleWrapper()
                                .putWhichProperty(ringName).putProProperty(((LocalRingInfo) adapter.getData().get(position)).isVipRing() ? "1" : "0"));
                        // The stored value is the ring id, not the list position; init maps it
                        // back to a position through localRingMap.
                        SPUtils.getInstance().put("music_ringing_position", info.getRingId());
                        startRingingPlay(ringName);
                        ringingAdapter.setSelectPosition(position);
                        ringingAdapter.notifyDataSetChanged();
                        // Choosing a built-in ring clears the custom local ring label.
                        localRingNameText.setText("");
                    }

                }
            }
        });
        // Any playback in NoxMusicPlayer is stopped when the page is built, before a preview can
        // start.
        if (NoxMusicPlayer.getInstance().isPlaying()) {
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
        }
        int ringingPosition = SPUtils.getInstance().getInt("music_ringing_position", 0);//获取闹钟铃声id
        ArrayList<LocalRingInfo> integers = new ArrayList<>();//获取所有闹钟铃声
        integers.addAll(AlarmMusicUtil.localRingMap.values());
        // The index is -1 when the ring looked up by the stored id is not in the list, for example
        // when the id is not a key of the map.
        int index = integers.indexOf(AlarmMusicUtil.localRingMap.get(ringingPosition));//获取选中的闹钟铃声在所有铃声中的position
        boolean vipIsOverdue = VipUtils.vipIsOverdue();//判断vip状态
        // Worked cases: a ring at index 7 with an overdue VIP resets to position 0 and writes 0
        // back as the id. Index 7 with an active VIP, or index 3 in any VIP state, selects that
        // index. Index -1 with an overdue VIP also resets to 0.
        if ((index == -1 || index > 5) && vipIsOverdue) {//vip过期且铃声不在前6个时，标记position为0，并选中position0
            ringingAdapter.setSelectPosition(0);
            SPUtils.getInstance().put("music_ringing_position", 0);
            localRingNameText.setText("");
        } else if (index != -1 && (index <= 5) || (index > 5 && !vipIsOverdue)) {

            ringingAdapter.setSelectPosition(index);
            localRingNameText.setText("");
        } else {
            // Reached only when the index is -1 and the VIP is active. Position -1 marks no
            // built-in ring, and the label shows the saved local music name.
            ringingAdapter.setSelectPosition(index);
            localSongs = LocalMusicUtils.getmusic(getContext());
            String localMusicName = SPUtils.getInstance().getString("local_music_name", "");
            String localMusicUrl = SPUtils.getInstance().getString("local_music_url", "");
            for (Song localSong : localSongs) {
                // The label is set only if a device song matches both the stored name and the
                // stored path. Otherwise the label keeps its layout text.
                if (localMusicName.equals(localSong.getName()) && localMusicUrl.equals(localSong.getPath())) {
                    localRingNameText.setText(localMusicName);
                }
            }

        }
        customRingLayout = root.findViewById(R.id.alarm_set_custom_ring_cl);
        customRingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The custom ring needs an active VIP; without one the member center opens. With
                // one, LocalRingFragment starts for a result under request code 10.
                if (!ClickUtil.isFastClick(root.getId())) {
                    boolean vipIsOverdue = VipUtils.vipIsOverdue();//判断vip过期
                    if (vipIsOverdue) {
                        VipUtils.skipToMemberCenter(AlarmRingSelectFragment.this, "0");
                    } else {
                        startForResult(LocalRingFragment.newInstance(), SELECT_LOCAL_RINGING_REQUEST);//跳转查看本地铃声
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is built from the map's values in the same order that init used for indexOf, so
        // the restored position matches the row shown.
        ArrayList<LocalRingInfo> localRingInfos = new ArrayList<>();
        localRingInfos.addAll(AlarmMusicUtil.localRingMap.values());
        ringingAdapter.setNewData(localRingInfos);
    }

    @Override
    public boolean onBackPressedSupport() {
        // System back does the same as the title bar's back: it stops the preview, sets result 200
        // and then lets the base class handle the pop.
        stopRingingPlay();
        setFragmentResult(200, new Bundle());
        return super.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == SELECT_LOCAL_RINGING_REQUEST) {
            if (resultCode == SELECT_LOCAL_RINGING_RESPONSE) {

            } else if (resultCode == SELECT_LOCAL_RINGING_RESPONSE_COMPLETE) {
                // Result 12 means a local file was chosen. Its name is read back from
                // getRingingMap under key_ring_name, and position -1 leaves no built-in ring
                // marked. Result 11 changes nothing.
                HashMap ringingMap = AlarmMusicUtil.getRingingMap(getContext());
                localRingNameText.setText((CharSequence) ringingMap.get("key_ring_name"));
                ringingAdapter.setSelectPosition(-1);
                ringingAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 500 && resultCode == 501) {
            DiscountUtils.outFromMemberCenter(this);
        }

    }
}
