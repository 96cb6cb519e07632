/*
 * Drives the membership purchase screen: it picks a layout, header art, privilege order and
 * analytics category from the entry source read from the arguments, then wires the plan list, buy
 * button and close button. init builds the views, initData loads cached VIP state and labels the
 * buy button, and onStart plays a staggered entrance animation once. Pressing buy without a user
 * id opens login; a later LoginInfo event on the main thread stores the id and fetches VIP info,
 * which re-runs loadVipState and the refreshBtn hook. clickPurchaseBtn, refreshBtn and
 * initDataView are empty hooks here, called at those points in the flow.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProCommentBean;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VIPPrivilegeBean;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipMealBean;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.ProCommentAdapter;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipMealAdapter;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipPrivilegeAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.ui.widget.VipGridItemTopLeftDecoration;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 选中的商品skuIndex
     */
    public int selectSkuIndex = 0;
    /**
     * 会员到期
     */
    public boolean vipIsDue = false;
    /**
     * 用户id
     */

    public String userId;

    /**
     * 会员购买
     */
    public TextView centerBuyBtn, subNoticeDes;
    /**
     * 套餐列表
     */
    public RecyclerView vipMealsRv;
    /**
     * 权益列表
     */
    public RecyclerView privilegeRv;
    /**
     * appBarLayout, scrollView, bottomPart, topIconIv and viewStub are assigned only in init's
     * non-guide branch, so they stay null in guide mode.
     */
    public AppBarLayout appBarLayout;
    public NestedScrollView scrollView;
    public LinearLayout bottomPart;

    public ImageView topIconIv;

    /**
     * Entry-source code from the "come_from" argument; getLayoutId, init, setupHeader, exitPage
     * and the analytics calls all branch on it.
     */
    public String comeFrom = "5";

    // VIP权益列表
    public VipPrivilegeAdapter privilegeAdapter;
    // 套餐列表
    public ArrayList<VipMealBean> lists;
    /**
     * Created in setupMealList; isRMB must already hold its final value by then, because it is
     * passed to the adapter only at construction.
     */
    public VipMealAdapter vipMealAdapter;
    public TextView vipHintTitleTv;

    public int unitConvert;

    // 付费类型
    public boolean isRMB;

    public String vipNum;

    public ViewStub viewStub;

    public int vipType;

    /**
     * Analytics category sent with the screen view: 0, 1, 2 or 3 from setupHeader by entry source,
     * or 4 in guide mode.
     */
    public int logCategory = 2;

    /**
     * Cleared after the first onStart so the entrance animation plays only once per fragment
     * instance.
     */
    public boolean firstStart = true;

    /**
     * 点击购买按钮事件
     */
    public void clickPurchaseBtn() {

    }

    /**
     * Hook called after a plan is tapped and after VIP info is fetched, to update the buy area
     * from selectSkuIndex.
     */
    public void refreshBtn() {

    }

    /**
     * Static entry point that only forwards to loadVipState on the given fragment.
     */
    public static void refreshVipState(MemberCenterBaseFragment fragment) {
        fragment.loadVipState();
    }

    public static MemberCenterBaseFragment newInstance() {
        return new MemberCenterBaseFragment();
    }

    /**
     * 构建权益列表
     */
    public final List<VIPPrivilegeBean> buildPrivilegeList(boolean isDataFunction){
        List<VIPPrivilegeBean> list = new ArrayList<>();
        // Both branches hold the same five privileges; the data branch moves privilege 3 to the
        // front.
        if(isDataFunction){
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_3));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_1));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_2));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_4));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_5));
        }else {
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_1));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_2));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_3));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_4));
            list.add(new VIPPrivilegeBean(R.string.pro_privilege_5));
        }
        return list;
    }

    public final void exitPage() {
        // Source "6" moves on to the next fragment instead of closing; every other source returns
        // result 501 with an empty bundle and pops this fragment.
        if ("6".equals(comeFrom)) {
            LaunchUtils.skipToNextFragment(this, 1);
        } else {
            setFragmentResult(501, new Bundle());
            _mActivity.pop();
        }
    }

    /**
     * Needs topIconIv, viewStub and privilegeAdapter already set, so init calls setupPrivilegeList
     * before this. A ViewStub can be inflated only once, so this can run only once per view.
     */
    public final void setupHeader(View view){
        // Sources 5 and 6 get the sleep header, 1 the report header, 3, 4 and 7 to 12 the data
        // header with the data privilege order, and anything else the common header plus the
        // comment section.
        List<VIPPrivilegeBean> list = null;
        // 根据入口来源设置顶部内容和权益列表
        switch(comeFrom){
            case "5":
            case "6":
                logCategory = 1;
                topIconIv.setImageResource(R.drawable.member_sleep_more_top_icon);
                fillTopItem(view,MyApplication.getContext().getString(R.string.member_sleep_more_des1), Html.fromHtml(MyApplication.getContext().getString(R.string.member_sleep_more_des2)),true);
                list = buildPrivilegeList(false);
                break;
            case "1":
                logCategory = 0;
                topIconIv.setImageResource(R.drawable.member_report_top_icon);
                fillTopItem(view,MyApplication.getContext().getString(R.string.member_report_des1), Html.fromHtml(MyApplication.getContext().getString(R.string.member_report_des2)),false);
                list = buildPrivilegeList(false);
                break;
            case "3":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "4":
                logCategory = 3;
                topIconIv.setImageResource(R.drawable.member_data_top_icon);
                fillTopItem(view,MyApplication.getContext().getString(R.string.member_data_des1), Html.fromHtml(MyApplication.getContext().getString(R.string.member_data_des2)),false);
                list = buildPrivilegeList(true);
                break;
            default:
                logCategory = 2;
                topIconIv.setImageResource(R.drawable.member_comn_top_icon);
                viewStub.setLayoutResource(R.layout.member_comn_top_item);
                viewStub.inflate();
                setupCommentPart(view);
                list = buildPrivilegeList(false);
        }

        privilegeAdapter.setNewData(list);
    }

    public final void fillTopItem(View view,String title,Spanned des,boolean isGuide){
        // The stub is inflated into the fragment's own hierarchy, so the new text views are found
        // through the root view afterwards.
        viewStub.setLayoutResource(R.layout.member_data_top_item);
        viewStub.inflate();
        TextView titleTv = view.findViewById(R.id.photo_top_view);
        TextView subTitleTv = view.findViewById(R.id.member_top_item_des_tv1);
        TextView desTv = view.findViewById(R.id.member_top_item_des_tv2);

        titleTv.setText(title);
        // The "start using" subtitle shows only outside the sleep-guide header and only while a
        // free trial is available.
        if(!isGuide && VipUtils.isCanFreeTest()){
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(MyApplication.getContext().getString(R.string.now_start_use));
        }else{
            subTitleTv.setVisibility(View.GONE);
        }
        desTv.setText(des);

    }

    /**
     * 获取VIP信息并刷新界面
     */
    public final void fetchVipInfo(String uuid) {
        // The callback ignores the returned UserVipInfo and re-reads cached config through
        // loadVipState before calling refreshBtn.
        VipUtils.getVipInfo(uuid, this, new VipUtils.RefreshVipInfoListener() {
            @Override
            public void refreshResult(UserVipInfo userVipInfo) {
                refreshVipState(MemberCenterBaseFragment.this);
                refreshBtn();
            }
        });
    }

    /**
     * Caches the VIP number for initData's button label, and hides the hint title only for
     * vip_type 10 that is not overdue.
     */
    public final void loadVipState() {
        vipNum = ConfigMgr.getString("vip_num");
        // A missing vip_type reads as -1, so the hint stays as laid out; nothing here makes it
        // visible again.
        if (ConfigMgr.getInt("vip_type", -1) == 10) {
            if (!ConfigMgr.getBoolean("vip_is_overdue")) {
                vipHintTitleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only from setupHeader's default branch, after the common top item is inflated.
     */
    public final void setupCommentPart(View view){
        ViewStub commentVs = view.findViewById(R.id.member_comment_part_vs);
        commentVs.inflate();
        RecyclerView commentRv = view.findViewById(R.id.top_comment_content_rv);
        // Vertical scrolling is disabled so the list lays out fully and the surrounding scroll
        // view does the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commentRv.setLayoutManager(layoutManager);

        commentRv.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10f)));

        ProCommentAdapter proCommentAdapter = new ProCommentAdapter();
        commentRv.setAdapter(proCommentAdapter);
        List<ProCommentBean> data = new ArrayList<>();
        String[] names = MyApplication.getContext().getResources().getStringArray(R.array.member_comment_user_name);
        String[] locations = MyApplication.getContext().getResources().getStringArray(R.array.member_comment_user_location);
        String[] contents = MyApplication.getContext().getResources().getStringArray(R.array.member_comment_content);


        // The loop runs over names, so the location and content arrays need at least as many
        // entries as the name array.
        for(int index = 0; index < names.length;index ++){
            data.add(new ProCommentBean(names[index],locations[index],contents[index]));
        }
        proCommentAdapter.setNewData(data);

    }

    /**
     * 设置VIP套餐列表
     *
     */
    public final void setupMealList() {
        // Plans scroll horizontally, 15dp and 10dp apart, with a decoration added on each call, so
        // this must run once per view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // 套餐之间的间距
        vipMealsRv.addItemDecoration(new VipGridItemTopLeftDecoration(
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(10f)
        ));
        vipMealsRv.setLayoutManager(layoutManager);
        vipMealAdapter = new VipMealAdapter(getContext(), isRMB);
        vipMealsRv.setAdapter(vipMealAdapter);
        vipMealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Exactly one plan, the tapped position, ends with its select flag set; all others
                // are cleared.
                List<VipMealBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    VipMealBean mealBean = data.get(i);
                    mealBean.setSelect(position == i);
                }
                // selectSkuIndex is set before refreshBtn, so the hook sees the new choice.
                selectSkuIndex = position;
                refreshBtn();
                // A full refresh redraws both the old and the new selection.
                vipMealAdapter.notifyDataSetChanged();

            }
        });
    }

    public final void setupPrivilegeList() {

        // Nested scrolling and vertical scrolling are both off, so the privilege list lays out
        // fully inside the page's scroll view.
        privilegeRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        privilegeRv.setLayoutManager(layoutManager);

        privilegeRv.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10f)));

        privilegeAdapter = new VipPrivilegeAdapter();
        privilegeRv.setAdapter(privilegeAdapter);

    }

    /**
     * Staggers three animations: the app bar starts at once, the scroll area after 50 ms, and the
     * bottom bar after 350 ms.
     */
    public final void playEntranceAnimation() {

        Animation animationAlpha = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.member_buttom_to_top_photo_anim);
        appBarLayout.setAnimation(animationAlpha);

        // new Handler() binds to the calling thread's looper; onStart calls this on the main
        // thread, so the delayed views are touched on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animationAlpha = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.member_buttom_to_top_data_anim);
                scrollView.setAnimation(animationAlpha);
            }
        }, 50);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bottom bar is made visible just before its animation starts so it appears
                // only as it slides in.
                bottomPart.setVisibility(View.VISIBLE);
                Animation animationAlpha = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.member_buttom_to_top_bottom_anim);
                bottomPart.startAnimation(animationAlpha);
            }
        }, 350);

    }

    /**
     * Sources 13 and 14 are the guide flow, which uses a different layout without the header
     * views.
     */
    public final boolean isGuideMode(){
        return "13".equals(comeFrom) || "14".equals(comeFrom);
    }

    /**
     * Guide mode gets fragment_member_center; every other source gets fragment_member_center2.
     */
    @Override
    public int getLayoutId() {
        return  isGuideMode()? R.layout.fragment_member_center : R.layout.fragment_member_center2;
    }

    /**
     * Hook called from initData after the cached VIP state is loaded.
     */
    public void initDataView() {
    }

    @Override
    public void init(View view) {

        if(!isGuideMode()){
            topIconIv = view.findViewById(R.id.top_icon_iv);

            // The top icon's size is taken from the screen width; the parameters are cast to the
            // collapsing toolbar's layout params.
            FrameLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) topIconIv.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();
            // Integer division runs before the multiply: a 1080 px wide screen gives 1080 / 15 =
            // 72, then 72 * 8 = 576 px tall.
            layoutParams.height = ScreenUtils.getScreenWidth() /15*8;
            topIconIv.setLayoutParams(layoutParams);

            appBarLayout = view.findViewById(R.id.member_abl);
            scrollView = view.findViewById(R.id.member_scroll_part_nsv);
            LinearLayout vipRootViewLL = view.findViewById(R.id.member_ll);
            bottomPart = view.findViewById(R.id.member_bottom_suspend_view);



            viewStub = view.findViewById(R.id.member_top_vs);
            privilegeRv = view.findViewById(R.id.vip_center_rv);
            setupPrivilegeList();
            // Must follow setupPrivilegeList, which creates the adapter that setupHeader fills.
            setupHeader(view);
        }else{
            TextView titleTv = view.findViewById(R.id.member_title1_tv);
            titleTv.setText(MyApplication.getContext().getString(VipUtils.isCanFreeTest()?R.string.guide_member_title1_free:R.string.guide_member_title1));

            // Guide mode skips setupHeader, so the category is set here instead.
            logCategory = 4;
        }

        // 关闭界面
        View vipCloseIV = view.findViewById(R.id.member_close_iv);
        vipCloseIV.setOnClickListener(this);

        // 开通VIP按钮设置
        centerBuyBtn = view.findViewById(R.id.open_vip_immediately_tv);
        centerBuyBtn.setOnClickListener(this);

        vipMealsRv = view.findViewById(R.id.member_center_rv);
        subNoticeDes = view.findViewById(R.id.vip_buy_des_content_tv);

        vipHintTitleTv = view.findViewById(R.id.vip_center_hint1_tv);

        // Runs for both layouts, so both must contain member_center_rv.
        setupMealList();

        // 初始化是否过期
        vipIsDue = VipUtils.vipIsOverdue();
        // An empty uid means not logged in: status "2" in analytics and the login path on the buy
        // button.
        userId = ConfigMgr.getString("uid");
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper()
                .putScreenView(EventProperty.PROPAGE.getId())
                .putSourceProperty(comeFrom)
                .putStatusProperty(TextUtils.isEmpty(userId)?"2":"1")
                .putCategoryProperty(String.valueOf(logCategory)));
        // Sources 7 to 12 send a second screen view that reports source "3" as well as their own.
        if("12".equals(comeFrom) || "11".equals(comeFrom) || "10".equals(comeFrom) || "9".equals(comeFrom) || "8".equals(comeFrom) || "7".equals(comeFrom) ){
            DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper()
                    .putScreenView(EventProperty.PROPAGE.getId())
                    .putSourceProperty("3")
                    .putStatusProperty(TextUtils.isEmpty(userId)?"2":"1")
                    .putCategoryProperty(String.valueOf(logCategory)));
        }


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check keeps a second call from registering twice; onDestroy pairs this with an
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before the label check because vipNum is filled here.
        loadVipState();
        initDataView();
        // 已登录且有会员编号时显示续费会员，否则显示立即开通
        if (!TextUtils.isEmpty(userId) && (TextUtils.isEmpty(userId) || !TextUtils.isEmpty(vipNum))) {
            // Reached only when userId and vipNum are both non-empty; an empty vipNum or a missing
            // user id gives the open label.
            centerBuyBtn.setText(_mActivity.getString(R.string.renew_vip_immediately));
        } else {
            centerBuyBtn.setText(_mActivity.getString(R.string.now_open_vip));
        }
    }

    /**
     * Back is always consumed and routed through exitPage, so the source-specific exit applies.
     */
    @Override
    public boolean onBackPressedSupport() {
        exitPage();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is still tracked but performs no action.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.member_close_iv:
                exitPage();
                break;
            case R.id.open_vip_immediately_tv:
                // With no user id, the buy button logs the account event and opens login;
                // onLoginEvent continues the flow after a successful login.
                if (TextUtils.isEmpty(userId)) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PROPAGE_ACCOUNT.getId(), new BundleWrapper().putWhichProperty("1"));
                    start(LoginFragment.newInstance(true));
                } else {
                    clickPurchaseBtn();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave the source at "5"; it is read here, ahead
            // of view creation, because the layout choice depends on it.
            comeFrom = getArguments().getString("come_from", "5");
        }
    }

    /**
     * Replaces the default enter and exit animations while keeping the base animator's other
     * settings.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(R.anim.v_fragment_enter);
        fragmentAnimator.setExit(R.anim.v_fragment_exit);
        return fragmentAnimator;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginInfo loginInfo) {
        // Only successful logins are handled; a null event or a failed login is ignored.
        if (loginInfo != null && loginInfo.isIfLogin()) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PROPAGE_ACCOUNTSUCCESS.getId(),
                    new BundleWrapper().putWhichProperty("1"));
            UserInfo userInfo = UserMgr.getUser();
            if (userInfo != null) {
                // The union id becomes userId, so the next buy click goes to clickPurchaseBtn
                // instead of login.
                userId = userInfo.getUnionid();
                fetchVipInfo(userInfo.getUnionid());
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guide layouts lack the animated views, so the animation is skipped for them; firstStart
        // is cleared either way.
        if(firstStart && !isGuideMode()){
            playEntranceAnimation();
        }
        firstStart = false;
    }
}
