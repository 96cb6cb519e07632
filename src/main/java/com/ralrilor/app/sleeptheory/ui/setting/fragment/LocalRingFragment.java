/*
 * Lets the user pick an alarm ring from audio files on the device. init loads the song list and
 * wires the title bar. initData either shows the empty view or fills a list whose taps preview a
 * song and mark it selected, and then restores an earlier local choice from shared preferences.
 * The done button writes the choice to preferences and sends a completion result. Back, from the
 * title bar or the system, stops the preview and sends the plain response result. The tap handler,
 * the restore step and the done button all share selectionMade and selectedPosition.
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
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.LocalRingingAdapter;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.LocalMusicUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.RingingPlayer;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.Song;

import java.util.List;

public class LocalRingFragment extends BaseFragment {
    public RecyclerView recyclerView;

    public List<Song> songs;
    public ConstraintLayout emptyView;

    public LocalRingingAdapter adapter;

    public boolean selectionMade = false;

    public int selectedPosition;

    public static LocalRingFragment newInstance() {
        return new LocalRingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_ring;
    }

    @Override
    public void init(View view) {
        // Songs are read once, here. A null or empty result makes initData show the empty view and
        // skip creating the adapter.
        songs = LocalMusicUtils.getmusic(getContext());
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRingingPlay();
                setFragmentResult(AlarmRingSelectFragment.SELECT_LOCAL_RINGING_RESPONSE,new Bundle());
                pop();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button does nothing until a song has been tapped or restored. That is
                // also when its text turns from dimmed to white.
                if(selectionMade){
                    // Position -1 in this preference marks the ring as a local file. The name and
                    // path stored beside it say which file it is, and initData reads these same
                    // three keys back.
                    SPUtils.getInstance().put("music_ringing_position", -1);
                    SPUtils.getInstance().put("local_music_name",songs.get(selectedPosition).getName());
                    SPUtils.getInstance().put("local_music_url",songs.get(selectedPosition).getPath());
                    // Preview playback is stopped before the screen is popped, so the ring does
                    // not keep sounding after leaving.
                    stopRingingPlay();
                    setFragmentResult(AlarmRingSelectFragment.SELECT_LOCAL_RINGING_RESPONSE_COMPLETE, new Bundle());
                    pop();
                }
            }
        });
        recyclerView = view.findViewById(R.id.local_ring_rv);
        emptyView = view.findViewById(R.id.not_data_part);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (songs == null || songs.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            adapter = new LocalRingingAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setNewData(songs);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_BELLS.getId(), new BundleWrapper().putWhichProperty("0").putProProperty("1"));//Data collection
                    titleBar.setRightTextColor(R.color.white);
                    selectionMade = true;
                    selectedPosition = position;
                    // Each tap restarts the preview with the tapped file. It then redraws the
                    // whole list so that only the new position shows as selected.
                    startRingingPlay(songs.get(position).getPath());
                    LocalRingFragment.this.adapter.setSelectPosition(position);
                    LocalRingFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
        // Restoring needs both the -1 marker and a non-empty list. The size check also means the
        // adapter exists, because it is only built when songs is non-empty. Example: if the stored
        // name and path equal those of song 2, the loop calls setSelectPosition(2) and sets
        // selectedPosition to 2.
        if(SPUtils.getInstance().getInt("music_ringing_position",0) == -1 && songs != null && songs.size() > 0){
            titleBar.setRightTextColor(R.color.white);
            selectionMade = true;
            String name = SPUtils.getInstance().getString("local_music_name","");
            String url = SPUtils.getInstance().getString("local_music_url","");
            for(int i = 0; i < songs.size(); i++){
                // Both name and path must match. If several songs match, the last one wins,
                // because the loop never stops early.
                if(name.equals(songs.get(i).getName()) && url.equals(songs.get(i).getPath())){
                    adapter.setSelectPosition(i);
                    selectedPosition = i;
                }
            }
        }else{
            // Without a restorable choice, the done button shows dimmed and stays inactive until a
            // tap.
            titleBar.setRightTextColor(R.color.white_25);
            selectionMade = false;
        }
    }

    public final void stopRingingPlay(){
        RingingPlayer.getInstance().stopRingingPlay();
    }

    public final void startRingingPlay(String url){
        RingingPlayer.getInstance().startRingingPlayWithUrl(url);
    }

    @Override
    public boolean onBackPressedSupport() {
        stopRingingPlay();
        setFragmentResult(AlarmRingSelectFragment.SELECT_LOCAL_RINGING_RESPONSE,new Bundle());
        return super.onBackPressedSupport();
    }
}
