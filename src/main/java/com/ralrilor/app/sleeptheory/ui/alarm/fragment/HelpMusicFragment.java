/*
 * Runs the sleep-aid music screen: a tab pager of music categories, a bottom sheet listing the
 * user's collected tracks, a mix panel showing what the player is currently layering, a countdown
 * control and a membership prompt. Setup starts in onLazyInitView, which registers for EventBus
 * and then runs readArguments, loadSavedPlayInfo, loadHelpMusicTypes and rebuildPages on a
 * background executor; rebuildPages switches to the UI thread to build pages and lists, attach
 * player observers, and start or restore playback. The NoxMusicPlayer singleton's music info list
 * is the mix, shared by the mix adapter and the click handlers. The collectedInfos list is
 * refilled in place and read by position from adapter callbacks. savePlayInfo writes the countdown
 * and the mix as JSON on back press, and loadSavedPlayInfo reads them on the next open.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.HelpMusicPlayInfo;
import com.ralrilor.app.sleeptheory.music.NoxHelpMusicHelper;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.music.NoxPlaybackStage;
import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpMusicCollectedInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HybridHelpMusic;
import com.ralrilor.app.sleeptheory.network.response.entity.model.IndicatorTitleBean;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.AddHybridMusicListener;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.CheckBoxClickListener;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.CollectedHelpMusicAdapter;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicHybridAdapter;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicPagerAdapter;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.SoundChangeListener;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.HelpMusicCollectUtils;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ComnTitleBar;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemTopLeftDecoration;
import com.ralrilor.app.sleeptheory.ui.widget.GuideUtils;
import com.ralrilor.app.sleeptheory.ui.widget.popu.MusicPlayTimePop;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.GsonHolder;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own listener for the collected-list adapter callbacks, the mix adapter's close
 * callback, player stage changes from LiveData, view clicks and collected-list item clicks, so
 * every one of these paths ends in methods of this class that share the same fields.
 */
