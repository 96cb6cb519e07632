/*
 * Runs the two-page introduction banner shown at launch. init finds the banner and the skip
 * button. initData then builds the page list, attaches IntroductionBannerAdapter with this
 * fragment as its StartUseListener, and sets up a non-looping banner with an indicator. The guide
 * can be left in two ways: the skip button logs GUIDEPAGE_DONE with how "1", and the start button
 * on the banner logs it with "0". Both then hand SHOW_PERMISSION to LaunchUtils, which clears
 * is_into_permission and opens HabitSettingFragment in place of this fragment. Each resume logs a
 * GUIDEPAGE screen view.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.response.entity.model.IntroductionBannerInfo
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils
import com.ralrilor.app.sleeptheory.ui.login.adapter.IntroductionBannerAdapter
import com.ralrilor.app.sleeptheory.ui.widget.IntroductionPageTransformer
import com.ralrilor.app.sleeptheory.utils.ClickUtil
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Suppress("OVERRIDE_BY_INLINE")
class IntroductionFragment : BaseFragment(), View.OnClickListener,
    IntroductionBannerAdapter.StartUseListener {

    companion object {

        @JvmStatic
        fun newInstance() = IntroductionFragment()
    }

    private var banner: Banner<IntroductionBannerInfo,IntroductionBannerAdapter>?= null
    private var skipButton: TextView?= null

    override fun getLayoutId() = R.layout.fragment_introduction

    override fun init(view: View?) {
        banner = view?.findViewById(R.id.introduction_banner)
        skipButton = view?.findViewById(R.id.introduction_skip_btn)
        // init must run before initData, which dereferences banner with !! and throws if the view
        // was not found.
        skipButton!!.setOnClickListener(this)
    }

    private var bannerAdapter: IntroductionBannerAdapter?= null
    private val bannerInfos = ArrayList<IntroductionBannerInfo>()

    override fun initData(savedInstanceState: Bundle?) {
        // There are two pages, so the adapter's start button, shown only at position 1, sits on
        // the second one.
        bannerInfos.add(
            IntroductionBannerInfo(
                MyApplication.getContext().getString(R.string.introduction_item1_title1),
                MyApplication.getContext().getString(R.string.introduction_item1_title2),
                R.drawable.introduction_icon1
            )
        )
        bannerInfos.add(
            IntroductionBannerInfo(
                MyApplication.getContext().getString(R.string.introduction_item2_title1),
                MyApplication.getContext().getString(R.string.introduction_item2_title2),
                R.drawable.introduction_icon2
            )
        )

        bannerAdapter = IntroductionBannerAdapter(bannerInfos)
        bannerAdapter!!.setUseListener(this)
        banner!!.viewPager2.setPageTransformer(IntroductionPageTransformer())
        banner!!.setAdapter(bannerAdapter!!)
        banner!!.setIndicator(CircleIndicator(context))
        banner!!.setIndicatorSelectedColorRes(R.color.banner_indicator_selected_color)
        banner!!.setIndicatorNormalColorRes(R.color.banner_indicator_normal_color)
        banner!!.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        banner!!.setIndicatorWidth(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f))
        banner!!.setIndicatorSpace(SizeUtils.dp2px(5f))
        banner!!.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(30f).toInt()))
        // With auto loop off and stop() called, pages change only when the user swipes.
        banner!!.isAutoLoop(false)
        banner!!.stop()
    }

    override fun onClick(v: View?) {
        // Returns early when ClickUtil flags this id as clicked again within the 1000 interval, so
        // one tap cannot trigger the move twice.
        if (ClickUtil.isFastClick(v!!.id, 1000)) return
        when (v.id) {
            R.id.introduction_skip_btn -> {
                DataAnalytics.getInstance().sendEventLog(EventProperty.GUIDEPAGE_DONE.id, BundleWrapper().putHowProperty("1"))
                // This is the same move as the start button, so both exits lead to habit setup.
                LaunchUtils.skipToNextFragment(this, LaunchUtils.SHOW_PERMISSION)
            }
        }
    }


    /**
     * 自定义页面切换动画
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        // Keeps the default animator and swaps only its enter and exit animations.
        val defaultHorizontalAnimator = super.onCreateFragmentAnimator()
        defaultHorizontalAnimator.setEnter(R.anim.v_fragment_enter)
        defaultHorizontalAnimator.setExit(R.anim.v_fragment_exit)
        return defaultHorizontalAnimator
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the adapter when the start button on the last page is tapped.
     */
    override fun useBtnClick() {
        DataAnalytics.getInstance().sendEventLog(EventProperty.GUIDEPAGE_DONE.id, BundleWrapper().putHowProperty("0"))
        LaunchUtils.skipToNextFragment(this, LaunchUtils.SHOW_PERMISSION)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to this fragment counts as another view.
        DataAnalytics.getInstance().sendScreenViewLog(BundleWrapper().putScreenView(EventProperty.GUIDEPAGE.id))
    }
}
