/*
 * Shows a two-page tab screen: a ViewPager holding two child fragments, with a MagicIndicator tab
 * strip bound to it. init only looks up the views. The pages, their titles, the pager adapter and
 * the tab strip are all built in onLazyInitView, in that order, because the strip's adapter reads
 * the titles list. showLoading and dismissLoading toggle a loading overlay and do nothing until
 * init has found it.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicPagerAdapter;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class StatisticsFragment extends BaseFragment {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Filled in step with titles, so index i of titles labels page i; both lists must get their
     * entries in the same order.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public HelpMusicPagerAdapter pagerAdapter;
    public List<String> titles = new ArrayList<>();

    public ConstraintLayout loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    public static StatisticsFragment newInstance() {
        StatisticsFragment instance = new StatisticsFragment();
        return instance;
    }

    @Override
    public void init(View root) {
        viewPager = root.findViewById(R.id.statistics_vp);
        magicIndicator = root.findViewById(R.id.statistics_magic_indicator);
        loadingLayout = root.findViewById(R.id.statistics_loading);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Each call of this method appends to fragments and titles, so the pages and tabs stay at
        // two only if it runs once for this view.
        fragments.add(PandectFragment.newInstance());
        fragments.add(InfluenceFragment.newInstance());

        titles.add(MyApplication.getContext().getString(R.string.pandect));
        titles.add(MyApplication.getContext().getString(R.string.influence_element));

        pagerAdapter = new HelpMusicPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Runs after titles is filled, so the navigator adapter's getCount sees both titles when
        // the strip is built.
        initIndicator();
        viewPager.setCurrentItem(0);
        // The indicator is set to page 0 directly, so the first tab shows as selected without
        // relying on a pager callback.
        magicIndicator.onPageSelected(0);
    }

    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly over the strip's width instead of sizing each to its
        // text.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float mWidth = SizeUtils.dp2px(40.0F);
                float mHeight = SizeUtils.dp2px(1.0F);
                // The bar's thickness is 40dp minus twice 1dp, so 38dp, and its corner radius is
                // half of that. For example, at 3px per dp this gives 120 − 6 = 114px thick with a
                // 57px radius, lifted 1dp from the bottom.
                float lineHeight = mWidth - mHeight * 2;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(mHeight);
                indicator.setColors(MyApplication.getContext().getResources().getColor(R.color.indicator_selected_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // The text is drawn in the unselected color, and the selected color is clipped
                // over it as the pager scrolls toward this tab.
                clipPagerTitleView.setText(titles.get(position));
                clipPagerTitleView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.title_bar_unselected_color));
                clipPagerTitleView.setClipColor(MyApplication.getContext().getResources().getColor(R.color.title_bar_selected_color));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // position is captured per tab, so tapping a title jumps the pager to that
                        // page; the tracking call afterwards records the click.
                        viewPager.setCurrentItem(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, keeping the
        // tab highlight in sync with swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void showLoading() {
        // Before init runs, loadingLayout is null, so calls made that early are ignored.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
