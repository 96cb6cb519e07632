/*
 * Lists the help actions kept by HelpActionConfig in a vertical RecyclerView that does not scroll,
 * under a header image loaded from local resources. Tapping a row clears its new marker. The user
 * is then either sent to the member center, when the action has access level 2 and the membership
 * has lapsed, or the tap is logged and HelpActionDetailFragment opens with that action's images,
 * participant count, id and title. onDestroy hands the edited list back to HelpActionConfig, and a
 * result from the member center is passed on to DiscountUtils.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.adapter.HelpActionAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.GridItemDecoration;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.HelpActionConfig;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;

import java.util.List;

public class HelpActionFragment extends BaseFragment {

    public List<HelpActionListInfo> helpActionList;
    public ImageView topImage;
    public RecyclerView recyclerView;
    public HelpActionAdapter helpActionAdapter;

    public static HelpActionFragment newInstance() {
        return new HelpActionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_action;
    }

    @Override
    public void init(View view) {
        titleBar.setLeftClickListener(v -> pop());
        topImage = view.findViewById(R.id.help_action_top_iv);
        GlideUtil.loadLocalRoundImage(topImage, R.drawable.improve_help_action_bg, R.drawable.comn_default_photo_bg);
        recyclerView = view.findViewById(R.id.help_action_list_rv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        helpActionList = HelpActionConfig.getHelpActionLists();
        // With no stored list the adapter is never created or attached, so the screen shows no
        // rows.
        if (helpActionList == null) return;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(10)));
        //创建适配器
        helpActionAdapter = new HelpActionAdapter();
        //item 点击事件
        helpActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that ClickUtil reports as too fast are dropped before any state changes, so a
            // double tap opens only one page.
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            //取消“新”标记
            HelpActionListInfo info = helpActionList.get(position);
            info.setIsNew(0);
            // Writing the item back keeps helpActionList, which onDestroy saves, in step with the
            // cleared flag.
            helpActionList.set(position, info);
            // Only the pair of access level 2 and an overdue membership is redirected. Every other
            // case opens the detail page, including access level 2 with a current membership.
            if (((HelpActionListInfo) adapter.getData().get(position)).getUserAccess() == 2 && VipUtils.vipIsOverdue()) {
                VipUtils.skipToMemberCenter(this, "10");
            } else {
                // The "which" property carries the action id as text. The "pro" property is "1"
                // for access level 2 and "0" otherwise.
                DataAnalytics.getInstance().sendEventLog(EventProperty.EXCERCISEPAGE_EXERCISE.getId(),
                        new BundleWrapper().putWhichProperty(
                                ((HelpActionListInfo) adapter.getData().get(position)).getId() + "")
                                .putProProperty(((HelpActionListInfo) adapter.getData().get(position)).getUserAccess() == 2 ? "1" : "0"));
                start(HelpActionDetailFragment.newInstance(((HelpActionListInfo) adapter.getData().get(position)).getImgVoList(), ((HelpActionListInfo) adapter.getData().get(position)).getParticipateAmount(),
                        ((HelpActionListInfo) adapter.getData().get(position)).getId(), ((HelpActionListInfo) adapter.getData().get(position)).getLanguageTitle()));
            }
            // The row is redrawn in both branches, so the cleared new marker disappears even when
            // the user is sent to the member center.
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(helpActionAdapter);
        if (helpActionList!=null) {
            helpActionAdapter.setNewData(helpActionList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving here writes every marker cleared during this visit back in one call, instead of
        // once per tap.
        HelpActionConfig.reSetLocalHelpAction(helpActionList);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only the request and result code pair 500 and 501 is acted on; any other result is
        // ignored.
        if (requestCode == 500 && resultCode == 501) {
            DiscountUtils.outFromMemberCenter(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged on every resume, so coming back from the detail page or the
        // member center counts again.
        DataAnalytics.getInstance().sendScreenViewLog(new BundleWrapper().putScreenView(EventProperty.EXCERCISEPAGE.getId()));
    }


}
