/*
 * Shows one category of sleep-aid music as a list and links its rows to the shared player,
 * favorites and login state. newInstance packs the category id and header-image inputs into
 * arguments, and init reads them back. onLazyInitView then loads the category's tracks on a disk
 * thread, and refreshAdapterOnUi builds a fresh adapter with a header row on the UI thread. Row
 * callbacks for favorite, volume, add and tap update musicList and forward to NoxMusicPlayer or
 * the parent HelpMusicFragment. Playback state comes from the StarrySky observer and from a
 * delayed synthetic sync, while EventBus favorite and login events patch musicList in place.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.playback.PlaybackStage;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpMusicCollectedInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HybridHelpMusic;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.AddHybridMusicListener;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.CheckBoxClickListener;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicChildAdapter;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.SoundChangeListener;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.HelpMusicCollectUtils;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpMusicChildFragment extends BaseFragment implements SoundChangeListener, AddHybridMusicListener, CheckBoxClickListener,
        OnItemClickListener, Observer<PlaybackStage> {

    /**
     * Rows backing the adapter. The field stays null until the disk load finishes, and several
     * callbacks index it directly, so they rely on that load having run.
     */
    public List<AssistantVoList> musicList;
    public long musicTypeId;
    public RecyclerView recyclerView;
    public HelpMusicChildAdapter adapter;
    public ImageView topBgImage;
    public int defaultLanguageType;
    /**
     * Header image source: when empty, the header uses a local image chosen by
     * defaultLanguageType; otherwise this value is loaded as a network image.
     */
    public String typeLanguage;
    public String userId;

    /**
     * The values go into fragment arguments so they survive recreation; the keys must match the
     * ones init reads.
     */
    public static HelpMusicChildFragment newInstance(long chooseStyle, String language, int defaultLanguage) {
        HelpMusicChildFragment musicFragment = new HelpMusicChildFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bar_data", chooseStyle);
        bundle.putString("type_language", language);
        bundle.putInt("default_type_language", defaultLanguage);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_music_online_bar;
    }

    @Override
    public void init(View view) {
        // Without arguments the fields keep their defaults, so the type id is 0 and typeLanguage
        // is null, which selects the local header image.
        if (getArguments() != null) {
            musicTypeId = getArguments().getLong("bar_data");
            typeLanguage = getArguments().getString("type_language");
            defaultLanguageType = getArguments().getInt("default_type_language");
        }

        recyclerView = view.findViewById(R.id.select_help_sleep_music_bar_item_rv);
        // With no item animator, the frequent notifyItemChanged calls from play-state updates
        // redraw rows without a change animation.
        recyclerView.setItemAnimator(null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The registration guard keeps a repeated initData from registering twice, which EventBus
        // rejects; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The database read runs off the main thread; refreshAdapterOnUi then moves the result to
        // the UI thread.
        AppExecutors.getInstance().diskIO().execute(()->{
            musicList = HelpMusicConfig.getHelpMusicByTypeId(musicTypeId);
            userId = LoginUtils.getUserId();
            refreshAdapterOnUi();
        });
    }

    public final void refreshAdapterOnUi() {
        // If the fragment is no longer attached to an activity, the loaded list is never shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                setupRecyclerView();
                adapter.setNewData(musicList);
                adapter.notifyDataSetChanged();
                // The live observer is attached only when the music service is connected, but
                // syncPlayingState still runs either way.
                if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
                    StarrySky.with().playbackState().observe(this, HelpMusicChildFragment.this);
                }
                syncPlayingState();
            });
        }
    }

    /**
     * Each call builds a new adapter, so userId and all listeners are set here again. The header
     * added at the end occupies adapter position 0 and shifts every data row down by one, which is
     * why play-state and new-flag refreshes add 1.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HelpMusicChildAdapter(_mActivity);
        adapter.setUserId(userId);
        adapter.setMusicTypeId(musicTypeId);
        adapter.setCheckBoxClickListener(this::clickListener);
        adapter.setAddHybridMusicListener(this::addMusic);
        adapter.setSoundChangeListener(this::volumeChange);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // With no context, the adapter stays installed but has no header row.
        if (getContext() == null){
            return;
        }
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.help_music_top_bg_item,null);
        topBgImage = headerView.findViewById(R.id.help_music_item_top_bg_iv);
        if (TextUtils.isEmpty(typeLanguage)){
            GlideUtil.loadLocalRoundImage(topBgImage,defaultLanguageType,R.drawable.comn_default_photo_bg);
        }else {
            GlideUtil.loadNetRoundImage(topBgImage,typeLanguage,R.drawable.shape_272f68_16dp);
        }
        adapter.addHeaderView(headerView);
    }

    //同步我的播放中播放状态
    public final void syncPlayingState() {
        // The Handler uses the calling thread's looper, which is the UI thread when called from
        // refreshAdapterOnUi. After 500 ms, each playing track of this category is fed to
        // onChanged as a PLAYING stage, so rows match the player even if no observer event
        // arrives.
        Handler syncPlayingStateHandler = new Handler();
        syncPlayingStateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
                    ArrayList<HybridHelpMusic> myMusicInfos = NoxMusicPlayer.getInstance().getMusicInfos();
                    for (int dataPosition = 0; dataPosition < myMusicInfos.size(); dataPosition++) {
                        // Player entries without a track record are skipped.
                        if (myMusicInfos.get(dataPosition).getVoList()!=null&&myMusicInfos.get(dataPosition).getVoList().getTypeId() == musicTypeId) {
                            PlaybackStage playbackStage = new PlaybackStage();
                            playbackStage.setStage("PLAYING");
                            SongInfo songInfo = new SongInfo();
                            songInfo.setSongId(myMusicInfos.get(dataPosition).getVoList().getId().toString());
                            playbackStage.setSongInfo(songInfo);
                            HelpMusicChildFragment.this.onChanged(playbackStage);
                        }
                    }
                }
            }
        }, 500L);
    }

    @Override
    public void clickListener(ImageView collectIv, String musicId, boolean isSelected) {
        // Without a logged-in user, the parent (cast to HelpMusicFragment) opens the login screen
        // and nothing is collected.
        if (TextUtils.isEmpty(userId)) {
            ((HelpMusicFragment)getParentFragment()).start(LoginFragment.newInstance(false));
            return;
        }
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_ADDFAVORITE.getId(),
                new BundleWrapper().putHowProperty(isSelected?"1":"0").putWhichProperty(musicId));
        // A selected icon sends 0 to collectMusic and logs "1"; an unselected icon sends 1 and
        // logs "0".
        HelpMusicCollectUtils.collectMusic(userId, collectIv, musicId, isSelected ? 0 : 1, 1L);
    }

    @Override
    public void volumeChange(int musicDataPosition, int volumeProgress) {
        // musicDataPosition is used as a direct index into musicList, with no header offset.
        AssistantVoList assistantVoList = musicList.get(musicDataPosition);
        // Slider progress becomes a 0–1 volume rounded to two places; for example, 75 gives 0.75.
        assistantVoList.setVolume(CalculateUtils.divToFloat(volumeProgress, 100.0, 2));
        musicList.set(musicDataPosition, assistantVoList);
        NoxMusicPlayer.getInstance().hybridSetVolume(String.valueOf(musicList.get(musicDataPosition).getId()), musicList.get(musicDataPosition).getAssistantFile(), musicList.get(musicDataPosition).getVolume());
        if (getParentFragment() instanceof HelpMusicFragment) {
            ((HelpMusicFragment) getParentFragment()).changeVolume(assistantVoList);
        }
    }

    @Override
    public void addMusic(int position, AssistantVoList musicInfo) {
        // Access level 1 maps to "0", 2 to "1" and 3 to "2"; any other level keeps "0".
        String pro = "0";
        switch (musicInfo.getUserAccess()){
            case 1 :
                pro= "0";
                break;
            case 2 :
                pro= "1";
                break;
            case 3:
                pro = "2";
                break;
        }
        // The event is logged before the activity check, so it is recorded even when the add is
        // abandoned.
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_ADDMULTIPLAY.getId(),
                new BundleWrapper().putHowProperty("1").putWhichProperty(String.valueOf(musicInfo.getId())).putProProperty(pro));
        Activity activity = _mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Level-2 tracks with an expired VIP redirect to the member center; the new flag is kept
        // and the track is not added.
        if (musicInfo.getUserAccess() == 2 && VipUtils.vipIsOverdue()){
            VipUtils.skipToMemberCenter((HelpMusicFragment) getParentFragment(),"7");
            return;
        }

        clearNewFlag(position);
        NoxMusicPlayer.getInstance().addHybridHelpMusic(musicInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helpMusicCollectedInfo(HelpMusicCollectedInfo helpMusicCollectedInfo) {
        // Favorite events can arrive before the list has loaded; they are ignored then.
        if (helpMusicCollectedInfo == null || musicList == null) {
            return;
        }
        for (int dataPosition = 0; dataPosition < musicList.size(); dataPosition++) {
            // Every row with the matching id is updated, not only the first one.
            if (helpMusicCollectedInfo.getMusicId() == musicList.get(dataPosition).getId().longValue()) {
                AssistantVoList data = musicList.get(dataPosition);
                data.setIsCollected(helpMusicCollectedInfo.isSelected());
                musicList.set(dataPosition, data);
                if (adapter != null) {
                    adapter.notifyItemChanged(dataPosition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        // Only login events are handled; logout events leave the list unchanged.
        if (loginInfo.isIfLogin()) {
            userId = LoginUtils.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // The list is reloaded only when a user id exists; otherwise the current list is
                // patched.
                musicList = HelpMusicConfig.getHelpMusicByTypeId(musicTypeId);
            }
            ArrayList<HybridHelpMusic> myMusicInfos = NoxMusicPlayer.getInstance().getMusicInfos();
            for (int dataPosition = 0; dataPosition < myMusicInfos.size(); dataPosition++) {
                // Rows are found with indexOf, which depends on AssistantVoList equality. Each
                // player track of this category is marked selected, and marked hybrid unless the
                // player is in single-play mode.
                if (myMusicInfos.get(dataPosition).getVoList().getTypeId() == musicTypeId) {
                    int musicIndex = musicList.indexOf(myMusicInfos.get(dataPosition).getVoList());
                    AssistantVoList data = musicList.get(musicIndex);
                    data.setSelect(true);
                    if (!NoxMusicPlayer.getInstance().isSinglePlaying()) {
                        data.setIsHybrid(1);
                    }
                    musicList.set(musicIndex, data);
                }
            }
            // The adapter is null if lazy init has not yet run; the patched list is then shown
            // when the adapter is built.
            if (adapter != null) {
                adapter.setUserId(userId);
                adapter.setNewData(musicList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChanged(PlaybackStage playbackStage) {
        // Stage updates are ignored unless the player is playing help music.
        if (!NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
            return;
        }
        if (musicList == null) {
            return;
        }
        if (playbackStage.getSongInfo() == null) {
            return;
        }
        try {
            for (int i = 0; i < musicList.size(); i++) {
                // The song id string is parsed as a long; a non-numeric id throws, the catch below
                // absorbs it, and no further rows are updated.
                if (musicList.get(i).getId().longValue() == Long.valueOf(playbackStage.getSongInfo().getSongId()).longValue()) {
                    AssistantVoList data = musicList.get(i);
                    data.setPlayState(playbackStage.getStage());
                    musicList.set(i, data);
                    // The +1 skips the header row at adapter position 0.
                    adapter.notifyItemChanged(i + 1);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps on the same view id are dropped.
        if (ClickUtil.isFastClick(view.getId())) {
            return;
        }
        Activity activity = _mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Unlike addMusic, this path clears the new flag before redirecting to the member center.
        if (musicList.get(position).getUserAccess() == 2 && VipUtils.vipIsOverdue()) {
            clearNewFlag(position);
            VipUtils.skipToMemberCenter((HelpMusicFragment) getParentFragment(),"7");
            return;
        }

        // While help music plays, a selected track is removed and an unselected one replaces the
        // mix; otherwise the tapped track starts playback through addHybridHelpMusic.
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
            if (musicList.get(position).isSelect()) {
                HybridHelpMusic deleteHelpMusic = new HybridHelpMusic(false, musicList.get(position));
                NoxMusicPlayer.getInstance().deleteAHybridHelpMusic(deleteHelpMusic);
            } else {
                clearNewFlag(position);
                NoxMusicPlayer.getInstance().replaceHybridMusic(musicList.get(position));
            }
        } else {
            clearNewFlag(position);
            NoxMusicPlayer.getInstance().addHybridHelpMusic(musicList.get(position));
        }
    }

    //清除新音乐标记并保存到数据库
    public final void clearNewFlag(int position){
        // Only rows flagged 1 change. The cleared flag is written to the database so it stays
        // cleared after the next reload.
        if (musicList.get(position).getIsNew() == 1) {
            musicList.get(position).setIsNew(0);
            adapter.notifyItemChanged(position + 1);
            HelpMusicMgr.updataIsNewMusicByMusicId(musicList.get(position).getId(), 0);
        }
    }
}
