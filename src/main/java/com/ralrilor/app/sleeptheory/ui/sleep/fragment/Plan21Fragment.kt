/*
 * Shows a 21-day sign-in plan as a progress bar and day grid. Below them it shows one of three
 * panels, chosen from the signed-day count and the reward state: the next day's recommendation, a
 * reward claim or a restart offer. refreshPlanUi drives every redraw. It asks getRewardStatus,
 * which checks the cached is_21_plan_reward SPUtils flag and then the server, and in the callback
 * reads the day count and recommendation from PlanRecommendMgr. Claiming the reward, restarting
 * and a LoginInfo event from EventBus all end in refreshPlanUi. init must bind the lateinit views
 * before any refresh, and onDestroy undoes its EventBus registration.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment
import com.ralrilor.app.sleeptheory.ui.widget.NoxPlan21ProgressBar
import com.ralrilor.app.sleeptheory.ui.widget.NoxPlan21View
import com.ralrilor.app.sleeptheory.ui.widget.NoxToast
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog
import com.ralrilor.app.sleeptheory.utils.ClickUtil
import com.ralrilor.app.sleeptheory.utils.KotlinUtil
import com.ralrilor.app.sleeptheory.utils.LoginUtils
import com.ralrilor.app.sleeptheory.utils.PermissionChecker
import com.ralrilor.app.sleeptheory.utils.Plan21Util
import com.ralrilor.app.sleeptheory.utils.calendar.CalendarProviderManager
import com.ralrilor.app.sleeptheory.utils.reminder.ToSleepUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Plan21Fragment : BaseFragment(), View.OnClickListener {

    /**
     * The bar and the text below both show signDayCount out of 21 and are set only in
     * refreshPlanUi.
     */
    private lateinit var planProgressBar: NoxPlan21ProgressBar
    private lateinit var planProgressTv: TextView
    /**
     * Receives the same signed-day count through setTotalSignDays.
     */
    private lateinit var planDayView: NoxPlan21View
    // 以下都是推荐TAB
    private lateinit var recommendOfDayTv: TextView
    private lateinit var signTipsTv: TextView
    private lateinit var addCalendarTv: TextView
    private lateinit var recommendTitleTv: TextView
    private lateinit var recommendLabelTv: TextView
    private lateinit var recommendContentTv: TextView
    private lateinit var recommendOpenTv: TextView  // 查看
    private lateinit var recommendPlayIv: ImageView // 播放
    // 奖励提示显示
    private lateinit var getRewardTv: TextView
    private lateinit var restartPlanTv: TextView
    // 一些初始数据
    private var currentRecommend: PlanRecommend? = null
    /**
     * refreshPlanUi caches this from PlanRecommendMgr, and addToCalendar uses it to size the
     * calendar series; currentRecommend above is reassigned only while this is below 21.
     */
    private var signDayCount: Int = 0


    companion object {
        fun newInstance(): Plan21Fragment {
            return Plan21Fragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_plan21

    /**
     * Registers for onLoginEvent and binds every lateinit view; reading any of them before this
     * runs with a non-null view throws UninitializedPropertyAccessException, so refreshPlanUi
     * depends on it.
     */
    override fun init(v: View?) {
        EventBus.getDefault().register(this)
        if (v != null) {
            planProgressBar = v.findViewById<NoxPlan21ProgressBar>(R.id.progress_bar)
            planProgressTv = v.findViewById<TextView>(R.id.progress_tv)
            planDayView = v.findViewById<NoxPlan21View>(R.id.plan_21_view)
            // 以下都是推荐TAB
            recommendOfDayTv = v.findViewById<TextView>(R.id.current_sign_day_tv)
            signTipsTv = v.findViewById<TextView>(R.id.sign_tips_tv)
            addCalendarTv = v.findViewById<TextView>(R.id.add_calendar_tv)
            recommendTitleTv = v.findViewById<TextView>(R.id.recommend_title_tv)
            recommendLabelTv = v.findViewById<TextView>(R.id.label_tv)
            recommendContentTv = v.findViewById<TextView>(R.id.recommend_content_tv)
            recommendOpenTv = v.findViewById<TextView>(R.id.open_tv)
            recommendPlayIv = v.findViewById<ImageView>(R.id.recommend_play_iv)
            // 奖励提示显示
            getRewardTv = v.findViewById<TextView>(R.id.get_reward_tv)
            restartPlanTv = v.findViewById<TextView>(R.id.restart_plan_tv)
            // 事件和默认值
            recommendLabelTv.background.level = 2
            addCalendarTv.setOnClickListener(this@Plan21Fragment)
            recommendOpenTv.setOnClickListener(this@Plan21Fragment)
            recommendPlayIv.setOnClickListener(this@Plan21Fragment)
            getRewardTv.setOnClickListener(this@Plan21Fragment)
            restartPlanTv.setOnClickListener(this@Plan21Fragment)
        }
    }

    /**
     * Draws the first state only while the fragment is attached and has a context.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (isAdded && context != null) {
            refreshPlanUi()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (v != null) {
            // A quick repeat click on the same view id is still reported to analytics but triggers
            // no action.
            if (ClickUtil.isFastClick(v.id)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            when (v.id) {
                R.id.add_calendar_tv -> {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_CALENDER)
                    handleCalendarClick()
                }
                R.id.get_reward_tv -> {
                    // Without a user id the reward can't be claimed, so the grandparent
                    // MainFragment is sent to login instead.
                    if (TextUtils.isEmpty(LoginUtils.getUserId())) {
                        KotlinUtil.skipToLogin(parentFragment!!.parentFragment as MainFragment)
                    } else {
                        receiveReward()
                    }
                }
                R.id.open_tv -> {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_PLAY)
                    currentRecommend?.let {
                        // Opens the recommendation's assistantFile in a WebViewFragment started as
                        // a sibling through the grandparent MainFragment; a null file is passed as
                        // an empty string.
                        val parent = parentFragment!!.parentFragment as MainFragment
                        parent.startBrotherFragment(WebViewFragment.newInstance(it.assistantFile ?: "", true))
                    }
                }
                R.id.recommend_play_iv -> {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_PLAY)
                    currentRecommend?.let {
                        // Only a recommendation with a positive id is played; its id, title and
                        // file are copied into an AssistantVoList so the player takes it as a
                        // single track with the recommendation's duration.
                        if (it.id > 0) {
                            val item = AssistantVoList()
                            item.id = it.id.toLong()
                            item.assistantTitle = it.assistantTitle
                            item.assistantFile = it.assistantFile
                            NoxMusicPlayer.getInstance().playSingleMusic(item, it.assistantDuration)
                        }
                    }
                }
                R.id.restart_plan_tv -> {
                    restartPlan()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 刷新UI
     */
    fun refreshPlanUi() {
        // All drawing happens inside the reward-status callback, whose argument is true once the
        // reward has been taken; it may run at once (cached flag or logged out) or later, after
        // the network reply.
        getRewardStatus {
            // Hides every panel container first so that only the state chosen below becomes
            // visible.
            hideRewardViews()
            signTipsTv.visibility = if (it) View.GONE else View.VISIBLE
            // 计划进度
            signDayCount = PlanRecommendMgr.getSingDayCount().toInt()
            planProgressBar.progress = signDayCount
            planProgressTv.text = MyApplication.getContext().getString(R.string.already_sign_days, signDayCount, 21)
            // 签到情况
            planDayView.setTotalSignDays(signDayCount)
            // Below 21 days the recommendation panel is shown; from 21 on, a reward already taken
            // offers a restart, otherwise the claim panel appears.
            if (signDayCount < 21) {
                // 正常签到中，显示不同的推荐内容状态
                recommendOfDayTv.text = MyApplication.getContext().getString(R.string.recommed_of_day, (signDayCount + 1))
                currentRecommend = PlanRecommendMgr.getRecommendByDay(signDayCount + 1)
                // A missing recommendation, or one whose id is 0 or below, leaves all three panels
                // hidden and addCalendarTv at its last visibility.
                if (currentRecommend != null && currentRecommend!!.id > 0) {
                    recommendTitleTv.text = getProductTypeTitle(currentRecommend!!.productType)
                    recommendContentTv.text = currentRecommend!!.assistantTitle
                    // A userAccess of 2 shows the label; productType 0 shows the open text and
                    // hides the play icon, and any other type does the reverse.
                    recommendLabelTv.visibility = if (currentRecommend!!.userAccess == 2) View.VISIBLE else View.GONE
                    recommendOpenTv.visibility = if (currentRecommend!!.productType == 0) View.VISIBLE else View.GONE
                    recommendPlayIv.visibility = if (currentRecommend!!.productType == 0) View.GONE else View.VISIBLE
                    showRecommendState()
                }
            } else {
                // 领奖或重新开始计划
                if (it) {
                    showRestartState()
                } else {
                    showRewardState()
                }
            }
            // This runs after the branches, so the day header shows only below 21 days with a
            // usable recommendation; from day 21 on, the leftover currentRecommend can't make it
            // visible.
            recommendOfDayTv.visibility = if (signDayCount < 21 && currentRecommend != null && currentRecommend!!.id > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * 显示不同的推荐内容状态
     */
    fun showRecommendState() {
        // Each of the three show methods makes exactly one panel container visible and hides the
        // other two; addCalendarTv is visible only in this recommendation state.
        if (isAdded) {
            (getRewardTv.parent as View).visibility = View.GONE
            (restartPlanTv.parent as View).visibility = View.GONE

            (recommendTitleTv.parent as View).visibility = View.VISIBLE
            addCalendarTv.visibility = View.VISIBLE
        }
    }

    /**
     * 领取奖励
     */
    fun showRewardState() {
        if (isAdded) {
            (recommendTitleTv.parent as View).visibility = View.GONE
            (restartPlanTv.parent as View).visibility = View.GONE

            (getRewardTv.parent as View).visibility = View.VISIBLE
            addCalendarTv.visibility = View.GONE
        }
    }

    /**
     * 重新开始计划
     */
    fun showRestartState() {
        if (isAdded) {
            (getRewardTv.parent as View).visibility = View.GONE
            (restartPlanTv.parent as View).visibility = View.VISIBLE

            (recommendTitleTv.parent as View).visibility = View.GONE
            addCalendarTv.visibility = View.GONE
        }
    }

    /**
     * 隐藏所有奖励相关View
     */
    fun hideRewardViews() {
        // Leaves addCalendarTv untouched; only the show methods set it.
        if (isAdded) {
            (getRewardTv.parent as View).visibility = View.GONE
            (restartPlanTv.parent as View).visibility = View.GONE
            (recommendTitleTv.parent as View).visibility = View.GONE
        }
    }

    /**
     * 处理加入日历事件
     */
    fun handleCalendarClick() {
        // Checks the CALENDAR permission: a result of 1 adds the event right away, -2 shows the
        // hint dialog on the top activity, and any other result starts a runtime request.
        if (PermissionChecker.check("CALENDAR") == 1) {
            addToCalendar()
        } else if (PermissionChecker.check("CALENDAR") == -2) {
            // 显示权限提示对话框
            PermissionChecker.showPermissionHintDailog(ActivityUtils.getTopActivity(), 3)
        } else {
            //去动态申请权限
            requestCalendarPermission("CALENDAR")
        }
    }

    /**
     * 请求日历权限
     */
    fun requestCalendarPermission(permission: String) {
        // Only a grant continues to addToCalendar; a denial, temporary or permanent, is ignored.
        PermissionChecker.create(permission, object : PermissionChecker.PermissionListener {
            override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                // nothing
            }

            override fun onGranted(granted: MutableList<String>) {
                addToCalendar()
            }
        })
    }

    /**
     * 添加到日历提示
     */
    fun addToCalendar() {
        // Deletes any event carrying the app's calendar title, then adds the new one 2000 ms later
        // on the current thread's Looper. The try block covers only the delete and the scheduling,
        // not the delayed add.
        try {
            if (!isAdded) {
                return
            }
            removeCalendarEvent()
            Handler().postDelayed({
                // The event starts at the to-sleep time and covers the days left: with 5 signed
                // days, 21 - 5 = 16. The success toast appears only when addCalendarEvent returns
                // 0.
                if (CalendarProviderManager.addCalendarEvent(context, ToSleepUtils.getToSleepMillion(), 21 - signDayCount) == 0) {
                    ToastUtils.showShort(MyApplication.getContext().getString(R.string.calendar_add_success))
                }
            }, 2000)
        } catch (e: Exception) {}
    }

    /**
     * 删除日历事件
     */
    fun removeCalendarEvent() {
        if (context != null) {
            // Events are matched by the title built from local_calendar_title and the app name.
            CalendarProviderManager.deleteCalendarEvent(context, MyApplication.getContext().getString(R.string.local_calendar_title, AppUtils.getAppName()))
        }
    }

    /**
     * 检查奖励状态
     */
    fun getRewardStatus(callback: (Boolean) -> Unit) {
        // A cached true answers synchronously, without a request. A logged-in user without it asks
        // the server, whose RewardStatusCallBack also rewrites the flag. A logged-out user gets
        // false.
        if (SPUtils.getInstance().getBoolean("is_21_plan_reward", false)) {
            callback(true)
        } else if (!TextUtils.isEmpty(LoginUtils.getUserId())) {
            NetworkManager.getUserAwardStatus(RewardStatusCallBack(callback))
        } else {
            callback(false)
        }
    }

    /**
     * 领取奖励接口请求
     */
    fun receiveReward() {
        // Every outcome logs SLEEPHABITPAGE_GETPRO, with success set to 1 or 0.
        NetworkManager.awardVip(object : BaseCallBack<Any>() {
            override fun onError(errorMsg: String?) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_GETPRO.id, BundleWrapper().putSuccessProperty("0"))
                NoxToast.showError(MyApplication.getContext().getString(R.string.receive_failed))
            }

            override fun onSuccess(body: Any?) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_GETPRO.id, BundleWrapper().putSuccessProperty("1"))
                // The flag is saved before refreshing, so getRewardStatus answers true at once;
                // with 21 or more signed days the restart panel replaces the claim panel.
                SPUtils.getInstance().put("is_21_plan_reward", true)
                refreshPlanUi()
                showRewardDialog()
            }

            override fun onFail(code: Int, msg: String?) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_GETPRO.id, BundleWrapper().putSuccessProperty("0"))
                // Code 6001 gets the already-received message; other failure codes go to the base
                // class handling.
                if (code == 6001) {
                    NoxToast.showError(MyApplication.getContext().getString(R.string.plan_21_reward_already_received))
                } else {
                    super.onFail(code, msg)
                }
            }
        })
    }

    /**
     * Builds a centered reward dialog whose restart text runs restartPlan and then dismisses it,
     * and whose close icon only dismisses it.
     */
    fun showRewardDialog() {
        // No dialog is shown if the fragment is no longer attached when the claim succeeds.
        val builder = ComnDialog(context ?: return, R.layout.dialog_reward_plan_21, Gravity.CENTER, false)
        val closeIv = builder.getView<ImageView>(R.id.close_iv)
        val restartTv = builder.getView<TextView>(R.id.restart_plan_tv)
        restartTv.setOnClickListener(RestartPlanClickListener(builder, this))
        closeIv.setOnClickListener(CloseDialogClickListener(builder))
        builder.show()
    }

    /**
     * 重新开始一个21天计划
     */
    fun restartPlan() {
        // Fetches a fresh recommendation list through Plan21Util and redraws once it finishes;
        // refreshPlanUi then reads whatever day count and recommendations PlanRecommendMgr holds.
        DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPHABITPAGE_RESTART)
        Plan21Util.fetchRecommendList(object : Plan21Util.CallBack {
            override fun onFinish() {
                refreshPlanUi()
            }
        })
    }

    /**
     * Types 0, 1 and 2 map to the web, story and music titles; any other type, or a detached
     * fragment, yields an empty string.
     */
    fun getProductTypeTitle(type: Int): String {
        var desRes = ""
        if (isAdded) {
            when (type) {
                0 -> desRes = MyApplication.getContext().getString(R.string.type_web_title)
                1 -> desRes = MyApplication.getContext().getString(R.string.type_story_title)
                2 -> desRes = MyApplication.getContext().getString(R.string.type_music_title)
            }
        }
        return desRes
    }

    /**
     * Delivered on the main thread; any non-null LoginInfo redraws, because getRewardStatus
     * branches on whether a user id exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(bean: LoginInfo?) {
        if (bean != null) {
            refreshPlanUi()
        }
    }

    /**
     * Unregisters what init registered; otherwise EventBus would keep holding this destroyed
     * fragment and delivering login events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