public class HelpMusicFragment extends BaseFragment implements CheckBoxClickListener,
        AddHybridMusicListener, SoundChangeListener, HelpMusicHybridAdapter.HybridCloseListener, Observer<NoxPlaybackStage>, View.OnClickListener, OnItemClickListener {
    /**
     * Created in rebuildPages on the UI thread, so it stays null until the pages are built;
     * queueMusicsForAdd and the delayed refreshes post through it.
     */
    private UiHandler messageHandler;
    private ComnTitleBar titleBar;
    private ConstraintLayout likeTopPart;
    private RecyclerView likeRecycler;
    private ConstraintLayout likeEmptyPart;
    private ConstraintLayout translateBg;
    /**
     * Controls the collected-music sheet; it starts hidden, and its slide offset drives the alpha
     * of translateBg.
     */
    private BottomSheetBehavior bottomSheet;
    private ConstraintLayout iLikePart;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView playTimeView;
    private ConstraintLayout hybridPart;
    private RecyclerView hybridRecycler;
    private ImageView hybridCollectIcon;
    private ConstraintLayout openVipPart;

    private HelpMusicHybridAdapter hybridAdapter;

    /**
     * indicatorTitles and fragments are filled in rebuildPages in the same loop over onlineInfos,
     * so the same index refers to the same category in all three lists.
     */
    private List<IndicatorTitleBean> indicatorTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private HelpMusicPagerAdapter pagerAdapter;
    /**
     * Index in onlineInfos of the category whose id equals helpMusicType; it stays 0 when no
     * category matches.
     */
    private int currentPosition = 0;
    /**
     * Holds only the cached categories whose uiType is 100.
     */
    private List<OnlineHelpMusicInfo> onlineInfos = new ArrayList<>();
    /**
     * An empty value is treated as logged out and sends the collect actions to the login screen
     * instead.
     */
    private String userId;
    /**
     * Countdown value handed to NoxMusicPlayer.modifityTime; it is replaced from saved info, from
     * the time popup, and persisted by savePlayInfo.
     */
    private int playDuration = 30;
    private CollectedHelpMusicAdapter collectedAdapter;
    /**
     * The same list instance is cleared and refilled by refreshCollectedList and handed to
     * collectedAdapter, so adapter positions index straight into it in volumeChange and
     * onItemClick.
     */
    private List<CollectedHelpMusicInfo> collectedInfos = new ArrayList<>();
    /**
     * Navigation type from the arguments, 3 when absent; values 3 and 1 make rebuildPages restore
     * the saved mix instead of starting the first track of a category.
     */
    private int comeFrom;
    /**
     * Category id whose tab is opened first; 99L is the fallback used when neither the arguments
     * nor the saved mix provide one.
     */
    private long helpMusicType;
    /**
     * Mix saved by an earlier visit, or null when nothing could be parsed.
     */
    private HelpMusicPlayInfo playInfo;
    private String comeFromPage; // 被跳转的来源页面
    private MusicPlayTimePop playTimePop;
    /**
     * Recomputed on each onSupportVisible from the membership state.
     */
    private boolean vipAvailable;

    /**
     * The three argument keys written here must match the ones read back in readArguments, which
     * runs later on a background thread.
     */
    public static HelpMusicFragment newInstance(long typeId, int navigationType, String comeFromPage) {
        HelpMusicFragment fragment = new HelpMusicFragment();
        Bundle args = new Bundle();
        args.putLong("help_music_type", typeId);
        args.putInt("come_from", navigationType);
        args.putString("come_from_page", comeFromPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_music;
    }

    /**
     * Missing keys fall back to defaults: with no come_from the value becomes 3, which lets
     * loadSavedPlayInfo replace helpMusicType with the type of the last saved mix track.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            comeFrom = bundle.getInt("come_from", 3);
            helpMusicType = bundle.getLong("help_music_type", 99L);
            comeFromPage = bundle.getString("come_from_page", "");
        }
    }

    @Override
    public void init(View containerView) {
        // Hides the player's floating button while this screen is open; onHiddenChanged and
        // onDestroy show it again.
        NoxMusicPlayer.getInstance().showButton(false);
        StatusBarCompat.expendStatusBarHeightByPadding((AppBarLayout) containerView.findViewById(R.id.help_music_appbar));
        iLikePart = containerView.findViewById(R.id.help_music_i_like_part);
        translateBg = containerView.findViewById(R.id.translate_bg_cl);
        // BottomSheetBehavior.from needs iLikePart to carry a BottomSheetBehavior in its
        // CoordinatorLayout params, otherwise it throws.
        bottomSheet = BottomSheetBehavior.from(iLikePart);

        likeTopPart = containerView.findViewById(R.id.help_music_like_top_part_cl);
        likeRecycler = containerView.findViewById(R.id.help_music_like_rv);
        likeEmptyPart = containerView.findViewById(R.id.help_music_like_not_data_part_cl);

        likeTopPart.setOnClickListener(this);
        // The sheet starts hidden and the dim overlay transparent so the two agree before any
        // slide happens.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        translateBg.setAlpha(0f);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // Ties the dim overlay to the sheet position; at the fully expanded offset of 1
                // the overlay is fully opaque.
                translateBg.setAlpha(v);
            }
        });

        titleBar = containerView.findViewById(R.id.help_music_ctb);
        titleBar.setCenterTitleBlod();
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is forwarded only while the host activity is alive, so a late tap during
                // finishing does nothing.
                if (_mActivity != null && !_mActivity.isFinishing())
                    _mActivity.onBackPressed();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps on the same view id before opening the collected sheet.
                if (ClickUtil.isFastClick(v.getId())) { return; }
                showCollectedMusic();
            }
        });
        magicIndicator = containerView.findViewById(R.id.help_music_magic_indicator);
        viewPager = containerView.findViewById(R.id.help_music_vp);

        playTimeView = containerView.findViewById(R.id.help_music_play_time_cv);
        // Routes the countdown, collect-icon and membership views to the shared onClick switch
        // below.
        playTimeView.setOnClickListener(this::onClick);

        hybridPart = containerView.findViewById(R.id.help_music_hybird_part_cl);
        hybridRecycler = containerView.findViewById(R.id.help_music_hybird_rv);
        hybridCollectIcon = containerView.findViewById(R.id.help_music_hybird_collect_iv);
        hybridCollectIcon.setOnClickListener(this::onClick);

        openVipPart = containerView.findViewById(R.id.help_music_open_vip_cl);
        // Only when a free trial is available does the membership label show the configured trial
        // day count instead of its layout text.
        if (VipUtils.isCanFreeTest()) {
            ((TextView) containerView.findViewById(R.id.open_pro_tv))
                    .setText(MyApplication.getContext().getString(R.string.pro_free_test_day_num, ConfigMgr.getInt("pro_time_config")));
        }
        openVipPart.setOnClickListener(this::onClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        // Saves before the base class handles back, so the mix is written while the player still
        // reports it.
        savePlayInfo();
        if (_mActivity != null && !_mActivity.isFinishing()) {
            return super.onBackPressedSupport();
        }
        return false;
    }

    private void savePlayInfo() {
        // Nothing is written unless help music is playing, so stopping playback before leaving
        // keeps the previously saved mix for the next visit.
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
            SPUtils.getInstance().put("HELP_MUSIC_PLAY_TIME", playDuration);
            // 关闭助眠页面的时候，需要保存信息：1.倒计时，2.所有的混搭音乐
            HelpMusicPlayInfo saveInfo = new HelpMusicPlayInfo();
            saveInfo.setPlayDuration(playDuration);
            ArrayList<AssistantVoList> musics = new ArrayList<>();
            // Stores only each mix entry's track data; the per-entry selection flag is not part of
            // the saved info.
            for (int i = 0; i < NoxMusicPlayer.getInstance().getMusicInfos().size(); i++) {
                musics.add(NoxMusicPlayer.getInstance().getMusicInfos().get(i).getVoList());
            }
            saveInfo.setMusicInfos(musics);
            // 保存
            Type helpMusicType = new TypeToken<HelpMusicPlayInfo>() {
            }.getType();
            String playInfoJson = GsonHolder.getGson().toJson(saveInfo, helpMusicType);
            SPUtils.getInstance().put("help_music_hybrid_info", playInfoJson);
        }
    }

    private void loadSavedPlayInfo() {
        try {
            Type type = new TypeToken<HelpMusicPlayInfo>() {
            }.getType();
            String playInfoJson = SPUtils.getInstance().getString("help_music_hybrid_info", "");
            // Gson returns null for an empty string, so a first visit with nothing saved goes to
            // the else branch and resets playDuration to 30.
            playInfo = GsonHolder.getGson().fromJson(playInfoJson, type);
            if (playInfo != null) {
                // 读取存储的时间
                playDuration = playInfo.getPlayDuration();
                // Only the default navigation type lets the saved mix choose the opening tab: a
                // saved mix ending with a track of type 7 makes helpMusicType 7, while an empty or
                // unreadable mix falls back to 99L.
                if (comeFrom == 3) {
                    if (playInfo.getMusicInfos() != null && playInfo.getMusicInfos().size() > 0) {
                        try {
                            helpMusicType = playInfo.getMusicInfos().get(playInfo.getMusicInfos().size() - 1).getTypeId();
                        } catch (Exception e) {
                            helpMusicType = 99L;
                        }
                    } else {
                        helpMusicType = 99L;
                    }
                }
            } else {
                if (comeFrom == 3) {
                    helpMusicType = 99L;
                }
                playDuration = 30;
            }
        } catch (Exception e) {
        }
    }

    private void loadHelpMusicTypes() {
        try {
            // Read here on the background thread, before any view uses it.
            userId = LoginUtils.getUserId();
            List<OnlineHelpMusicInfo> localInfos = HelpMusicConfig.getHelpMusicTypeList();
            if (localInfos != null && localInfos.size() > 0) {
                // With only one cached category a fetch for the current H5 language is started,
                // but this pass still continues with that single cached entry.
                if (localInfos.size() == 1) {
                    HelpMusicConfig.fetch(LanguageUtils.getH5Language(), 0);
                }
                for (int i = 0; i < localInfos.size(); i++) {
                    if (localInfos.get(i).getUiType() == 100) {
                        onlineInfos.add(localInfos.get(i));
                    }
                }
            } else {
                // No cached categories at all closes the screen; the pop runs on the UI thread
                // because this method runs on the executor.
                popOnUiThread();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closing the fragment touches the fragment stack, so it is posted to the main thread from the
     * background callers.
     */
    private void popOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pop();
                }
            });
        }
    }

    /**
     * Everything below touches views or LiveData observers, so the whole block is posted to the UI
     * thread; any exception inside is swallowed, leaving the screen partly built.
     */
    private void rebuildPages() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Hides the mix panel first; a START stage from the player shows it again.
                        dismissHybridView();
                        for (int i = 0; i < onlineInfos.size(); i++) {
                            // Remembers the index of the category matching helpMusicType while
                            // titles and child pages are added in the same order as onlineInfos.
                            if (helpMusicType == onlineInfos.get(i).getId()) {
                                currentPosition = i;
                            }
                            indicatorTitles.add(new IndicatorTitleBean(onlineInfos.get(i).getTitle(),
                                    onlineInfos.get(i).getIsNew() == 1, onlineInfos.get(i).getId()));
                            fragments.add(HelpMusicChildFragment.newInstance(onlineInfos.get(i).getId(),
                                    onlineInfos.get(i).getTypeLanguageImg(), onlineInfos.get(i).getDefaultTypeLanguageImg()));
                        }
                        pagerAdapter = new HelpMusicPagerAdapter(getChildFragmentManager(), fragments);
                        viewPager.setAdapter(pagerAdapter);
                        initIndicator();
                        // An offscreen limit equal to the page count keeps every category page
                        // alive instead of recreating it on swipe.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        // Constructed here on the UI thread so the handler posts to the main
                        // looper.
                        messageHandler = new UiHandler(HelpMusicFragment.this);
                        // Both observers are bound to this fragment's lifecycle; playback stages
                        // go to onChanged and the remaining time to showPlayTime.
                        NoxMusicPlayer.getInstance().getPlaybackState().observe(HelpMusicFragment.this, HelpMusicFragment.this);
                        NoxMusicPlayer.getInstance().getTime().observe(HelpMusicFragment.this, new Observer<Long>() {
                            @Override
                            public void onChanged(Long aLong) {
                                showPlayTime(aLong);
                            }
                        });

                        // initLikeList must run before refreshCollectedList because the refresh
                        // hands data to collectedAdapter, and initHybridList binds the mix adapter
                        // to the player's current list.
                        initLikeList();
                        refreshCollectedList();
                        initHybridList();
                        // Three start paths: if something is already playing in album category 1,
                        // the mix panel is shown after a one-second delay; if nothing plays and
                        // the navigation type is neither 3 nor 1, the first track of the current
                        // category starts; otherwise the saved mix is restored.
                        if (NoxMusicPlayer.getInstance().isPlaying()) {
                            if (NoxMusicPlayer.getInstance().getAlbumCategoryId() == 1L) {
                                Message message = messageHandler.obtainMessage();
                                message.what = 0x01;
                                messageHandler.sendMessageDelayed(message, 1000);
                            }
                        } else if (comeFrom != 3 && comeFrom != 1) {
                            // 播放当前分类下的第一首助眠音乐
                            ArrayList<AssistantVoList> lastTimeHelpMusics = HelpMusicConfig.getHelpMusicByTypeId(onlineInfos.get(currentPosition).getId());
                            if (lastTimeHelpMusics != null && lastTimeHelpMusics.size() > 0) {
                                AssistantVoList music = lastTimeHelpMusics.get(0);
                                // A track with access level 2 is skipped when the membership has
                                // lapsed, so nothing starts in that case.
                                if (music.getUserAccess() != 2 || !VipUtils.vipIsOverdue()) {
                                    NoxMusicPlayer.getInstance().addHybridHelpMusic(music);
                                }
                            }
                        } else {
                            // 恢复上次保存的混搭播放信息
                            restorePlayInfo(playInfo);
                        }
                        // Opens the tab whose index was found in the loop above.
                        selectPage(currentPosition);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Logged-out users are sent to login; otherwise the sheet expands and its list is reloaded
     * from the database.
     */
    private void showCollectedMusic() {
        // 助眠页面，“我的收藏”按钮点击次数
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_FAVORITE);
        if (TextUtils.isEmpty(userId)) {
            start(LoginFragment.newInstance(false));
        } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            refreshCollectedList();
        }
    }

    /**
     * 选择某一项
     */
    private void selectPage(int position) {
        // Both the pager and the indicator are told the position so the highlighted title matches
        // the shown page.
        viewPager.setCurrentItem(position);
        magicIndicator.onPageSelected(position);
    }

    private void showPlayTime(long aLong) {
        // Receives the remaining time from the player's LiveData and shows it formatted.
        playTimeView.setText(TimeConvertUtils.toTimeStr(aLong));
    }

    /**
     * With no saved info, track 10000 is added and the countdown applied; with a saved mix,
     * nothing is restored when the membership lapsed and any mix track needs it, otherwise the
     * tracks are queued and the countdown applied; with an empty saved mix only the membership
     * panel is shown.
     */
    private void restorePlayInfo(HelpMusicPlayInfo info) {
        if (_mActivity == null || _mActivity.isFinishing()) return;
        if (info == null) {
            NoxMusicPlayer.getInstance().addHybridHelpMusic(HelpMusicMgr.queryMusicsById(10000L));
            NoxMusicPlayer.getInstance().modifityTime(playDuration);
        } else {
            if (info.getMusicInfos() != null && info.getMusicInfos().size() > 0) {
                if (VipUtils.vipIsOverdue() && NoxHelpMusicHelper.hybridHelpMusicIsVip(info.getMusicInfos())) {
                    return;
                }
                helpMusicType = info.getMusicInfos().get(info.getMusicInfos().size() - 1).getTypeId();
                queueMusicsForAdd(info.getMusicInfos());
                NoxMusicPlayer.getInstance().modifityTime(playDuration);
            } else {
                openVipPart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each track becomes its own 0x04 message, so the player adds them one per handler pass, in
     * list order, after the current UI work finishes.
     */
    private void queueMusicsForAdd(List<AssistantVoList> playInfo) {
        if (_mActivity == null || _mActivity.isFinishing()) { return; }
        for (int i = 0; i < playInfo.size(); i++) {
            Message message = messageHandler.obtainMessage();
            message.what = 0x04;
            message.obj = playInfo.get(i);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void addMusic(int position, AssistantVoList assistantVoList) {
        if (assistantVoList == null || _mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        String vipType = "0";
        switch (assistantVoList.getUserAccess()) {
            case 2: vipType = "1"; break;
            case 3: vipType = "2"; break;
        }
        // 助眠页面，添加单个助眠音乐到混搭，次数
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_ADDMULTIPLAY.getId(),
                new BundleWrapper()
                        .putHowProperty("1")
                        .putWhichProperty(String.valueOf(assistantVoList.getId()))
                        .putProProperty(vipType));
        // A lapsed membership with a level-2 track opens the membership page instead of playing.
        if (assistantVoList.getUserAccess() == 2 && VipUtils.vipIsOverdue()) {
            // 跳转购买会员
            VipUtils.skipToMemberCenter(this, "7");
        } else {
            NoxMusicPlayer.getInstance().addHybridHelpMusic(assistantVoList);
        }
    }

    /**
     * Builds the collected-music list with a vertical layout and a static header image, wiring the
     * adapter's checkbox, add, volume and item callbacks back into this fragment.
     */
    private void initLikeList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        likeRecycler.setLayoutManager(manager);
        collectedAdapter = new CollectedHelpMusicAdapter(getContext());
        collectedAdapter.setCheckBoxClickListener(this::clickListener);
        collectedAdapter.setAddHybridMusicListener(this::addMusic);
        collectedAdapter.setSoundChangeListener(this::volumeChange);
        collectedAdapter.setOnItemClickListener(this);
        likeRecycler.setAdapter(collectedAdapter);
        View topPart = LayoutInflater.from(getContext()).inflate(R.layout.help_music_top_bg_item, null);
        ImageView topIcon = topPart.findViewById(R.id.help_music_item_top_bg_iv);
        GlideUtil.loadLocalRoundImage(topIcon, R.drawable.help_music_collected_top_icon, R.drawable.comn_default_photo_bg);
        collectedAdapter.addHeaderView(topPart);
        // The adapter receives the user id only when logged in; onLoginEvent supplies it later
        // otherwise.
        if (!TextUtils.isEmpty(userId)) {
            collectedAdapter.setUserId(userId);
        }
    }

    /**
     * Builds the category tabs from indicatorTitles with no underline indicator, then links the
     * indicator and the pager in both directions.
     */
    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return indicatorTitles == null ? 0 : indicatorTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(getContext());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap only moves the pager; ViewPagerHelper.bind relays the change
                        // back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                titleView.setContentView(R.layout.nox_indicator_item);
                TextView titleTv = titleView.findViewById(R.id.indicator_title_tv);
                titleTv.setText(indicatorTitles.get(index).getmTitle());
                ImageView newIconIv = titleView.findViewById(R.id.indicator_new_icon_iv);
                newIconIv.setVisibility(indicatorTitles.get(index).isIfNew() ? View.VISIBLE : View.GONE);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTv.setSelected(true);
                        // The first time a new category is selected, its badge is cleared in
                        // memory, hidden, and the cleared flag saved to the config so it stays
                        // cleared on later visits; onlineInfos is read by the same index as
                        // indicatorTitles.
                        if (indicatorTitles.get(index).isIfNew()) {
                            indicatorTitles.get(index).setIfNew(false);
                            newIconIv.setVisibility(View.GONE);
                            // 清除该分类的新标记并保存到配置
                            OnlineHelpMusicInfo info = onlineInfos.get(index);
                            info.setIsNew(0);
                            HelpMusicConfig.updateHelpMusicConfig(info);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTv.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Skips the analytics event when the screen is finishing or the category list
                // cannot be read.
                if (_mActivity == null || _mActivity.isFinishing() || onlineInfos == null || onlineInfos.size() < i) { return; }
                // 助眠页面，选中每个音乐的类型，次数
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_MUSICTYPE.getId(),
                        new BundleWrapper().putWhichProperty(onlineInfos.get(i).getId() + ""));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Forwards pager scroll and selection events to the indicator so titles follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initHybridList() {
        // Mix panel lays its tracks out three per row, with 10dp spacing from the decoration.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        hybridRecycler.setLayoutManager(manager);
        hybridRecycler.setItemAnimator(new DefaultItemAnimator());
        hybridRecycler.addItemDecoration(new GridItemTopLeftDecoration(0, 0, SizeUtils.dp2px(10f)));
        hybridAdapter = new HelpMusicHybridAdapter();
        hybridAdapter.setHybridListener(this::moveMusic);
        hybridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped mix entry as selected, clearing the flag on every other
                // entry first.
                if (NoxMusicPlayer.getInstance().getMusicInfos().size() == 0) { return; }
                for (HybridHelpMusic info : NoxMusicPlayer.getInstance().getMusicInfos()) {
                    info.setSelectThisMusic(false);
                }
                // The adapter was given the player's list in setNewData, and the tapped position
                // is used directly as an index into that list.
                HybridHelpMusic hybridHelpMusic = NoxMusicPlayer.getInstance().getMusicInfos().get(position);
                hybridHelpMusic.setSelectThisMusic(true);
                NoxMusicPlayer.getInstance().getMusicInfos().set(position, hybridHelpMusic);
                // 设置成功之后，UI更新一下
                refreshHybridSelection();
                // 选中某一项，界面列表联动
                long musicTypeId = ObjectUtils.isEmpty(hybridHelpMusic.getVoList()) ? 99L : hybridHelpMusic.getVoList().getTypeId();
                int pos = indicatorTitles.indexOf(new IndicatorTitleBean("", false, musicTypeId));
                selectPage(pos);
            }
        });
        hybridRecycler.setAdapter(hybridAdapter);
        hybridAdapter.setNewData(NoxMusicPlayer.getInstance().getMusicInfos());
        refreshHybridSelection();
    }

    /**
     * 用新的信息替换播放列表中对应的混搭音乐，保留其选中状态
     */
    public void changeVolume(AssistantVoList assistantVoList) {
        HybridHelpMusic hybridHelpMusic = new HybridHelpMusic(false, assistantVoList);
        if (NoxMusicPlayer.getInstance().getMusicInfos().contains(hybridHelpMusic)) {
            int index = NoxMusicPlayer.getInstance().getMusicInfos().indexOf(hybridHelpMusic);
            hybridHelpMusic.setSelectThisMusic(NoxMusicPlayer.getInstance().getMusicInfos().get(index).isSelectThisMusic());
            NoxMusicPlayer.getInstance().getMusicInfos().set(index, hybridHelpMusic);
        }
    }

    @Override
    public void clickListener(ImageView imageView, String musicId, boolean isSelect) {
        // 点击收藏列表中的红心按钮
    }

    @Override
    public void volumeChange(int position, int progress) {
        // Stores the slider progress divided by 100 as the entry's volume, then passes the track
        // id, file and new volume to the player for the mix.
        CollectedHelpMusicInfo info = collectedInfos.get(position);
        info.setVolume(CalculateUtils.divToFloat(progress, 100.0, 2));
        collectedInfos.set(position, info);
        NoxMusicPlayer.getInstance().hybridSetVolume(String.valueOf(collectedInfos.get(position).getId()),
                collectedInfos.get(position).getAssistantFile(), collectedInfos.get(position).getVolume());
    }

    /**
     * Removal relies on HybridHelpMusic equality with a probe carrying only the id; Long.parseLong
     * throws NumberFormatException for a non-numeric id.
     */
    public void deleteHybridView(String musicId) {
        AssistantVoList assistantVoList = new AssistantVoList();
        assistantVoList.setId(Long.parseLong(musicId));
        NoxMusicPlayer.getInstance().getMusicInfos().remove(new HybridHelpMusic(true, assistantVoList));
        // Removing the last track stops the whole mix; otherwise only the selection and collect
        // icon are redrawn.
        if (NoxMusicPlayer.getInstance().getMusicInfos().size() > 0) {
            // 如果还有，操作选中项刷新ui
            refreshHybridSelection();
        } else {
            // 如果一个都没有，全部停止
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
        }
    }

    public void dismissHybridView() {
        // The panel is shown at translationY 0 and hidden by moving it down by its own height over
        // 300 ms while fading out; showHybridView reverses both.
        if (hybridPart.getTranslationY() <= 0) {
            hybridPart.animate().setDuration(300)
                    .translationY(hybridPart.getHeight())
                    .alpha(0)
                    .start();
        }
    }

    public void showHybridView() {
        if (hybridPart.getTranslationY() >= 0) {
            hybridPart.animate().setDuration(300)
                    .translationY(0)
                    .alpha(1)
                    .start();
        }
    }

    @Override
    public void moveMusic(HybridHelpMusic hybridHelpMusic) {
        // Reports the removal with the same access mapping as addMusic; the analytics call is
        // wrapped so a failure there cannot stop the removal below.
        if (ObjectUtils.isEmpty(hybridHelpMusic)) { return; }
        // 单曲播放时全部停止，否则从混搭中移除这首音乐
        String vipType = "0";
        switch (hybridHelpMusic.getVoList().getUserAccess()) {
            case 2: vipType = "1"; break;
            case 3: vipType = "2"; break;
        }
        try {
            // 助眠页面，从混搭中移除音乐，次数
            DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_ADDMULTIPLAY.getId(),
                    new BundleWrapper()
                            .putHowProperty("0")
                            .putWhichProperty(String.valueOf(hybridHelpMusic.getVoList().getId()))
                            .putProProperty(vipType));
        } catch (Exception e) {
        }
        // In single-track mode the close button stops everything; in a mix it removes only this
        // track.
        if (!NoxMusicPlayer.getInstance().isSinglePlaying()) {
            NoxMusicPlayer.getInstance().deleteAHybridHelpMusic(hybridHelpMusic);
        } else {
            NoxMusicPlayer.getInstance().hybridPlayStopAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginInfo login) {
        userId = LoginUtils.getUserId();
        if (collectedAdapter != null && !TextUtils.isEmpty(userId)) {
            collectedAdapter.setUserId(userId);
        }
        refreshCollectedList();
        refreshHybridSelection();
    }

    /**
     * 局域刷新，单独刷新选中的
     */
    private void refreshHybridSelection() {
        try {
            hybridCollectIcon.setSelected(false);
            // 收藏列表中包含当前混搭音乐时，点亮收藏图标
            for (CollectedHelpMusicInfo collectedInfo : collectedInfos) {
                if (NoxHelpMusicHelper.hybridHelpMusicEquals(collectedInfo.getId(),
                        NoxMusicPlayer.getInstance().getHybridMusicIds())) {
                    hybridCollectIcon.setSelected(true);
                }
            }
            if (collectedAdapter != null) {
                hybridAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Target of the delayed 0x01 message; the try keeps a failure in the view work from reaching
     * the handler.
     */
    private void showHybridAndRefresh() {
        // 设置成功之后，UI更新一下
        try {
            showHybridView();
            refreshHybridSelection();
        } catch (Exception e) {
        }
    }

    /**
     * Reloads collected tracks from the database and marks an entry selected when a playing
     * track's id equals it, or when it matches the current mix ids; with nothing playing no entry
     * is marked here.
     */
    private void refreshCollectedList() {
        try {
            if ( !TextUtils.isEmpty(userId) && collectedInfos != null) {
                collectedInfos.clear();
                collectedInfos.addAll(CollectedHelpMusicMgr.queryAllCollectedMusicsByLanguageCode());
                if (collectedInfos.size() > 0) {
                    // Caching as many row views as there are entries keeps each row's state when
                    // the list scrolls.
                    likeRecycler.setItemViewCacheSize(collectedInfos.size());
                    for (int i = 0; i < NoxMusicPlayer.getInstance().getMusicInfos().size(); i++) {
                        for (int j = 0; j < collectedInfos.size(); j++) {
                            // 正在播放的音乐，在收藏列表中更新为选中
                            if (String.valueOf(NoxMusicPlayer.getInstance().getMusicInfos().get(i).getVoList().getId()).equals(collectedInfos.get(j).getId()) ||
                                    NoxHelpMusicHelper.hybridHelpMusicEquals(collectedInfos.get(j).getId(), NoxMusicPlayer.getInstance().getHybridMusicIds())
                            ) {
                                CollectedHelpMusicInfo info = collectedInfos.get(j);
                                info.setSelect(true);
                                collectedInfos.set(j, info);
                            }
                        }
                    }

                    likeEmptyPart.setVisibility(View.GONE);
                    likeRecycler.setVisibility(View.VISIBLE);
                    // The refilled list is handed to the adapter; an empty result shows the
                    // empty-state part instead and leaves the adapter as it was.
                    collectedAdapter.setNewData(collectedInfos);
                    collectedAdapter.notifyDataSetChanged();
                } else {
                    likeEmptyPart.setVisibility(View.VISIBLE);
                    likeRecycler.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        NoxMusicPlayer.getInstance().showButton(hidden);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The four steps run in order on the executor: arguments first, then the saved mix (which
        // may change helpMusicType), then the cached categories, then the UI build; any exception
        // closes the screen.
        AppExecutors.getInstance().schedule().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    readArguments();
                    loadSavedPlayInfo();
                    loadHelpMusicTypes();
                    rebuildPages();
                } catch (Exception e) {
                    popOnUiThread();
                }
            }
        });
    }

    /**
     * Unknown stages only trigger the favourites refresh below.
     */
    @Override
    public void onChanged(NoxPlaybackStage noxPlaybackStage) {
        // ADD, REMOVE and REPLACE only redraw the mix selection; START also shows the panel and
        // restarts the countdown, using 30 when playDuration is 0; STOP hides the panel.
        switch (noxPlaybackStage.getStage()) {
            case "ADD":
            case "REMOVE":
            case "REPLACE": refreshHybridSelection(); break;
            case "START":
                showHybridView();
                refreshHybridSelection();
                NoxMusicPlayer.getInstance().modifityTime(playDuration == 0 ? 30 : playDuration);
                break;
            case "STOP": {
                dismissHybridView();
            }
            break;
        }
        // Whatever the stage, an open sheet reloads the collected list so its selected marks
        // follow the player.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            refreshCollectedList();
        }
    }

    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive; 0x01
     * shows and refreshes the panel, 0x02 reloads the collected list, 0x03 does both refreshes,
     * and 0x04 adds one queued track.
     */
    private static class UiHandler extends Handler {

        private final WeakReference<HelpMusicFragment> fragmentRef;

        UiHandler(HelpMusicFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HelpMusicFragment fragment = fragmentRef.get();
            if (fragment == null) { return; }
            switch (msg.what) {
                case 0x01: fragment.showHybridAndRefresh(); break;
                case 0x02: fragment.refreshCollectedList(); break;
                case 0x03: {
                    fragment.refreshCollectedList();
                    fragment.refreshHybridSelection();
                }
                break;
                case 0x04:
                    // Tracks with uiType 200 are not added to the player.
                    if (msg.obj != null && msg.obj instanceof AssistantVoList
                            && ((AssistantVoList) msg.obj).getUiType() != 200) {
                        NoxMusicPlayer.getInstance().addHybridHelpMusic((AssistantVoList) msg.obj);
                    }
                    break;
                default: break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helpMusicCollectedInfo(HelpMusicCollectedInfo collectedInfo) {
        if (collectedInfo != null
                && NoxMusicPlayer.getInstance().isSinglePlaying()
                && NoxHelpMusicHelper.hybridHelpMusicEquals(String.valueOf(collectedInfo.getMusicId()), NoxMusicPlayer.getInstance().getHybridMusicIds())) {
            refreshCollectedList();
            refreshHybridSelection();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only this pair of request and result codes triggers the membership-exit handling.
        if (requestCode == 500 && resultCode == 501) {
            DiscountUtils.outFromMemberCenter(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(view.getId())) { return; }
        if (_mActivity != null && !_mActivity.isFinishing()) {
            try {
                if (collectedInfos.get(position).getIsVip() == 2 && VipUtils.vipIsOverdue()) {
                    VipUtils.skipToMemberCenter(this, "7");
                } else {
                    // A collected mix entry acts as a toggle: if it is not the current mix,
                    // everything stops and its member tracks are queued; if it already is,
                    // everything stops.
                    if (collectedInfos.get(position).getIsCollectedHybrid() == 1) {
                        // 套路音乐,校验当前套路音乐是否在播放
                        if (!NoxHelpMusicHelper.hybridHelpMusicEquals(collectedInfos.get(position).getId(),
                                NoxMusicPlayer.getInstance().getHybridMusicIds())) {
                            NoxMusicPlayer.getInstance().hybridPlayStopAll();
                            queueMusicsForAdd(HelpMusicMgr.queryMusicByGroupIdString(collectedInfos.get(position).getId()));
                        } else {
                            NoxMusicPlayer.getInstance().hybridPlayStopAll();
                        }
                    } else {
                        // For a single collected track during playback, a selected entry is
                        // removed from the mix and an unselected one replaces the mix; with
                        // nothing playing it is added.
                        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
                            if (collectedInfos.get(position).isSelect()) {
                                NoxMusicPlayer.getInstance().deleteAHybridHelpMusic(new HybridHelpMusic(false,
                                        HelpMusicMgr.queryMusicsById(Long.valueOf(collectedInfos.get(position).getId()))));
                            } else {
                                NoxMusicPlayer.getInstance()
                                        .replaceHybridMusic(HelpMusicMgr.queryMusicsById(Long.valueOf(collectedInfos.get(position).getId())));
                            }
                        } else {
                            NoxMusicPlayer.getInstance()
                                    .addHybridHelpMusic(HelpMusicMgr.queryMusicsById(Long.valueOf(collectedInfos.get(position).getId())));
                        }
                    }
                    collectedAdapter.notifyDataSetChanged();
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v.getId())) { return; }
        switch (v.getId()) {
            case R.id.help_music_like_top_part_cl: {
                // 收藏部分顶部
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            break;
            case R.id.help_music_hybird_collect_iv: {
                // Logged out, the icon is reset and login opened; logged in, the event reports "0"
                // when the icon is already lit and "1" otherwise.
                if (TextUtils.isEmpty(userId)) {
                    hybridCollectIcon.setSelected(false);
                    start(LoginFragment.newInstance(false));
                } else {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_ADDFAVORITE.getId(),
                            new BundleWrapper()
                                    .putHowProperty(hybridCollectIcon.isSelected() ? "0" : "1")
                                    .putWhichProperty(NoxMusicPlayer.getInstance().getHybridMusicIds()));
                    // Single tracks are collected with kind 1L and mixes with kind 2L; for a mix
                    // the collected list is reloaded 800 ms later through a 0x02 message, only if
                    // the handler exists.
                    if (NoxMusicPlayer.getInstance().isSinglePlaying()) {
                        HelpMusicCollectUtils.collectMusic(userId, hybridCollectIcon, NoxMusicPlayer.getInstance().getHybridMusicIds(),
                                hybridCollectIcon.isSelected() ? 1 : 0, 1L);
                    } else {
                        HelpMusicCollectUtils.collectMusic(userId, hybridCollectIcon, NoxMusicPlayer.getInstance().getHybridMusicIds(),
                                hybridCollectIcon.isSelected() ? 1 : 0, 2L);
                        if (messageHandler != null) {
                            Message message = messageHandler.obtainMessage();
                            message.what = 0x02;
                            messageHandler.sendMessageDelayed(message, 800);
                        }
                    }
                }
            }
            break;
            case R.id.help_music_play_time_cv: {
                // 时间变更
                showPlayTimePopup();
            }
            break;
            case R.id.help_music_open_vip_cl: {
                // 开通会员
                VipUtils.skipToMemberCenter(this, "7");
            }
            break;
        }
    }

    /**
     * The popup is created once and reused; its time callback updates playDuration, so the chosen
     * value is what savePlayInfo later stores.
     */
    private void showPlayTimePopup() {
        if (playTimePop == null) {
            playTimePop = new MusicPlayTimePop(getContext(), false, new MusicPlayTimePop.PlayTimeCallBack() {
                @Override
                public void playTime(int time) {
                    // 助眠页面，倒计时次数
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_COUNTDOWN.getId(),
                            new BundleWrapper().putWhichProperty(String.valueOf(time)));
                    playDuration = time;
                    NoxMusicPlayer.getInstance().modifityTime(time);
                }
            }, new MusicPlayTimePop.PopuDismissListener() {
                @Override
                public void onDismiss() {
                    playTimeView.setSelected(false);
                }
            });
        }
        // The countdown view stays selected while the popup is open and is cleared by the dismiss
        // listener.
        playTimeView.setSelected(true);
        playTimePop.showPopu(playTimeView, false, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(comeFromPage)) {
            DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper()
                    .putScreenView(EventProperty.SLEEPMUSICPAGE.getId())
                    .putSourceProperty(comeFromPage));
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        vipAvailable = !VipUtils.vipIsOverdue();
        if (openVipPart.getVisibility() == View.GONE && !vipAvailable) {
            openVipPart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any guide overlay when the screen stops.
        GuideUtils.dismissGuide();
    }

    @Override
    public void onDestroy() {
        // Restores the floating button before teardown, unregisters from EventBus, and drops every
        // pending handler message so none of the four codes runs after the fragment is destroyed.
        NoxMusicPlayer.getInstance().showButton(true);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (messageHandler != null) {
            if (messageHandler.hasMessages(0x01)) {
                messageHandler.removeMessages(0x01);
            }
            if (messageHandler.hasMessages(0x02)) {
                messageHandler.removeMessages(0x02);
            }
            if (messageHandler.hasMessages(0x03)) {
                messageHandler.removeMessages(0x03);
            }
            if (messageHandler.hasMessages(0x04)) {
                messageHandler.removeMessages(0x04);
            }
        }
    }
}
