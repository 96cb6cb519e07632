/*
 * Shows one help action as a paged image banner. A caller builds the fragment with newInstance,
 * which stores the image list, participant count, action id and title in the arguments. initData
 * reads them back, appends one extra page and passes the result to initBanner. init must run
 * before initData, because initBanner uses the banner and indicator views that init looks up.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.sleep.adapter.HelpActionBannerAdapter;
import com.ralrilor.app.sleeptheory.ui.widget.NoxAlphaPageTransformer;
import com.ralrilor.app.sleeptheory.ui.widget.NoxIndicator;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpActionDetailFragment extends BaseFragment {

    public ArrayList<HelpActionListInfo.ImgVoListBean> imgVoList;
    public int participationNum;

    public Banner banner;
    public NoxIndicator indicator;
    public HelpActionBannerAdapter bannerAdapter;
    public int helpActionId;
    public String title;

    public HelpActionDetailFragment() {
    }

    /**
     * The list is cast to Serializable so it fits in the Bundle. The caller must therefore pass a
     * serializable list such as an ArrayList, or the cast throws ClassCastException.
     */
    public static HelpActionDetailFragment newInstance(List<HelpActionListInfo.ImgVoListBean> beanList,int participationNum, int fatherId, String title) {
        HelpActionDetailFragment fragment = new HelpActionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("detail", (Serializable) beanList);
        args.putInt("participationNum", participationNum);
        args.putInt("helpActionId", fatherId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_action_detail;
    }

    @Override
    public void init(View view) {
        titleBar.setLeftClickListener(v -> {
            // Back is passed to the host activity's back handling rather than handled here.
            _mActivity.onBackPressed();
        });
        banner = view.findViewById(R.id.help_action_detail_banner);
        indicator = view.findViewById(R.id.help_action_indicator);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        imgVoList = new ArrayList<>();
        if (getArguments() != null) {
            // The cast expects the stored list to be an ArrayList, and addAll needs it to be
            // non-null. Any arguments built without newInstance must still carry a "detail" list.
            imgVoList.addAll((ArrayList<HelpActionListInfo.ImgVoListBean>) getArguments().getSerializable("detail"));
            participationNum = getArguments().getInt("participationNum", 0);
            helpActionId = getArguments().getInt("helpActionId", 0);
            title = getArguments().getString("title", "");
        }

        titleBar.setCenterTitle(title);
        if (imgVoList != null) {
            // An empty bean with view type 1 is appended after the images, so three images give
            // four banner pages. The adapter receives this combined list.
            HelpActionListInfo.ImgVoListBean bean = new HelpActionListInfo.ImgVoListBean();
            bean.setViewType(1);
            imgVoList.add(bean);
            initBanner();
        }
    }


    public final void initBanner() {
        banner.setBannerGalleryEffect(18, 10);
        NoxAlphaPageTransformer transformer = new NoxAlphaPageTransformer();
        banner.addPageTransformer(transformer);
        bannerAdapter = new HelpActionBannerAdapter(imgVoList, participationNum,helpActionId);
        banner.setAdapter(bannerAdapter);
        banner.setIndicator(indicator, false);
        banner.setIndicatorSelectedColorRes(R.color.title_bar_selected_color);
        banner.setIndicatorNormalColorRes(R.color.comn_bg_color);
        banner.setIndicatorGravity(1);
        // The indicator dots are 10 dp in both width settings and 5 dp apart, converted to pixels
        // for the current screen density.
        banner.setIndicatorWidth(SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        banner.setIndicatorSpace(SizeUtils.dp2px(5));
    }
}
