/*
 * Builds the "improve" home tab, a scrolling page of sections fed by one ImproveViewModel load.
 * initData creates the view model and all section adapters and starts the first load. Each
 * ImproveData delivery reaches onChanged, which rebuilds the banner list, calls bindImproveData to
 * fill or hide every section, and posts a ShowImproveDotEvent. Pull-to-refresh, refreshPage and
 * the EventBus handlers for login and collection changes all reload through getImproveConfig.
 * Clicks open sibling screens through the parent MainFragment and record analytics events. DotUtil
 * keys and SharedPreferences flags control the "new" dots.
 */
package com.ralrilor.app.sleeptheory.ui.improve;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.music.HelpMusicPlayInfo;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectCountEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.DotClickEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HybridHelpMusic;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveData;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveItem;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.MusicRecommend;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ShowImproveDotEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepKnowledge;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundCategory;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.AlbumAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.CategoryAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.ImproveItemAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.KnowledgeAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.MusicAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.adapter.TopicAdapter;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.AlbumTabFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.CollectFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicDetailListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.fragment.TopicListFragment;
import com.ralrilor.app.sleeptheory.ui.improve.viewmodel.ImproveViewModel;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.FullWebViewFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.adapter.FirstPageBannerAdapter;
import com.ralrilor.app.sleeptheory.ui.sleep.fragment.HelpActionFragment;
import com.ralrilor.app.sleeptheory.ui.widget.CountdownView;
import com.ralrilor.app.sleeptheory.ui.widget.NoxImproveView;
import com.ralrilor.app.sleeptheory.ui.widget.NoxLoadingHeadView;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.DotUtil;
import com.ralrilor.app.sleeptheory.utils.GsonHolder;
import com.ralrilor.app.sleeptheory.utils.HelpActionConfig;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, LiveData observer, banner listener, server-time callback for the
 * discount check, and end callback for the discount countdown, so all of these callbacks share the
 * fields below.
 */
public class ImproveFragment extends BaseFragment implements View.OnClickListener, Observer<ImproveData>, OnBannerListener<FirstPageBannerInfo>, DiscountUtils.ServiceTimeListener, CountdownView.CutDownEndListener {

    /**
     * 主题
     */
    public ConstraintLayout titlePartLayout;

    /**
     * Shown whenever no discount countdown is running; getServiceTime and finish toggle it
     * opposite to discountLayout.
     */
    public ConstraintLayout vipCenterLayout;

    /**
     * 折扣布局
     */
    public ConstraintLayout discountLayout;

    /**
     * 首页广告图片
     */
    public Banner banner;

    /**
     * 睡前音乐
     */
    public NoxImproveView musicView;

    /**
     * 故事电台
     */
    public NoxImproveView storyView;

    /**
     * 导航专辑
     */
    public NoxImproveView guideView;

    /**
     * 快速训练
     */
    public NoxImproveView trainView;


    /**
     * 睡眠百科
     */
    public NoxImproveView knowledgeView;


    /**
     * 睡前专辑
     */
    public NoxImproveView topicView;

    /**
     * 苏醒训练
     */
    public ImageView helpActionImage;

    /**
     * 苏醒训练
     */
    public ConstraintLayout helpActionLayout;


    /**
     * Holds the four fixed training entries built locally in initTrainAdapter; they never come
     * from the server.
     */
    public ImproveItemAdapter itemAdapter;

    /**
     * Lists the server sound categories, plus a leading synthetic entry with id -1 for the user's
     * collection when bindImproveData adds one.
     */
    public CategoryAdapter categoryAdapter;

    /**
     * 头部自定义广告数据
     */
    public ArrayList<FirstPageBannerInfo> bannerList;

    /**
     * Starts empty so the topic "more" handlers have a list before the first bind; bindImproveData
     * replaces it, and those handlers read the field at click time.
     */
    public ArrayList<SoundTopic> topicList = new ArrayList<>();

    /**
     * 广告adapter
     */
    public FirstPageBannerAdapter bannerAdapter;

    /**
     * 知识adapter
     */
    public KnowledgeAdapter knowledgeAdapter;

    /**
     * 精选音乐
     */
    public MusicAdapter musicAdapter;
    /**
     * Album row for the story section; its clicks use category id 164.
     */
    public AlbumAdapter storyAdapter;
    /**
     * Album row for the guide section; its clicks use category id 165.
     */
    public AlbumAdapter guideAdapter;
    /**
     * Special-topic row; TopicListFragment receives the full topicList, not only the rows this
     * adapter shows.
     */
    public TopicAdapter topicAdapter;
    /**
     * Stays null until initData runs, which is why the refresh listener and EventBus handlers
     * check it before reloading.
     */
    public ImproveViewModel viewModel;
    /**
     * Counts down to the stored discount end; it calls back setText for each tick and finish at
     * zero.
     */
    public CountdownView discountCountdown;
    /**
     * Scrolled back to the top by refreshPage before a refresh starts.
     */
    public NestedScrollView scrollView;

    public RecyclerView categoryRecycler;
    /**
     * Pull-to-refresh starts a reload; onChanged ends the refresh animation on every delivery,
     * including null data.
     */
    public TwinklingRefreshLayout refreshLayout;

