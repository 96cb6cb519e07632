/*
 * Shows the report screen. On lazy init it checks the cached sleep-quality records and either
 * shows an empty state with two scrolling images, or builds a three-page ViewPager (report,
 * statistics, trend) with a MagicIndicator title strip. The calls run in a fixed order: init binds
 * the views, then onLazyInitView calls updateEmptyState, which calls setupViewPager, which calls
 * setupIndicator. That order matters because the navigator reads the titles list that
 * setupViewPager fills. Tapping start sleep posts a ToSleepEvent over EventBus, the VIP tip opens
 * the member center, and share delegates to the stored ReportFragment.
 */
package com.ralrilor.app.sleeptheory.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicPagerAdapter;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportTrendFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.StatisticsFragment;
import com.ralrilor.app.sleeptheory.ui.widget.ScrollImageView;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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

public class DataFragment extends BaseFragment implements View.OnClickListener {

    public ConstraintLayout loadingView;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public HelpMusicPagerAdapter pagerAdapter;
    public List<BaseFragment> fragments;
    public List<String> titles;
    public View emptyView;
    public TextView startSleepText;
    public TextView vipTryText;
    public ScrollImageView scrollingTop;
    public ScrollImageView scrollingBottom;
    /**
     * Kept so the share click can call share() on the first page; it is assigned only in
     * setupViewPager, so it stays null in the empty state, when the share icon is hidden.
     */
    public ReportFragment reportFragment;
    public ImageView shareImage;

    public static DataFragment newInstance() {
        DataFragment fragment = new DataFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void init(View rootView) {
        loadingView = rootView.findViewById(R.id.report_loading);
        magicIndicator = rootView.findViewById(R.id.data_magic_indicator);
        StatusBarCompat.expendStatusBarHeight(magicIndicator);
        viewPager = rootView.findViewById(R.id.data_vp);
        emptyView = rootView.findViewById(R.id.report_empty);
        shareImage = rootView.findViewById(R.id.share_iv);

        StatusBarCompat.expendStatusBarHeight(shareImage);
        shareImage.setOnClickListener(this);
        startSleepText = rootView.findViewById(R.id.start_sleep_tv);
        startSleepText.setOnClickListener(this);
        vipTryText = rootView.findViewById(R.id.vip_try_tv);
        vipTryText.setOnClickListener(this);
        // The free-trial text is chosen only when VipUtils.isCanFreeTest is true, otherwise the
        // pro-feature tip; it is set once here and is not refreshed later.
        vipTryText.setText(MyApplication.getContext().getString(VipUtils.isCanFreeTest() ? R.string.try_advanced_7_days : R.string.pro_feature_tip));
        scrollingTop = rootView.findViewById(R.id.scrolling_top);
        scrollingTop.setDirection(1);
        scrollingBottom = rootView.findViewById(R.id.scrolling_bottom);
        scrollingBottom.setDirection(2);

    }

    /**
     * Builds new fragment and title lists on each call; the two lists must stay index-aligned,
     * because the pager shows fragments.get(i) under titles.get(i). A second call creates new
     * fragment instances and, through setupIndicator, adds another page-change listener.
     */
    public final void setupViewPager() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Assigns reportFragment inline so that the share handler can reach page 0.
        fragments.add(reportFragment = ReportFragment.newInstance());
        fragments.add(StatisticsFragment.newInstance());
        fragments.add(ReportTrendFragment.newInstance());

        titles.add(MyApplication.getContext().getString(R.string.report));
        titles.add(MyApplication.getContext().getString(R.string.statistics));
        titles.add(MyApplication.getContext().getString(R.string.trend));


        pagerAdapter = new HelpMusicPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Must run after titles is filled and the adapter is set, since the navigator counts
        // titles and ViewPagerHelper binds to this pager.
        setupIndicator();

        // Selects page 0 on both the pager and the indicator, so the first title starts in its
        // selected state before any scroll event arrives.
        viewPager.setCurrentItem(0);
        magicIndicator.onPageSelected(0);
    }

    public final void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is still null, so the navigator builds no title views
                // before setupViewPager runs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getContext());
                // Tapping a title jumps the pager to that title's index; the loading view is shown
                // and hidden around the switch, and the click is then reported for tracking.
                commonPagerTitleView.setOnClickListener(v -> {
                    showLoadingView();
                    viewPager.setCurrentItem(position);
                    dismissLoadingView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // The item layout must be set before findViewById, or the title TextView would not
                // be found.
                commonPagerTitleView.setContentView(R.layout.data_indicator_item);
                TextView titleTextView = commonPagerTitleView.findViewById(R.id.data_indicator_item_title_tv);
                titleTextView.setText(titles.get(position));
                // Only the selected state of the title text follows the page selection; the enter
                // and leave progress callbacks are left empty.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setSelected(false);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator bar is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page currently on screen, so the share icon stays
                // visible while page 0 is even partly shown. For example, during a swipe from 0 to
                // 1, position stays 0 until page 1 fills the screen, and then it becomes 1.
                shareImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Forwards the pager's scroll and selection events to the indicator so that the title
        // states track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Shows the loading view before checking the cache; updateEmptyState always dismisses it
        // at the end, whichever branch it takes.
        showLoadingView();
        updateEmptyState(SleepQualityCache.getAllSleepQuality().isEmpty());
    }

    /**
     * true hides the pager, indicator and share icon and starts the two scrolling empty-state
     * images; false shows them and builds the pager.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            scrollingTop.startScroll(R.drawable.empty_report_top);
            scrollingBottom.startScroll(R.drawable.empty_report_bottom);
        } else {
            emptyView.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // The pager and its fragments are built only when cached data exists, so the empty
            // state never creates report fragments.
            setupViewPager();
        }
        dismissLoadingView();
    }

    /**
     * Changes visibility only from GONE to VISIBLE, leaving INVISIBLE untouched; the null check
     * covers calls made before init has bound the view.
     */
    public void showLoadingView() {
        if (null != loadingView && loadingView.getVisibility() == View.GONE)
            loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a VISIBLE loading view is hidden, so calling this repeatedly has no further effect.
     */
    public void dismissLoadingView() {
        if (null != loadingView && loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that ClickUtil judges too fast for this view id is still reported for tracking,
        // but its action is skipped.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.start_sleep_tv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_ORISLEEP);
                EventBus.getDefault().post(new ToSleepEvent());
                break;
            case R.id.vip_try_tv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_ORIGETPRO);
                // Casts the parent to MainFragment, so this fragment must be hosted inside a
                // MainFragment; "15" is passed through as given.
                VipUtils.skipToMemberCenter(((MainFragment) getParentFragment()), "15");
                break;
            case R.id.share_iv:
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SHARE);
                // Relies on reportFragment having been set; the share icon is visible only after
                // setupViewPager has run.
                reportFragment.share();

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
