/*
 * Hosts a web page in a NoxWebView and connects it to native features. A factory packs the URL,
 * background color and title-bar and top-share flags into arguments. init reads them back, may
 * append report JSON to weekly URLs, wires the web view callbacks, registers JavaScript bridges
 * chosen by URL prefix and only then loads the page. Callbacks and bridges lead to sharing, either
 * a link card or a bitmap built from stored sleep plans. An EventBus subscription, held from init
 * to onDestroyView, switches between full-screen and title-bar layouts, and the status bar color
 * is reset when the view is destroyed.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.UpdateTitleBarEvent;
import com.ralrilor.app.sleeptheory.sql.dao.SleepPlan;
import com.ralrilor.app.sleeptheory.sql.manager.SleepPlanMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.improve.js.CommonJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.InsomniaJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.PermissionJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.Sleep3MinJsBradge;
import com.ralrilor.app.sleeptheory.ui.improve.js.Sleep478JsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.SleepLimitJsBridge;
import com.ralrilor.app.sleeptheory.ui.improve.js.WeekReportJsBridge;
import com.ralrilor.app.sleeptheory.ui.widget.NoxWebView;
import com.ralrilor.app.sleeptheory.utils.DiscountUtils;
import com.ralrilor.app.sleeptheory.utils.ReportUtils;
import com.ralrilor.app.sleeptheory.utils.ShareUtil;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.ralrilor.app.sleeptheory.utils.URLEncodeUtils;
import com.ralrilor.app.sleeptheory.utils.ViewToImageHelper;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.share.ShareMedia;
import com.gartelin.sharebase.share.sharecell.ImageCell;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseFragment {
    public NoxWebView noxWebView;
    public String webViewUrl;
    public boolean showTitleBar;

    /**
     * -1 means no custom background or status bar color, and init applies any other value to both.
     * As an ARGB int, -1 is also opaque white, so that color takes the same path.
     */
    public int bgColor;

    /**
     * Kept so the title-bar event handler adjusts the status-bar top margin on the same root view
     * that init changed.
     */
    public View rootView;


    /**
     * Opens the page without a title bar and with the default background.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    public static WebViewFragment newInstance(String url, boolean showTitleBar) {
        return newInstance(url, -1, showTitleBar);
    }

    /**
     * Hides the title bar but shows the top share button, whose click renders and shares the sleep
     * report image.
     */
    public static WebViewFragment newInstanceFull(String url) {
        return newInstance(url, -1, false, true);
    }


    public static WebViewFragment newInstance(String url, int bgColor, boolean showTitleBar, boolean showTopShare) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putInt("web_view_bg", bgColor);
        args.putBoolean("is_show_titlebar", showTitleBar);
        args.putBoolean("is_show_top_share", showTopShare);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the four-argument factory, this one stores no top-share flag, so init reads it as
     * false.
     */
    public static WebViewFragment newInstance(String url, int bgColor, boolean showTitleBar) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putInt("web_view_bg", bgColor);
        args.putBoolean("is_show_titlebar", showTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 注册JS交互，确保在不使用的过程中尽量不暴露Bridge接口
     */
    public final void registerJsBridges() {
        // Prefixes are tested in this order and only the first match registers its bridge. A URL
        // that matches none gets both the common and the insomnia bridges. webViewUrl must already
        // be set, which init does before calling this.
        if (webViewUrl.startsWith(Constant.Urls.RESPIRATORY_TRAINING_URL)) {
            noxWebView.addJavascriptInterface(new Sleep478JsBridge(this));
        } else if (webViewUrl.startsWith(Constant.Urls.QUICK_SLEEP_URL)) {
            // The anonymous subclass supplies the member-center jump for this page by passing this
            // fragment and the code "11" to VipUtils.
            noxWebView.addJavascriptInterface(new Sleep3MinJsBradge(this) {
                @Override
                public void toToMemberCenter() {
                   VipUtils.skipToMemberCenter(WebViewFragment.this, "11");
                }
            });
        } else if (webViewUrl.startsWith(Constant.Urls.AUTO_START_GUIDE)) {
            noxWebView.addJavascriptInterface(new PermissionJsBridge(this));
        } else if (webViewUrl.startsWith(Constant.Urls.SLEEP_LIMIT_MOTHED_URL)) {
            noxWebView.addJavascriptInterface(new SleepLimitJsBridge(this));
        } else if (webViewUrl.startsWith(Constant.Urls.H5_BANNER_WEEKLY)) {
            // Share requests from the weekly report page go to the web view's own share flow.
            noxWebView.addJavascriptInterface(new WeekReportJsBridge(this) {
                @Override
                public void shareWeekReport() {
                    noxWebView.doShare();
                }
            });
        } else {
            noxWebView.addJavascriptInterface(new CommonJsBridge(this));
            noxWebView.addJavascriptInterface(new InsomniaJsBridge(this) {
                @Override
                public void share() {
                    noxWebView.doShare();
                }


            });
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void init(View view) {
        rootView = view;

        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so each created view registers exactly once.
        EventBus.getDefault().register(this);

        webViewUrl = getArguments().getString("web_view_url");

        // Weekly pages get the current report JSON, URL-encoded, as a data query parameter. The
        // text is appended at the end, so the startsWith checks in registerJsBridges still match
        // the original prefix.
        if (!TextUtils.isEmpty(webViewUrl) && webViewUrl.contains("weekly")) {
            webViewUrl += "?data=" + URLEncodeUtils.toURLEncoded(ReportUtils.getH5Json());
            LogUtils.i("webViewTest", webViewUrl);
        }

        bgColor = getArguments().getInt("web_view_bg", -1);
        // The fallbacks apply only when an argument is missing. Every factory here stores both the
        // background color and the title-bar flag.
        showTitleBar = getArguments().getBoolean("is_show_titlebar", true);
        boolean showTopShare = getArguments().getBoolean("is_show_top_share", false);
        noxWebView = view.findViewById(R.id.nox_wb);
        // The web view reports close, link-share and top-share actions through this callback.
        // Close pops this fragment, and the two share actions go to shareH5Page and
        // createSleepReportImage.
        noxWebView.setCallBack(new NoxWebView.CallBack() {
            @Override
            public void finishActivity() {
                pop();
            }


            @Override
            public void share(String shareTitle,String shareContent,String shareUrl) {
                shareH5Page(shareTitle,shareContent,shareUrl);
            }

            @Override
            public void topShare() {
                createSleepReportImage();
            }
        });
        noxWebView.setShowTitleBar(showTitleBar);
        if (showTopShare) {
            noxWebView.setTopShareVisibility(View.VISIBLE);
        }
        if (bgColor != -1) {
            noxWebView.setBgColor(bgColor);
            BarUtils.setStatusBarColor(getActivity(), bgColor,true);
        }

        // Bridges are registered before setUrl, so they are in place when the page starts loading.
        registerJsBridges();
        noxWebView.setUrl(webViewUrl);

        // Pushes the content below the status bar. onUpdateTitleBarEvent later subtracts or
        // re-adds this same margin on rootView.
        BarUtils.addMarginTopEqualStatusBarHeight(view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressedSupport() {
        // When back() returns true, the default fragment back handling runs. Otherwise the press
        // is left to the web view, and returning true stops any further handling.
        if (noxWebView.back()) {
            return super.onBackPressedSupport();
        }
        return true;
    }


    /**
     * Shares the rendered image with the plan title and the base URL as target. A toast appears
     * only when the result code equals the checked value, and any other result is ignored.
     */
    public final void shareBitmap(Bitmap bitmap) {
        ShareUtil.share(_mActivity,
                2,
                new ShareMedia()
                        .setShareType(2)
                        .title(getString(R.string.smart_sleep_plan))
                        .targetUrl(Constant.Urls.WEBVIEW_BASE_URL)
                        .imageObject(ImageCell.withBitmap(bitmap)),
                new IResultListener() {
                    @Override
                    public void result(ResultInfo resultInfo) {
                        if (resultInfo.getCode() == 16777216) {
                            ToastUtils.showShort(R.string.weixin_share_success);
                        }
                    }
                }
        );
    }



    /**
     * Builds a link share from the page's title, text and URL, with the app logo as thumbnail.
     * Success feedback uses the same code check as shareBitmap.
     */
    public final void shareH5Page(String title,String content, String url) {

        ShareUtil.h5Share(getActivity(),
                2,
                new ShareMedia()
                        .setShareType(4)
                        .title(title)
                        .text(content)
                        .targetUrl(url)
                        .imageObject(ImageCell.withDrawId(R.drawable.share_app_logo)),
                new IResultListener() {
                    @Override
                    public void result(ResultInfo resultInfo) {
                        if (resultInfo.getCode() == 16777216) {
                            ToastUtils.showShort(R.string.weixin_share_success);
                        }
                    }
                }
        );
    }




    public final void createSleepReportImage() {
       // Without a host activity there is no context to inflate the layout, so the method does
       // nothing.
       if (null != _mActivity){

           List<SleepPlan> sleepPlanList = SleepPlanMgr.getSleepPlanList(SPUtils.getInstance().getLong("sleep_plan_start_time"));

           // These placeholders, and a day count of 0, stay in place when no plans exist, so the
           // image still renders.
           int sleepTimeLong = 0;
           String sleepTime = "--";
           String getuptime = "--";
           String sleepTimeTotal = "--";
           String sleepQuality = "--";


           // Example: qualities 3, 4 and 4 sum to 11, and 11/3 is about 3.67, which ceil turns
           // into 4. Durations 7.5, 8 and 6 sum to 21.5, and 21.5/3 rounded half up to one decimal
           // gives 7.2. Both time-of-day averages go through avgGotoSleepTime.
           if (sleepPlanList != null && sleepPlanList.size() > 0) {
               //计量了几个 月亮头，就代表有几天的统计时间数据
               sleepTimeLong = sleepPlanList.size();

               int counts = 0;
               double totalTime = 0;
               List<Long> sleepList = new ArrayList<>();
               List<Long> getupList = new ArrayList<>();
               // One pass adds up quality and duration and collects the start and end timestamps
               // for the time-of-day averages.
               for (SleepPlan sleepPlan : sleepPlanList) {
                   counts += sleepPlan.getSleepQuality();
                   totalTime += sleepPlan.getSleepTimeLong();
                   long startTimeRecord = sleepPlan.getStartRecordTamp();
                   long endTimeRecord = sleepPlan.getEndRecordTamp();

                   sleepList.add(startTimeRecord);
                   getupList.add(endTimeRecord);
               }

               //平均睡眠时刻
               sleepTime = TimeConvertUtils.avgGotoSleepTime(sleepList);
               //平均起床时刻
               getuptime = TimeConvertUtils.avgGotoSleepTime(getupList);
               //平均睡眠质量(向上取整)
               sleepQuality = String.valueOf((int) Math.ceil((double) counts / sleepPlanList.size()));
               //平均睡眠时长
               sleepTimeTotal = "" + BigDecimal.valueOf(totalTime).divide(BigDecimal.valueOf(sleepPlanList.size()), 1, BigDecimal.ROUND_HALF_UP);
           }

           // Inflated without a parent because the view only serves as a template for the bitmap.
           // It is then drawn at an explicit 301 by 522 dp, converted to pixels.
           View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.improve_shared_item, null, false);
           ((TextView) inflate.findViewById(R.id.improve_shared_item_daynumber_tv)).setText(String.valueOf(sleepTimeLong));
           ((TextView) inflate.findViewById(R.id.share_item_i_has_insist_day_num_tv)).setText(getString(R.string.i_has_insist_day_num, sleepTimeLong));
           TextView sleepTimeTv = inflate.findViewById(R.id.avg_sleep_time_content);
           TextView getUpTimeTv = inflate.findViewById(R.id.avg_getup_time_content);
           TextView sleepTotalTimeTv = inflate.findViewById(R.id.avg_sleep_time_long_content);
           TextView sleepQualityTv = inflate.findViewById(R.id.avg_sleep_quality_content);

           sleepTimeTv.setText(sleepTime);
           getUpTimeTv.setText(getuptime);
           sleepQualityTv.setText(sleepQuality);
           sleepTotalTimeTv.setText(sleepTimeTotal);
           shareBitmap(ViewToImageHelper.createBitmapByView(inflate, SizeUtils.dp2px(301), SizeUtils.dp2px(522)));
       }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Reset here because init and the title-bar events may have recolored the status bar for
        // this page.
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.transparency),true);
    }

    /**
     * Runs on the main thread because it changes views. The full branch shows the top back and
     * share buttons, makes the status bar color 0 and removes the top margin that init added. The
     * other branch restores the title bar and margin, hides those buttons and uses the common
     * background color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTitleBarEvent(UpdateTitleBarEvent event) {
        if (event != null) {
            if (event.isFull()) {
                noxWebView.setFull();
                noxWebView.setTopBackVisibility(View.VISIBLE);
                noxWebView.setTopShareVisibility(View.VISIBLE);
                BarUtils.setStatusBarColor(getActivity(), 0, true);
                BarUtils.subtractMarginTopEqualStatusBarHeight(rootView);
            } else {
                noxWebView.setShowTitleBar(true);
                noxWebView.setTopBackVisibility(View.GONE);
                noxWebView.setTopShareVisibility(View.GONE);
                BarUtils.addMarginTopEqualStatusBarHeight(rootView);
                BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.comn_bg_color), true);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only this request and result code pair triggers DiscountUtils.outFromMemberCenter, and
        // any other result is ignored.
        if (requestCode == 500 && resultCode == 501){
            DiscountUtils.outFromMemberCenter(this);
        }
    }
}