    /**
     * 底部图片和文字
     */
    public ImageView bottomImage;
    public TextView bottomText;

    /**
     * 底部开通vip的布局
     */
    public TextView bottomVipText;
    /**
     * Upsell block shown to non-VIP users in place of bottomImage and bottomText.
     */
    public ConstraintLayout bottomVipLayout;

    /**
     * 是否是vip 账户 是否显示底部美梦时间
     */
    public boolean isVip;

    /**
     * Play length for a recommended mix. It starts at 30, is replaced by the duration restored in
     * initMusicAdapter, goes to the player on each mix click, and saveHelpMusicPlayInfo saves 0 as
     * 30.
     */
    public int helpMusicDuration = 30;
    /**
     * Last saved mix, restored from preferences in initMusicAdapter; only its duration is used on
     * this page.
     */
    public HelpMusicPlayInfo helpMusicPlayInfo;

    /**
     * Static accessor so the anonymous refresh listener in init can reach the view model field.
     */
    public static ImproveViewModel getViewModel(ImproveFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments.
     */
    public static ImproveFragment newInstance() {
        ImproveFragment fragment = new ImproveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void OnBannerClick(FirstPageBannerInfo data, int position) {
        // skipType is compared as a string, so "1" opens the app store and "2" opens a topic
        // detail whose id is parsed from linkUrl. Any other value, including null, opens the link
        // in a web view. A link that does not parse as a long, or a parent that is not a
        // MainFragment, is caught and ignored in the "2" branch.
        if ("1".equals(String.valueOf(data.getSkipType()))) {
            //跳转到应用市场
            ComnUtil.skipToStore(getContext());
        }else if("2".equals(String.valueOf(data.getSkipType()))){
            //跳转专辑详情
            try{
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        TopicDetailListFragment.newInstance(Long.parseLong(data.getLinkUrl())));

            }catch (Exception e){

            }

        }  else {
            // The banner analytics event is sent only for banners that carry a startup id. The web
            // view still opens for all others, and buttonType 1 sets its boolean flag.
            if (!TextUtils.isEmpty(data.getStartupId())){
                //首页banner
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_BANNER.getId(),
                        new BundleWrapper().putWhichProperty(data.getStartupId()));
            }
            ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(data.getLinkUrl(), data.getButtonType() == 1));
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout inflated for rootView in init.
        return R.layout.fragment_improve;
    }

