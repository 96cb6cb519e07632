/*
 * Base for screens that show child fragments in a ViewPager under a tab strip. Subclasses supply
 * the fragment list, the tab titles and a page-change hook. init finds the views and pulls those
 * lists, then builds the pager adapter and a CommonNavigator and binds them so tabs and pages stay
 * in step. Titles are indexed by page position, so the title array needs at least as many entries
 * as there are fragments. Page selections go back to onPageChanged, and the back button pops this
 * fragment.
 */
package com.ralrilor.app.sleeptheory.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.HelpMusicPagerAdapter
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

abstract class BaseTabFragment : BaseFragment() {
    private lateinit var viewpager: ViewPager
    private lateinit var indicator: MagicIndicator
    private lateinit var backIv: ImageView
    private lateinit var titles: Array<String>
    /**
     * Assigned once in init from initFragment(); both the pager adapter and the navigator's tab
     * count read it.
     */
    lateinit var mFragments: ArrayList<BaseFragment>
    abstract fun initFragment(): ArrayList<BaseFragment>

    abstract fun initTabTitle(): Array<String>

    abstract fun onPageChanged(index: Int)

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_tab
    }

    override fun init(view: View) {
        viewpager = view.findViewById(R.id.viewpager)
        indicator = view.findViewById(R.id.indicator)
        backIv = view.findViewById(R.id.back_iv)
        StatusBarCompat.expendStatusBarHeight(indicator)
        StatusBarCompat.expendStatusBarHeight(backIv)
        // Both lateinit lists must be set before setupPagerAndIndicator, which reads them; calling
        // it earlier throws UninitializedPropertyAccessException.
        mFragments = initFragment()
        titles = initTabTitle()
        setupPagerAndIndicator()
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selections are forwarded to subclasses; scroll offsets and scroll-state
            // changes are ignored.
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
        })
        backIv.setOnClickListener {
            pop()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The tab count comes from mFragments, so there is one tab per page. ViewPagerHelper.bind
     * feeds the pager's scroll and selection events to the indicator, so the highlighted tab
     * follows swipes as well as taps.
     */
    fun setupPagerAndIndicator() {
        viewpager.adapter = HelpMusicPagerAdapter(childFragmentManager, mFragments)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mFragments == null) 0 else mFragments.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return initIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return initTitleView(context, index)
            }
        }
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewpager)
    }

    open fun initIndicator(context: Context): IPagerIndicator? {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
        linePagerIndicator.setColors(Color.BLACK)
        return linePagerIndicator
    }

    /**
     * Hook for a different title view class; initTitleView applies the same text, colors and font
     * to whatever this returns.
     */
    open fun initSimplePagerTitleView(context: Context): SimplePagerTitleView {
        return ColorTransitionPagerTitleView(context)
    }

    /**
     * The selected tab is white and the others gray, in bold 18sp sans-serif. Tapping a tab
     * scrolls to its page with animation.
     */
    open fun initTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView: SimplePagerTitleView =
            initSimplePagerTitleView(context)
        colorTransitionPagerTitleView.text = titles[index]
        colorTransitionPagerTitleView.selectedColor =
            ContextCompat.getColor(context, R.color.comn_white_text_color)
        colorTransitionPagerTitleView.normalColor =
            ContextCompat.getColor(context, R.color.comn_gray_text_color)
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
        colorTransitionPagerTitleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)

        colorTransitionPagerTitleView.setOnClickListener {
            viewpager.setCurrentItem(index, true)
        }
        return colorTransitionPagerTitleView
    }

    /**
     * Jumps straight to the page without animation; only valid after init, because viewpager is
     * lateinit.
     */
    fun setCurrentPage(page: Int) {
        viewpager.setCurrentItem(page, false)
    }
}
