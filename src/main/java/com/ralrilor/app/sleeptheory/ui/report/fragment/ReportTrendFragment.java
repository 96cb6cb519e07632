/*
 * Shows four sleep trend pages (day, week, month and all) in a ViewPager, with a MagicIndicator
 * tab strip above them. initData builds the fragments and titles first, then sets the adapter, and
 * only then builds the indicator, because the navigator adapter reads titles for its count and
 * labels. ViewPagerHelper.bind keeps the indicator in step with the pager's scrolling and
 * selection. Tapping a tab moves the pager without animation.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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

public class ReportTrendFragment extends BaseFragment{

    /**
     * The fragments and titles are paired by index. The pager adapter gets the fragments, and the
     * indicator gets the titles.
     */
    public List<BaseFragment> fragments = new ArrayList<>(4);
    public List<String> titles = new ArrayList<>(4);
    public MagicIndicator indicator;
    public ViewPager pager;
    public HelpMusicPagerAdapter pagerAdapter;

    public static ReportTrendFragment newInstance() {
        return new ReportTrendFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_trend;
    }

    @Override
    public void init(View view) {
        indicator = view.findViewById(R.id.trend_magic_indicator);
        pager = view.findViewById(R.id.trend_vp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The types line up by index with the day, week, month and all titles below. Keep
        // both lists the same length and order.
        fragments.add(TrendFragment.newInstance(TrendFragment.TREND_DAY_TYPE));
        fragments.add(TrendFragment.newInstance(TrendFragment.TREND_WEEK_TYPE));
        fragments.add(TrendFragment.newInstance(TrendFragment.TREND_MONTH_TYPE));
        fragments.add(TrendFragment.newInstance(TrendFragment.TREND_ALL_TYPE));
        titles.add(MyApplication.getContext().getString(R.string.trend_dimension_day));
        titles.add(MyApplication.getContext().getString(R.string.trend_dimension_week));
        titles.add(MyApplication.getContext().getString(R.string.trend_dimension_month));
        titles.add(MyApplication.getContext().getString(R.string.trend_dimension_all));
        pagerAdapter = new HelpMusicPagerAdapter(getChildFragmentManager(),fragments);
        pager.setAdapter(pagerAdapter);
        initIndicator();
        // Neither call comes from a page change at startup, so the first page and its tab are set
        // by hand.
        pager.setCurrentItem(0,false);
        // Tells the indicator directly that tab 0 is selected, so it is highlighted before any
        // page event arrives.
        indicator.onPageSelected(0);

    }

    public final void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode spreads the four tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is filled in initData before the indicator is built, so the count is 4 at
                // that point.
                return titles ==null? 0:titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is drawn as a rounded pill that nearly fills a 40dp tab, leaving a
                // 1dp inset. At a density of 2, that gives 80px, so the line is 80 - 2 * 2 = 76px
                // tall, with a 38px radius and a 2px y offset.
                float indicatorHeight = SizeUtils.dp2px(40);
                float flingInset = SizeUtils.dp2px(1);
                indicator.setLineHeight(indicatorHeight-  2* flingInset);
                indicator.setRoundRadius((indicatorHeight- 2*flingInset) / 2.0F);
                indicator.setYOffset(flingInset);
                indicator.setColors(MyApplication.getContext().getResources().getColor(R.color.indicator_selected_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // ClipPagerTitleView draws the unselected color and clips in the selected color
                // while the indicator passes under the title.
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.title_bar_unselected_color));
                titleView.setClipColor(MyApplication.getContext().getResources().getColor(R.color.title_bar_selected_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // position is final so that each tab's listener keeps its own index.
                        pager.setCurrentItem(position, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                return titleView;
            }
        });
        indicator.setNavigator(navigator);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding comes after setNavigator, so the indicator already has its navigator when pager
        // events start to reach it.
        ViewPagerHelper.bind(indicator,pager);

    }
}