    @Override
    public void init(View rootView) {
        // Registered here and unregistered in onDestroy, so the Subscribe handlers below can run
        // during the whole span between them.
        EventBus.getDefault().register(this);
        scrollView = rootView.findViewById(R.id.improve_nsv);
        titlePartLayout = rootView.findViewById(R.id.improve_title_part_cl);

        // Lets the title bar extend under the status bar.
        StatusBarCompat.expendStatusBarHeight(titlePartLayout);

        vipCenterLayout = rootView.findViewById(R.id.improve_vip_center_iv);
        vipCenterLayout.setOnClickListener(this);
        discountLayout = rootView.findViewById(R.id.improve_discount_part_cl);
        discountLayout.setOnClickListener(this);
        banner = rootView.findViewById(R.id.improve_banner);
        musicView = rootView.findViewById(R.id.improve_sleep_music_niv);
        storyView = rootView.findViewById(R.id.improve_sleep_radio_station_niv);
        guideView = rootView.findViewById(R.id.improve_sleep_guide_niv);
        trainView = rootView.findViewById(R.id.improve_sleep_train_niv);
        knowledgeView = rootView.findViewById(R.id.improve_sleep_knowledge);
        topicView = rootView.findViewById(R.id.improve_sound_topic);
        discountCountdown = rootView.findViewById(R.id.improve_discount_countdown);
        categoryRecycler = rootView.findViewById(R.id.sound_category_rv);
        helpActionLayout = rootView.findViewById(R.id.help_action_part_cl);
        helpActionLayout.setOnClickListener(this);
        helpActionImage = rootView.findViewById(R.id.help_action_iv);
        refreshLayout = rootView.findViewById(R.id.refesh_layout);
        // Only the pull-down refresh is used, so load-more and overscroll are turned off.
        refreshLayout.setHeaderView(new NoxLoadingHeadView(getContext()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The view model is created in initData after init, so a refresh before that would
                // otherwise reach a null field.
                if (getViewModel(ImproveFragment.this) != null) {
                    getViewModel(ImproveFragment.this).getImproveConfig();
                }
            }
        });
        bottomImage = rootView.findViewById(R.id.bottom_iv);
        bottomText = rootView.findViewById(R.id.bottom_tv);
        bottomVipText = rootView.findViewById(R.id.improve_bottom_vip_tv);
        bottomVipText.setOnClickListener(this);
        bottomVipLayout = rootView.findViewById(R.id.improve_bottom_vip_part_cl);
    }

    @Override
    public void initData(Bundle bundle) {
        // Prepares DotUtil before any bind writes or reads dot ids through it.
        DotUtil.INSTANCE.initNewIds();
        // View outlines need API 21, the level that setViewRoundCorners is annotated with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setViewRoundCorners(banner, SizeUtils.dp2px(16));
        }
        GlideUtil.loadLocalRoundImage(helpActionImage, R.drawable.improve_help_action_bg, R.drawable.comn_default_photo_bg);
        bannerList = new ArrayList<>();
        setupBanner();
        // The fragment is both lifecycle owner and observer, so deliveries reach onChanged and
        // stop with this fragment's lifecycle. bindImproveData uses the adapters created by the
        // init calls below, so those adapters must exist before the first delivery is handled.
        viewModel = ViewModelProviders.of(this).get(ImproveViewModel.class);
        viewModel.getImproveLiveData().observe(this, this);
        viewModel.getImproveConfig();
        initCategoryAdapter();
        initMusicAdapter();
        initStoryAdapter();
        initGuideAdapter();
        initTopicAdapter();
        initTrainAdapter();
        initKnowledgeAdapter();
    }

    /**
     * Starts the banner with an empty adapter; onChanged supplies the real items through setDatas.
     * A ClassCastException during setup is caught and ignored, leaving the banner partly set up.
     */
    public final void setupBanner() {
        try {
            bannerAdapter = new FirstPageBannerAdapter(new ArrayList<>());
            banner.setAdapter(bannerAdapter);
            banner.setIndicator(new CircleIndicator(getContext()));
            banner.setIndicatorSelectedColorRes(R.color.comn_white_text_color);
            banner.setIndicatorNormalColorRes(R.color.primary_white_color_50);
            banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
            banner.setIndicatorWidth(SizeUtils.dp2px(5), SizeUtils.dp2px(5));
            banner.setIndicatorSpace(SizeUtils.dp2px(5));
            banner.setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(7)));
            banner.setOnBannerListener(this);
        } catch (ClassCastException ex) {
        }
    }

    /**
     * The outline is recomputed from the view's current width and height each time it is asked
     * for, so the rounding follows resizes. With a radius of 16 dp all four corners of the view
     * are clipped to that radius.
     */
    @TargetApi(21)
    public final void setViewRoundCorners(View view, final int radius) {
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
        view.setOutlineProvider(viewOutlineProvider);
        view.setClipToOutline(true);
    }

    /**
     * Every section is reset and hidden first, so content from an earlier load never survives a
     * reload. A section becomes visible again only when its data is present and non-empty. A null
     * payload changes nothing.
     */
    public final void bindImproveData(ImproveData data) {
        if (data == null) {
            return;
        }
        // Returns the category strip to its first item so a reload does not keep an old scroll
        // offset.
        categoryRecycler.scrollToPosition(0);
        musicView.reset();
        storyView.reset();
        guideView.reset();
        trainView.reset();
        knowledgeView.reset();
        topicView.reset();
        categoryRecycler.setVisibility(View.GONE);
        // The collection entry (id -1) goes first, but only for a logged-in user whose combined
        // collected music and album count is above 0. For example, 0 music plus 1 album gives 1,
        // so it is added. The strip is shown whenever assistantType is present, even if the list
        // ends up empty.
        if (data.getAssistantType() != null) {
            //音乐分类
            SoundCategory category = new SoundCategory();
            category.setId(-1L);
            category.setTitle(getString(R.string.my_music_collection));
            List<SoundCategory> categories = new ArrayList<>();
            if (!TextUtils.isEmpty(LoginUtils.getUserId()) && (CollectedHelpMusicMgr.getCollectCount() + CollectedAlbumMgr.INSTANCE.getCollectCount()) > 0) {
                categories.add(category);
            }
            List<SoundCategory> categoryList = data.getAssistantType().getList();
            if (categoryList != null && categoryList.size() > 0) {
                categories.addAll(categoryList);
            }
            categoryRecycler.setVisibility(View.VISIBLE);
            categoryAdapter.setNewInstance(categories);
        }

        musicView.setVisibility(View.GONE);
        // Each non-empty mix adds one dot key. The same keys go into both the recommend set and
        // the "all" set, and the music click handler clears keys from the "all" set.
        if (data.getAssistantRecommend() != null) {
            //精选音乐
            List<MusicRecommend> musicRecommends = data.getAssistantRecommend().getList();
            if (musicRecommends != null && musicRecommends.size() > 0) {
                List<Long> dots = new ArrayList<>();
                for (MusicRecommend musicRecommend : musicRecommends) {
                    List<AssistantVoList> musicInfos = musicRecommend.getAssistantVoList();
                    if (musicInfos != null && musicInfos.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (AssistantVoList assistantVoList : musicInfos) {
                            stringBuilder.append(assistantVoList.getId());
                        }
                        // The key is every mix track id joined as decimal digits and read back as
                        // one long, e.g. ids 12 and 345 give 12345. The music click handler builds
                        // the same key, so both must stay in step. If the joined digits exceed
                        // Long.MAX_VALUE, that mix gets no dot key and the bind goes on.
                        try {
                            dots.add(Long.parseLong(stringBuilder.toString()));
                        } catch (NumberFormatException e) {
                            // no dot key for this mix
                        }
                    }
                }
                DotUtil.INSTANCE.insertList("dot_music_recommend", dots);
                DotUtil.INSTANCE.insertList("dot_music_recommend_all", dots);
                musicView.setVisibility(View.VISIBLE);
                musicAdapter.setNewInstance(musicRecommends);
            }
        }
        // The music section dot comes from HelpMusicConfig and not from this payload, so it is set
        // even when the section stays hidden.
        boolean isNew = HelpMusicConfig.getIfNewHelpMusic();
        musicView.showDot(isNew);

        storyView.setVisibility(View.GONE);
        if (data.getStory() != null) {
            // 故事电台 164
            ArrayList<SoundAlbum> soundAlbums = data.getStory().getList();
            // The full story album list is cached under 164 before filtering. The row then shows
            // only the albums whose ids are in the recommend list, while every id is still
            // recorded under dot_story.
            CollectedAlbumMgr.INSTANCE.insertAlbumList(164L, soundAlbums);
            List<Long> allIds = data.getStory().getListIds();
            List<Long> ids = data.getStory().getListRecommendIds();
            List<SoundAlbum> newList = DotUtil.INSTANCE.getNewList(soundAlbums, ids);
            DotUtil.INSTANCE.insertList("dot_story_recommend", ids);
            DotUtil.INSTANCE.insertList("dot_story", allIds);
            if (newList != null && newList.size() > 0) {
                storyView.setVisibility(View.VISIBLE);
                storyAdapter.setNewInstance(newList);
            }
        }
        // This flag is cleared only by the story "more" handler; nothing in this class sets it to
        // true.
        boolean isNewStory = SPUtils.getInstance().getBoolean("is_story_update", false);
        storyView.showDot(isNewStory);

        guideView.setVisibility(View.GONE);
        if (data.getGuide() != null) {
            // 导航专辑 165
            ArrayList<SoundAlbum> soundAlbums = data.getGuide().getList();
            // Same flow as the story section, with category id 165 and the guide dot keys.
            CollectedAlbumMgr.INSTANCE.insertAlbumList(165L, soundAlbums);
            List<Long> allIds = data.getGuide().getListIds();
            DotUtil.INSTANCE.insertList("dot_guide", allIds);
            List<Long> ids = data.getGuide().getListRecommendIds();
            DotUtil.INSTANCE.insertList("dot_guide_recommend", ids);
            List<SoundAlbum> newList = DotUtil.INSTANCE.getNewList(soundAlbums, ids);
            if (newList != null && newList.size() > 0) {
                guideView.setVisibility(View.VISIBLE);
                guideAdapter.setNewInstance(newList);
            }
        }
        // Cleared only by the guide "more" handler.
        boolean isNewGuide = SPUtils.getInstance().getBoolean("is_guide_update", false);
        guideView.showDot(isNewGuide);

        // "More" is hidden and not clickable by default and is turned on further down only when
        // there are enough topics.
        topicView.setVisibility(View.GONE);
        topicView.hideMore();
        topicView.setMoreClick(false);
        if (data.getSpecialTopic() != null) {
            //专辑列表
            topicList = data.getSpecialTopic().getList();
            CollectedAlbumMgr.INSTANCE.insertTopicList(topicList);
            List<Long> allIds = data.getSpecialTopic().getListIds();
            DotUtil.INSTANCE.insertList("dot_topic", allIds);
            List<Long> ids = data.getSpecialTopic().getListRecommendIds();
            DotUtil.INSTANCE.insertList("dot_topic_recommend", ids);
            List<SoundTopic> newList = DotUtil.INSTANCE.getNewList(topicList, ids);
            if (newList != null && newList.size() > 0) {
                topicView.setVisibility(View.VISIBLE);
                topicAdapter.setNewData(newList);
            }
            //数据大于五条，才能进入专辑列表
            if (allIds.size() > 5) {
                //显示更多
                topicView.showMore();
                // The "more" click is enabled together with showMore, and the topic dot is set
                // only inside this branch. With exactly 5 ids the header keeps no "more" and no
                // dot update; with 6 ids both apply.
                topicView.setMoreClick(true);
                boolean isNewTopic = SPUtils.getInstance().getBoolean("is_topic_update", false);
                topicView.showDot(isNewTopic);
            }
        }

        // Knowledge items are shown as delivered, with no dot or recommend filtering.
        knowledgeView.setVisibility(View.GONE);
        if (data.getKnowledge() != null) {
            //睡眠知识
            List<SleepKnowledge> sleepKnowledges = data.getKnowledge().getList();
            if (sleepKnowledges != null && sleepKnowledges.size() > 0) {
                knowledgeView.setVisibility(View.VISIBLE);
                knowledgeAdapter.setNewInstance(sleepKnowledges);
            }
        }
    }

    /**
     * Clicking an album logs its id, opens its detail under 164 with the flag true when userAccess
     * is 2, records the id as clicked under dot_story and hides that row's "new" mark at once. Any
     * failure is caught and printed. "More" and the right-side skip open the same tab screen and
     * differ in their analytics value ("1" or "0"); only "more" clears the update flag and the
     * dot.
     */
    public final void initStoryAdapter() {
        storyAdapter = new AlbumAdapter(1);
        storyAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                SoundAlbum folder = (SoundAlbum) adapter.getData().get(position);
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_RADIORECOMMEND.getId(), new BundleWrapper().putWhichProperty(String.valueOf(folder.getId())));
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        AlbumDetailListFragment.newInstance(164L, folder.getId(), folder.getUserAccess() == 2));
                DotUtil.INSTANCE.clickId("dot_story", folder.getId());
                View dotView = view.findViewById(R.id.iv_new);
                dotView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        storyView.setAdapter(storyAdapter);
        storyView.setMoreListener(view -> {
            //跳转到故事电台。分类为1
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_RADIOALL.getId(), new BundleWrapper().putHowProperty("1"));
            ((MainFragment) getParentFragment()).startBrotherFragment(AlbumTabFragment.newInstance(164L, "1"));
            SPUtils.getInstance().put("is_story_update", false);
            storyView.showDot(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        storyView.setRightRefreshSkip(() -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_RADIOALL.getId(), new BundleWrapper().putHowProperty("0"));
            ((MainFragment) getParentFragment()).startBrotherFragment(AlbumTabFragment.newInstance(164L, "1"));
        });
        // Stays hidden until bindImproveData finds story data to show.
        storyView.setVisibility(View.GONE);
    }

    /**
     * Mirrors initStoryAdapter with category id 165 and the dot_guide and is_guide_update keys.
     */
    public final void initGuideAdapter() {
        guideAdapter = new AlbumAdapter(1);
        guideAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                SoundAlbum folder = (SoundAlbum) adapter.getData().get(position);
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_GUIDERECOMMEND.getId(), new BundleWrapper().putWhichProperty(String.valueOf(folder.getId())));
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        AlbumDetailListFragment.newInstance(165L, folder.getId(), folder.getUserAccess() == 2));
                DotUtil.INSTANCE.clickId("dot_guide", folder.getId());
                View dotView = view.findViewById(R.id.iv_new);
                dotView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        guideView.setAdapter(guideAdapter);
        guideView.setMoreListener(view -> {
            //跳转到导航专辑，分类为1
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_GUIDEALL.getId(), new BundleWrapper().putHowProperty("1"));
            ((MainFragment) getParentFragment()).startBrotherFragment(AlbumTabFragment.newInstance(165L, "1"));
            SPUtils.getInstance().put("is_guide_update", false);
            guideView.showDot(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        guideView.setRightRefreshSkip(() -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_GUIDEALL.getId(), new BundleWrapper().putHowProperty("0"));
            ((MainFragment) getParentFragment()).startBrotherFragment(AlbumTabFragment.newInstance(165L, "1"));
        });
        guideView.setVisibility(View.GONE);
    }

    /**
     * buttonType picks the screen: 0 opens a web view with its flag false, 1 with its flag true,
     * and 2 a full-screen web view. Any other value sends the analytics event but opens nothing.
     * Exceptions are ignored.
     */
    public final void initKnowledgeAdapter() {
        knowledgeAdapter = new KnowledgeAdapter();
        knowledgeAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                SleepKnowledge sleepKnowledge = (SleepKnowledge) adapter.getData().get(position);
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_ARTICLE.getId(),new BundleWrapper().putWhichProperty(String.valueOf(sleepKnowledge.getStartupId())));
                String url = sleepKnowledge.getLinkUrl();
                switch (sleepKnowledge.getButtonType()) {
                    case 0:
                        ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(url, false));
                        break;
                    case 1:
                        ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(url, true));
                        break;
                    case 2:
                        ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstanceFull(url));
                        break;
                }
            } catch (Exception ex) {
                //do nothing
            }
        });
        knowledgeView.hideMore();
        knowledgeView.setAdapter(knowledgeAdapter);
        knowledgeView.setVisibility(View.GONE);
    }

    /**
     * Restores the last saved mix so its duration carries over to new mixes. When nothing parses
     * into an object, helpMusicPlayInfo is null and the default 30 stays.
     */
    public final void initMusicAdapter() {
        Type type = new TypeToken<HelpMusicPlayInfo>() {
        }.getType();
        String temp = SPUtils.getInstance().getString("help_music_hybrid_info", "");
        helpMusicPlayInfo = GsonHolder.getGson().fromJson(temp, type);
        if (helpMusicPlayInfo != null) {
            helpMusicDuration = helpMusicPlayInfo.getPlayDuration();
        }

        musicAdapter = new MusicAdapter();
        musicAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                MusicRecommend musicRecommend = (MusicRecommend) adapter.getData().get(position);
                List<AssistantVoList> list = musicRecommend.getAssistantVoList();
                //点击事件
                if (musicRecommend.getUserAccess() == 2 && !isVip) {
                    VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "4");
                } else {
                    if (list != null && list.size() > 0) {
                        //清空当前
                        NoxMusicPlayer.getInstance().hybridPlayStopAll();
                        NoxMusicPlayer.getInstance().modifityTime(helpMusicDuration);
                        for (AssistantVoList info:list) {
                            NoxMusicPlayer.getInstance().addHybridHelpMusic(info);
                        }
                        //保存混音信息
                        saveHelpMusicPlayInfo();
                    }
                }
                // The "new" mark and the click record are handled for every click, including ones
                // redirected to the member center.
                View dotView = view.findViewById(R.id.iv_new);
                dotView.setVisibility(View.GONE);
                // Builds the same joined-id key as bindImproveData, so the click clears the dot
                // for the same mix. A key too long for a long, or a null track list, throws and is
                // caught below.
                StringBuilder stringBuilder = new StringBuilder();
                for (AssistantVoList assistantVoList : list) {
                    stringBuilder.append(assistantVoList.getId());
                }
                DotUtil.INSTANCE.clickId("dot_music_recommend_all", Long.parseLong(stringBuilder.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        musicView.setAdapter(musicAdapter);
        // Opens the full music list, refreshes the help-music "new" tag, clears is_music_update
        // and hides the section dot. The right-side skip only opens the list.
        musicView.setMoreListener(view -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_MUSICALL.getId(), new BundleWrapper().putHowProperty("1"));
            //进入助眠音乐列表
            startHelpMusic();
            HelpMusicConfig.refreshHelpMusicNewTag();
            SPUtils.getInstance().put("is_music_update", false);
            musicView.showDot(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        musicView.setRightRefreshSkip(() -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_MUSICALL.getId(), new BundleWrapper().putHowProperty("0"));
            startHelpMusic();
        });
        musicView.setVisibility(View.GONE);
    }

    /**
     * The four entries carry tag ids 8, 2, 5 and 7, and the click switch uses the tag id, not the
     * position, so reordering the list keeps each click target. The quick-sleep title is formatted
     * with 3 or 2 depending on the language check.
     */
    public final void initTrainAdapter() {
        List<ImproveItem> mList = new ArrayList<>();
        mList.add(new ImproveItem(8, MyApplication.getContext().getString(R.string.sleep_nerve_fatigue), R.drawable.bg_sleep_nerve_fatigue, Constant.Urls.SLEEP_NERVE_FATIGUE_URL));
        mList.add(new ImproveItem(2, MyApplication.getContext().getString(R.string.respiratory_training_title), R.drawable.bg_breath_training_478, Constant.Urls.RESPIRATORY_TRAINING_URL));
        mList.add(new ImproveItem(5, MyApplication.getContext().getString(R.string.quick_sleep_train, LanguageUtils.quickSleepIsZH() ? 3 : 2), R.drawable.bg_quick_sleep_3_min, Constant.Urls.QUICK_SLEEP_URL));
        mList.add(new ImproveItem(7, MyApplication.getContext().getString(R.string.sleep_limit_plan), R.drawable.bg_sleep_limit_method, Constant.Urls.SLEEP_LIMIT_MOTHED_URL));

        itemAdapter = new ImproveItemAdapter(1);
        itemAdapter.setNewData(mList);
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImproveItem item = (ImproveItem) adapter.getData().get(position);
            switch (item.getTagId()) {
                //睡眠上限计划
                case 7:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_TRAINING.getId(), new BundleWrapper().putWhichProperty("0"));
                    // The badge preference defaults to true. The first click sets it to false and
                    // rebinds the row so it can show the cleared flag; later clicks skip this
                    // step.
                    if (SPUtils.getInstance().getBoolean("is_show_new_sleep_limit_mothed", true)){
                        //显示new的item
                        SPUtils.getInstance().put("is_show_new_sleep_limit_mothed", false);
                        adapter.notifyItemChanged(position);
                    }
                    // Once a plan has been set, the same URL is opened with isOpenPlan=true
                    // appended.
                    boolean isSetSleepLimitMothed = SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed", false);
                    ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(isSetSleepLimitMothed ? Constant.Urls.SLEEP_LIMIT_MOTHED_URL + "?isOpenPlan=true" : Constant.Urls.SLEEP_LIMIT_MOTHED_URL, true));
                    break;
                // Quick sleep and breathing training both open a web view with the same title
                // color, differing only in URL and analytics value.
                case 5:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_TRAINING.getId(), new BundleWrapper().putWhichProperty("1"));
                    ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.QUICK_SLEEP_URL, getContext().getResources().getColor(R.color.comn_title_color_131945), true));
                    break;
                case 2:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_TRAINING.getId(), new BundleWrapper().putWhichProperty("2"));
                    ((MainFragment) getParentFragment()).startBrotherFragment(WebViewFragment.newInstance(Constant.Urls.RESPIRATORY_TRAINING_URL, getContext().getResources().getColor(R.color.comn_title_color_131945), true));
                    break;
                // Nerve-fatigue training also clears a one-time badge flag, then opens a
                // full-screen web view.
                case 8:
                    DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_TRAINING.getId(), new BundleWrapper().putWhichProperty("3"));
                    if (SPUtils.getInstance().getBoolean("is_show_new_sleep_nerve_fatigue", true)){
                        //显示new的item
                        SPUtils.getInstance().put("is_show_new_sleep_nerve_fatigue", false);
                        adapter.notifyItemChanged(position);
                    }
                    ((MainFragment) getParentFragment()).startBrotherFragment(FullWebViewFragment.Companion.newInstance(Constant.Urls.SLEEP_NERVE_FATIGUE_URL));
                    break;
            }
        });
        trainView.hideMore();
        trainView.setAdapter(itemAdapter);
    }

    @Override
    public void finish() {
        vipCenterLayout.setVisibility(View.VISIBLE);
        discountLayout.setVisibility(View.GONE);
        SPUtils.getInstance().put("discount_is_over", true);
    }

    public final void initCategoryAdapter() {
        categoryAdapter = new CategoryAdapter();
        // Id -1 is the synthetic collection entry. It opens login when no user id is stored and
        // the collection screen otherwise, and sends the favorites analytics event in both cases.
        // Any exception while handling a click falls back to opening the help-music list.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                SoundCategory category = (SoundCategory) adapter.getData().get(position);
                long id = category.getId();
                if (id == -1){
                    if (TextUtils.isEmpty(LoginUtils.getUserId())) {
                        ((MainFragment) getParentFragment()).start(LoginFragment.newInstance(false));
                    } else {
                        ((MainFragment) getParentFragment()).startBrotherFragment(CollectFragment.newInstance());
                    }
                    DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE);
                }else {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_MUSICTYPE.getId(),new BundleWrapper().putWhichProperty(String.valueOf(id)));
                    ((MainFragment) getParentFragment()).skipHelpMusic(id, 2);
                }
            } catch (Exception e) {
                startHelpMusic();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setVisibility(View.GONE);
    }

    @Override
    public void getServiceTime(long time) {
        long endTime = SPUtils.getInstance().getLong("discount_end_time", 0L);

        if (endTime > time) {
            vipCenterLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            discountCountdown.cancel();
            discountCountdown.beginCutDown(endTime - time, this);
        } else {
            SPUtils.getInstance().put("discount_is_over", true);
            vipCenterLayout.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the music "more" and right-side handlers and by the category fallback; it
     * refreshes the "new" tag before opening the list.
     */
    public void startHelpMusic() {
        HelpMusicConfig.refreshHelpMusicNewTag();
        ((MainFragment) getParentFragment()).startBrotherFragment(HelpMusicFragment.newInstance(99L, 3, "1"));
    }

    /**
     * Clicking a topic opens its detail, records it under dot_topic and hides its row mark. "More"
     * and the right-side skip open the topic list with the topicList field as it is at click time,
     * and only "more" clears the topic update flag and dot.
     */
    public final void initTopicAdapter() {
        topicAdapter = new TopicAdapter();
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                SoundTopic folder = (SoundTopic) adapter.getData().get(position);
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_ALBUM.getId(), new BundleWrapper().putWhichProperty(String.valueOf(folder.getId())));
                ((MainFragment) getParentFragment()).startBrotherFragment(TopicDetailListFragment.newInstance(folder.getId()));
                DotUtil.INSTANCE.clickId("dot_topic", folder.getId());
                View dotView = view.findViewById(R.id.iv_new);
                dotView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        topicView.setAdapter(topicAdapter);
        topicView.setMoreListener(view -> {
            //更多的专辑
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_ALBUMALL.getId(), new BundleWrapper().putHowProperty("1"));
            ((MainFragment) getParentFragment()).startBrotherFragment(TopicListFragment.newInstance(topicList));
            SPUtils.getInstance().put("is_topic_update", false);
            topicView.showDot(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        topicView.setRightRefreshSkip(() -> {
            DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_ALBUMALL.getId(), new BundleWrapper().putHowProperty("0"));
            ((MainFragment) getParentFragment()).startBrotherFragment(TopicListFragment.newInstance(topicList));
        });
        topicView.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click on the same id is dropped, but it is still passed to the tracking
        // helper so each click reaches the SDK on both paths.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.improve_vip_center_iv:
                //跳转到会员中心
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_PRO.getId(), new BundleWrapper().putWhichProperty("1"));
                VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "4");
                break;
            case R.id.improve_bottom_vip_tv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_PRO.getId(), new BundleWrapper().putWhichProperty("0"));
                // Only this case checks the parent type before casting; the other cases cast
                // getParentFragment directly.
                if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
                    //会员中心
                    VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "4");
                }
                break;
            case R.id.improve_discount_part_cl:
                //跳转到优惠订阅页面
                DiscountUtils.skipToDiscountFragment((MainFragment) getParentFragment());
                break;

            case R.id.help_action_part_cl:
                // Clears the exercise "new" tag before opening the exercise screen.
                HelpActionConfig.setNewTag(false);
                DataAnalytics.getInstance().sendEventLog(EventProperty.IMPROVEPAGE_EXCERCISE);
                ((MainFragment)getParentFragment()).startBrotherFragment(new HelpActionFragment());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * VIP users see the bottom image and text; others see the upsell layout instead.
     */
    public final void refreshVipViews() {
        if (isVip) {
            bottomImage.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            bottomVipLayout.setVisibility(View.GONE);
        } else {
            bottomImage.setVisibility(View.GONE);
            bottomText.setVisibility(View.GONE);
            bottomVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChanged(ImproveData data) {
        refreshLayout.onFinishRefresh();
        if (data == null || !isAdded()) {
            return;
        }
        if (data.getBanner() != null && data.getBanner().getList() != null) {
            bannerList.clear();
            bannerList.addAll(data.getBanner().getList());
            //增加周头号广告
            FirstPageBannerInfo weekLyBanner = new FirstPageBannerInfo("",
                    "", "",
                    Constant.Urls.H5_BANNER_WEEKLY, "",R.drawable.bg_sleep_weekly_banner,1);
            // Because the list was just cleared, this check only finds the weekly banner if the
            // server list already has an equal entry, using FirstPageBannerInfo.equals. Korean
            // puts it last; all other languages put it first.
            if (!bannerList.contains(weekLyBanner)){
                if (LanguageUtils.isKOLanguage()){
                    bannerList.add(weekLyBanner);
                }else {
                    bannerList.add(0, weekLyBanner);
                }
            }
            if (bannerList.size() == 0) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                banner.setDatas(bannerList);
            }
        } else {
            banner.setVisibility(View.GONE);
        }
        bindImproveData(data);
        // Runs after bindImproveData has written this load's dot ids, then posts the result so
        // other screens can show or hide the tab's "new" mark.
        boolean isNewLabelShow = DotUtil.INSTANCE.showRecommendDot();
        EventBus.getDefault().post(new ShowImproveDotEvent(isNewLabelShow));
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in init so the bus stops calling this fragment after
        // destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectCountEvent(CollectCountEvent event) {
        long helpMusicCount = CollectedHelpMusicMgr.getCollectCount();
        long albumCount = CollectedAlbumMgr.INSTANCE.getCollectCount();
        // The collection category is added only when the combined count is above 0. A reload for
        // totals below 2 covers every change that crosses that line (0 to 1 or 1 to 0) and skips
        // reloads for larger totals.
        if (viewModel != null && (helpMusicCount + albumCount < 2)) {
            //获取配置项信息
            viewModel.getImproveConfig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDotClickEvent(DotClickEvent event) {
        // A section dot is hidden only when the event says no "more" dot remains; the music
        // recommend key is accepted and ignored.
        if (event != null) {
            switch (event.getKey()) {
                case "dot_guide":
                    if (!event.getMoreDot()) {
                        guideView.showDot(false);
                    }
                    break;
                case "dot_story":
                    if (!event.getMoreDot()) {
                        storyView.showDot(false);
                    }
                    break;
                case "dot_topic":
                    if (!event.getMoreDot()) {
                        topicView.showDot(false);
                    }
                    break;
                case "dot_music_recommend_all":
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInfo(LoginInfo info) {
        if (info != null) {
            // On logout the album collection cache is reset. The page reloads after both login and
            // logout so the collection category and counts follow the new state.
            if (!info.isIfLogin()) {
                CollectedAlbumMgr.INSTANCE.resetCollect();
            }
            if (viewModel != null) {
                viewModel.getImproveConfig();
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.IMPROVEPAGE.getId()));
        isVip = !VipUtils.vipIsOverdue();
        refreshVipViews();
        if (VipUtils.improveIsShowVipPage() && getParentFragment() instanceof MainFragment) {
            //进入会员中心
            VipUtils.skipToMemberCenter((MainFragment) getParentFragment(), "14");
        }
    }

    /**
     * Scrolls to the top and then starts the refresh animation, which runs the refresh listener
     * set in init and so reloads the data. Any exception is ignored.
     */
    public void refreshPage() {
        try {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
            if (isAdded()) {
                refreshLayout.startRefresh();
            }
        } catch (Exception ex) {
            //Do nothing!
        }
    }

    @Override
    public void setText(TextView tv, long timeMillis) {
        tv.setText(TimeConvertUtils.toTimeStr(timeMillis));
    }

    /**
     * helpmusic保存
     */
    public final void saveHelpMusicPlayInfo() {
        // Saves only while help music is playing. HELP_MUSIC_PLAY_TIME receives helpMusicDuration
        // as it is, while the JSON below gets 0 replaced by 30.
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) {
            SPUtils.getInstance().put("HELP_MUSIC_PLAY_TIME", helpMusicDuration);

            HelpMusicPlayInfo playInfo = new HelpMusicPlayInfo();
            helpMusicDuration = helpMusicDuration == 0 ? 30 : helpMusicDuration;
            playInfo.setPlayDuration(helpMusicDuration);
            ArrayList<AssistantVoList> hybridHelpMusicInfos = new ArrayList<>();
            for (int i = 0; i < NoxMusicPlayer.getInstance().getMusicInfos().size(); i++) {

                // Each player entry is cast to HybridHelpMusic, and its track record is what gets
                // stored.
                hybridHelpMusicInfos.add(((HybridHelpMusic) NoxMusicPlayer.getInstance().getMusicInfos().get(i)).getVoList());
            }
            playInfo.setMusicInfos(hybridHelpMusicInfos);
            Type type = new TypeToken<HelpMusicPlayInfo>() {
            }.getType();
            // Written under help_music_hybrid_info, the key initMusicAdapter reads back when the
            // adapters are set up again.
            String tempJson = GsonHolder.getGson().toJson(playInfo, type);
            //保存历史播放记录到本地
            SPUtils.getInstance().put("help_music_hybrid_info", tempJson);
        }
    }

}
