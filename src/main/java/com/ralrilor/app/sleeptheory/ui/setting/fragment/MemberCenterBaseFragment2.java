/*
 * Shows a membership purchase page with a looping banner of five feature images, a five-cell
 * privilege grid, a list of plan options and a buy button. The entry source is read from the
 * arguments in onCreate. init maps it through initSourceCategory to choose which privilege starts
 * highlighted, and exitPage uses it to choose how the page closes. The banner and the grid stay in
 * step through selectPrivilege, which each side calls for the other. Plan data, button refresh and
 * the purchase go through overridable hooks, and an EventBus login event reloads membership info.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrilor.app.paylibrary.network.response.entity.UserVipInfo;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VIPPrivilegeBean2;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipMealBean;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.LaunchUtils;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.ProBannerAdapter;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipMealAdapter2;
import com.ralrilor.app.sleeptheory.ui.setting.adapter.VipPrivilegeAdapter2;
import com.ralrilor.app.sleeptheory.ui.widget.NoxIndicator;
import com.ralrilor.app.sleeptheory.ui.widget.VipGridItemTopLeftDecoration;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterBaseFragment2 extends BaseFragment implements View.OnClickListener {
    public ArrayList<VipMealBean> lists;
    public VipMealAdapter2 vipMealAdapter;
    public RecyclerView vipMealsRv;
    public TextView subNoticeDes, centerBuyBtn, vipHintTitleTv;
    public Banner banner;
    public NoxIndicator indicator;
    /**
     * Position of the plan last tapped in the meal list; starts at 0 and is changed only by the
     * item click listener in setupMealList.
     */
    public int selectSkuIndex = 0;
    public boolean vipIsDue = false;
    public String userId;
    public String vipNum;
    public int vipType;
    public boolean isRMB;
    public int unitConvert;
    /**
     * Entry source code; onCreate overwrites it from the "come_from" argument and keeps "5" when
     * that key is absent.
     */
    public String comeFrom = "5";
    /**
     * Category sent with the screen-view logs; initSourceCategory sets it per source, but init
     * then replaces it with 4 before logging.
     */
    public int logCategory = 2;
    /**
     * privilegeIndex is the privilege the source picks at startup; selectedPrivilege tracks the
     * cell currently highlighted, which selectPrivilege clears on the next change.
     */
    public int privilegeIndex = 0;
    public int selectedPrivilege;
    public RecyclerView privilegeRv;
    public VipPrivilegeAdapter2 privilegeAdapter;
    public List<VIPPrivilegeBean2> privilegeList;
    public ProBannerAdapter bannerAdapter;

    /**
     * True for non-Google builds; setupMealList uses it to decide the plan list's orientation and
     * vertical scrolling.
     */
    public boolean notGoogleApk;

    public static MemberCenterBaseFragment2 newInstance() {
        return new MemberCenterBaseFragment2();
    }

    /**
     * Empty here; called after a plan is tapped and after membership info reloads.
     */
    public void refreshBtn() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_center3;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so only exitPage's navigation runs.
        exitPage();
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(R.anim.v_fragment_enter);
        fragmentAnimator.setExit(R.anim.v_fragment_exit);
        return fragmentAnimator;
    }

    @Override
    public void init(View view) {
        notGoogleApk = !ComnUtil.isGoogleAPK();
        banner = view.findViewById(R.id.member_page_banner);
        indicator = view.findViewById(R.id.pro_banner_indicator);
        privilegeRv = view.findViewById(R.id.pro_privilege_rv);

        // Must run before setupBanner and setupPrivilegeList, which both read privilegeIndex to
        // choose the starting page and the highlighted cell.
        initSourceCategory(view);
        setupBanner();
        setupPrivilegeList();
        // Overrides the category set by initSourceCategory, so every screen-view log below carries
        // 4.
        logCategory = 4;

        view.findViewById(R.id.member_close_iv).setOnClickListener(this::onClick);

        centerBuyBtn = view.findViewById(R.id.open_vip_immediately_tv);
        centerBuyBtn.setOnClickListener(this::onClick);

        vipMealsRv = view.findViewById(R.id.member_center_rv);
        subNoticeDes = view.findViewById(R.id.vip_buy_des_content_tv);
        vipHintTitleTv = view.findViewById(R.id.vip_center_hint1_tv);
        setupMealList();

        vipIsDue = VipUtils.vipIsOverdue();
        // userId stays empty for a guest, so the logs below send status "2" for a guest and "1"
        // once a uid is stored.
        userId = ConfigMgr.getString("uid");

        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.PROPAGE.getId())
                .putSourceProperty(comeFrom)
                .putStatusProperty(TextUtils.isEmpty(userId) ? "2" : "1")
                .putCategoryProperty(String.valueOf(logCategory)));

        // Sources 7 through 12 send a second screen-view log that reports source "3" in place of
        // the real one.
        if ("12".equals(comeFrom) || "11".equals(comeFrom)
                || "10".equals(comeFrom) || "9".equals(comeFrom)
                || "8".equals(comeFrom) || "7".equals(comeFrom)) {
            DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.PROPAGE.getId())
                    .putSourceProperty("3")
                    .putStatusProperty(TextUtils.isEmpty(userId) ? "2" : "1")
                    .putCategoryProperty(String.valueOf(logCategory)));
        }
    }

    // Maps the entry source to the log category and the initially highlighted privilege.
    public final void initSourceCategory(View view) {
        // Unknown sources fall back to category 2 with the first privilege. Every branch keeps
        // privilegeIndex within 0 to 4, which matches the five cells built in setupPrivilegeList.
        switch (comeFrom) {
            case "0":
                logCategory = 2;
                privilegeIndex = 4;
                break;
            case "1":
            case "15":
                logCategory = 0;
                privilegeIndex = 0;
                break;
            case "2":
                logCategory = 2;
                privilegeIndex = 1;
                break;
            case "3":
            case "4":
            case "7":
            case "8":
            case "9":
            case "12":
                logCategory = 3;
                privilegeIndex = 2;
                break;
            case "5":
                logCategory = 1;
                privilegeIndex = 1;
                break;
            case "6":
                logCategory = 1;
                privilegeIndex = 2;
                break;
            case "10":
            case "11":
                logCategory = 3;
                privilegeIndex = 3;
                break;
            case "13":
            case "14":
                logCategory = 2;
                privilegeIndex = 2;
                break;
            default:
                logCategory = 2;
                privilegeIndex = 0;
                break;
        }
        // Keeps the tracker in step with the initial selected flags, so the first selectPrivilege
        // call clears the right cell.
        selectedPrivilege = privilegeIndex;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters with the matching guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Must come before the button text check below, because it is what loads vipNum.
        updateVipHint();

        initDataView();

        // A logged-in user with a stored membership number sees the renew text; a guest or a user
        // without one sees the open text.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(vipNum)) {
            centerBuyBtn.setText(_mActivity.getString(R.string.renew_vip_immediately));
        } else {
            centerBuyBtn.setText(_mActivity.getString(R.string.now_open_vip));
        }
    }

    /**
     * Empty here; initData calls it after the hint update and before the button text is set.
     */
    public void initDataView() {
    }

    public final void loadVipInfo(String uid) {
        // The listener ignores the returned info and rereads stored values through updateVipHint,
        // then calls refreshBtn to update the buy button.
        VipUtils.getVipInfo(uid, this, new VipUtils.RefreshVipInfoListener() {
            @Override
            public void refreshResult(UserVipInfo info) {
                updateVipHint();

                refreshBtn();
            }
        });
    }

    public final void updateVipHint() {
        vipNum = ConfigMgr.getString("vip_num");
        // Only hides the hint, for type 10 when not overdue; a missing type reads as -1, and
        // nothing here shows the hint again.
        if (ConfigMgr.getInt("vip_type", -1) == 10 && !ConfigMgr.getBoolean("vip_is_overdue")) {
            vipHintTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            comeFrom = getArguments().getString("come_from", "5");
        }
    }

    public final void selectPrivilege(int position, boolean updateBanner) {
        // Banner items are offset by one from privilege indexes, as in setupPrivilegeList.
        // Stopping and starting around the jump restarts auto-play from the chosen page. The
        // banner's own callback passes false, so the update does not feed back into the banner.
        if (updateBanner && banner != null) {
            banner.stop();
            banner.setCurrentItem(position + 1, true);
            banner.start();
        }

        // Clearing the old flag before setting the new one keeps a repeat tap on the highlighted
        // cell selected; position must be 0 to 4 or get throws.
        privilegeList.get(selectedPrivilege).setSelected(false);
        privilegeList.get(position).setSelected(true);
        privilegeAdapter.notifyItemChanged(selectedPrivilege);
        privilegeAdapter.notifyItemChanged(position);

        selectedPrivilege = position;
    }

    public final void setupBanner() {
        // If the banner's layout params are not LinearLayout ones, the cast throws and the whole
        // banner setup is skipped without notice, including the adapter and the page listener.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
            // Height is 46/75 of the screen width in integer math; for example, 1080 px wide gives
            // 1080*46/75 = 662 px.
            params.height = ScreenUtils.getScreenWidth() * 46 / 75;
            banner.setLayoutParams(params);

            // Five images, one per privilege cell, in the same order as setupPrivilegeList.
            List<Integer> ids = new ArrayList<>();
            ids.add(R.drawable.pro_banner_report_icon);
            ids.add(R.drawable.pro_banner_analyse_icon);
            ids.add(R.drawable.pro_banner_music_icon);
            ids.add(R.drawable.pro_banner_sleep_train_icon);
            ids.add(R.drawable.pro_banner_getup_icon);

            bannerAdapter = new ProBannerAdapter(ids);
            banner.setAdapter(bannerAdapter);

            indicator.setIsStroke(false);
            banner.setIndicator(indicator, false);
            banner.setIndicatorSelectedColorRes(R.color.comn_white_text_color);
            banner.setIndicatorNormalColorRes(R.color.primary_gray_color);
            banner.setIndicatorGravity(1);
            banner.setIndicatorWidth(SizeUtils.dp2px(5), SizeUtils.dp2px(5));
            banner.setIndicatorSpace(SizeUtils.dp2px(5));
            banner.setLoopTime(3000);
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Passing false stops selectPrivilege from moving the banner that has just
                    // reported this page.
                    selectPrivilege(position, false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (ClassCastException ignored) {
        }
    }

    public final void setupMealList() {
        // Vertical scrolling is allowed only in non-Google builds, where the list is laid out
        // horizontally; Google builds get a vertical list that cannot scroll on its own.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return notGoogleApk;
            }
        };

        linearLayoutManager.setOrientation(notGoogleApk ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
        if (notGoogleApk) {
            // The spacing decoration is added only for the horizontal layout.
            vipMealsRv.addItemDecoration(new VipGridItemTopLeftDecoration(SizeUtils.dp2px(25), SizeUtils.dp2px(10)));
        }
        vipMealsRv.setLayoutManager(linearLayoutManager);
        // isRMB is passed once at construction, so later changes to the field do not reach this
        // adapter.
        vipMealAdapter = new VipMealAdapter2(getContext(), isRMB);
        vipMealsRv.setAdapter(vipMealAdapter);
        vipMealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped plan as selected and clears every other one, then
                // refreshes the whole list because any row's flag may have changed.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((VipMealBean) adapter.getData().get(i)).setSelect(position == i);
                }
                selectSkuIndex = position;
                refreshBtn();

                vipMealAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void setupPrivilegeList() {
        // Five columns hold the five privileges in a single row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 5);
        privilegeRv.setLayoutManager(linearLayoutManager);

        privilegeList = new ArrayList<>();
        // Starting selected flags come from privilegeIndex, so exactly one cell is highlighted.
        privilegeList.add(new VIPPrivilegeBean2(R.string.professional_statistical, R.drawable.pro_privilege_icon_0, privilegeIndex == 0));
        privilegeList.add(new VIPPrivilegeBean2(R.string.deep_analysis, R.drawable.pro_privilege_icon_1, privilegeIndex == 1));
        privilegeList.add(new VIPPrivilegeBean2(R.string.help_sleep_music2, R.drawable.pro_privilege_icon_2, privilegeIndex == 2));
        privilegeList.add(new VIPPrivilegeBean2(R.string.before_sleep_training, R.drawable.pro_privilege_icon_3, privilegeIndex == 3));
        privilegeList.add(new VIPPrivilegeBean2(R.string.easy_to_get_up_early, R.drawable.pro_privilege_icon_4, privilegeIndex == 4));

        privilegeAdapter = new VipPrivilegeAdapter2();
        privilegeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectPrivilege(position, true);
            }
        });
        privilegeRv.setAdapter(privilegeAdapter);
        privilegeAdapter.setNewData(privilegeList);

        if (banner != null) {
            // Starts the banner and the indicator on the same privilege without animation, using
            // the same one-item offset as selectPrivilege.
            indicator.getIndicatorConfig().setCurrentPosition(privilegeIndex);
            banner.setCurrentItem(privilegeIndex + 1, false);
            banner.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A tap that comes too soon after the last one on the same view is dropped, but it is
        // still reported to the tracking helper, as on every other path.
        if (ClickUtil.isFastClick(view.getId())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.member_close_iv:
                exitPage();
                break;
            case R.id.open_vip_immediately_tv:
                // Guests are sent to the login page after an account event is logged; a successful
                // login then arrives through onLoginEvent.
                if (!TextUtils.isEmpty(userId)) {
                    clickPurchaseBtn();
                } else {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.PROPAGE_ACCOUNT.getId(), new BundleWrapper()
                            .putWhichProperty("1"));

                    LoginFragment fragment = LoginFragment.newInstance(true);
                    start(fragment);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void exitPage() {
        // Source "6" hands off to the next launch step instead of popping. Other sources return
        // result code 501 with an empty bundle to the fragment below, then pop.
        if ("6".equals(comeFrom)) {
            LaunchUtils.skipToNextFragment(this, 1);
        } else {
            setFragmentResult(501, new Bundle());
            _mActivity.pop();
        }
    }

    /**
     * Empty here; onClick calls it when a logged-in user taps the buy button.
     */
    public void clickPurchaseBtn() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginInfo message) {
        // Only successful logins count. userId switches to the union id, so later buy taps reach
        // clickPurchaseBtn, and membership info is fetched for that id; with no stored user, only
        // the success event is logged.
        if (message != null && message.isIfLogin()) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.PROPAGE_ACCOUNTSUCCESS.getId(), new BundleWrapper()
                    .putWhichProperty("1"));

            UserInfo userInfo = UserMgr.getUser();
            if (userInfo != null) {
                userId = userInfo.getUnionid();
                loadVipInfo(userInfo.getUnionid());
            }
        }
    }
}
