/*
 * Shows a limited-time VIP discount offer: three fixed privilege descriptions, a countdown to a
 * saved end time measured against server time, and a buy button that needs a logged-in user.
 * initData registers with EventBus and asks DiscountUtils for the server time; the getServiceTime
 * callback then starts the countdown. The stopDownCountTimer callback disables buying. A login
 * event refreshes userId and re-checks eligibility, and the page closes when the user does not
 * qualify.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VIPPrivilegeBean;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipPrivilegeAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.ui.widget.clockview.CountDownClockView;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠
 */
public class DiscountFragment extends BaseFragment implements DiscountUtils.ServiceTimeListener, CountDownClockView.DownCountTimerListener, View.OnClickListener {

    public TextView discountPercentTv, discountNumTv, discountOriginTv, desContentTv, buyTv;
    public CountDownClockView countdownView;
    public RecyclerView privilegeRv;
    public VipPrivilegeAdapter privilegeAdapter;
    /**
     * Read from ConfigMgr "uid" and later replaced by the user's unionid after login. When it is
     * empty, the buy button opens login instead of ordering.
     */
    public String userId;

    public boolean vipIsDue = false;
    public long unitConvert = 1000 * 1000;

    public static DiscountFragment newInstance() {
        return new DiscountFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discount;
    }

    @Override
    public void init(View rootView) {
        // The right title button closes this page with pop().
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        discountPercentTv = rootView.findViewById(R.id.discount_percent_ltv);
        discountNumTv = rootView.findViewById(R.id.discount_num_tv);
        discountOriginTv = rootView.findViewById(R.id.discount_origin_tv);
        privilegeRv = rootView.findViewById(R.id.discount_privilege_rv);
        countdownView = rootView.findViewById(R.id.discount_countdown);
        countdownView.setDownCountTimerListener(this);
        buyTv = rootView.findViewById(R.id.discount_buy_now_tv);
        buyTv.setOnClickListener(this);
        desContentTv = rootView.findViewById(R.id.discount_des_content_tv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard avoids EventBus's exception when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(DiscountFragment.this))
            EventBus.getDefault().register(this);
        vipIsDue = VipUtils.vipIsOverdue();
        //禁用RecyclerView的滑动效果
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeRv.setLayoutManager(linearLayoutManager);
        privilegeRv.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10)));
        privilegeAdapter = new VipPrivilegeAdapter();
        privilegeRv.setAdapter(privilegeAdapter);
        List<VIPPrivilegeBean> list = new ArrayList<>();
        list.add(new VIPPrivilegeBean(R.string.member_center_des));
        list.add(new VIPPrivilegeBean(R.string.member_center_des1));
        list.add(new VIPPrivilegeBean(R.string.member_center_des2));
        privilegeAdapter.setNewData(list);
        privilegeAdapter.notifyDataSetChanged();
        userId = ConfigMgr.getString("uid");
        // The result arrives asynchronously through getServiceTime below.
        DiscountUtils.getServiceTime(this);
        initDataView();
    }

    public void createOrder() {

    }

    public void initDataView() {

    }

    @Override
    public void getServiceTime(long serviceTime) {
        // Compares the saved end time with server time rather than device time. For example, an
        // end of 1,000,000 and a server time of 940,000 give a 60,000 countdown. With no saved end
        // (0) or an end already passed, the timer is not started.
        long discountEndTime = SPUtils.getInstance().getLong("discount_end_time", 0L);
        if (discountEndTime > serviceTime) {
            countdownView.setDownCountTime(discountEndTime - serviceTime);
            countdownView.startDownCountTimer();
        }
    }

    @Override
    public void stopDownCountTimer() {
        // Once the countdown stops, buying is disabled and the button shows the "has over" text.
        buyTv.setEnabled(false);
        buyTv.setText(MyApplication.getContext().getString(R.string.has_over));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps on the same id are dropped, but they are still reported to analytics
        // before returning.
        if (ClickUtil.isFastClick(v.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.discount_buy_now_tv:
                // A logged-in user orders directly; otherwise the login page opens, and its login
                // event comes back through onLoginEvent.
                if (!TextUtils.isEmpty(userId)) {
                    createOrder();
                } else {
                    start(LoginFragment.newInstance(true));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(R.anim.v_fragment_enter);
        fragmentAnimator.setExit(R.anim.v_fragment_exit);
        return fragmentAnimator;
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy to match registration for the whole fragment
        // lifetime; the countdown is paused so it stops ticking afterwards.
        if (EventBus.getDefault().isRegistered(DiscountFragment.this))
            EventBus.getDefault().unregister(this);
        if (countdownView != null)
            countdownView.pauseDownCountTimer();
    }

    //登录成功后重新检查优惠资格
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginInfo loginInfo) {
        // Null events and events that are not logins are ignored.
        if (loginInfo == null || !loginInfo.isIfLogin())
            return;
        UserInfo user = UserMgr.getUser();
        if (user != null) {
            // userId is refreshed so the next buy tap goes to createOrder instead of the login
            // page.
            userId = user.getUnionid();
            checkDiscountQualification(user.getUnionid());
        }
    }

    public final void checkDiscountQualification(String userId) {
        // Fetches VIP info for the unionid. The callback closes the page only when info arrived
        // and DiscountUtils rules the discount out for its overdue flag and VIP type; a null
        // result leaves the page open.
        VipUtils.getVipInfo(userId, this, new VipUtils.RefreshVipInfoListener() {
            @Override
            public void refreshResult(UserVipInfo userVipInfo) {
                if (userVipInfo != null && !DiscountUtils.isCanBuyDiscount(userVipInfo.getIsOverdue(), userVipInfo.getVipType())) {
                    //不符合优惠购买条件时，弹出提示，关闭界面
                    DiscountUtils.buyDiscountSuccess();
                    pop();
                    ToastUtils.showShort(MyApplication.getContext().getString(R.string.discount_can_not_buy));
                }
            }
        });
    }
}
