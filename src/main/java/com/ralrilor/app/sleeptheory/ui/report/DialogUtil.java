/*
 * Builds and shows a sleep-suggestion dialog over MainFragment. For type 1 it fills the tip text
 * and two image cards that open the breathing-training or quick-sleep web page in a
 * WebViewFragment; for any other type those cards get no text, image or listener. Each choice logs
 * a REPORTPAGE_SUG event with a which-property of "2", "1" or "0" (ignore). Whenever the dialog
 * closes, by any route, the current time is stored in SPUtils under report_tips_ignore_time.
 */
package com.ralrilor.app.sleeptheory.ui.report;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.NoxDialog;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogUtil {
    public static void showReportDialog(MainFragment mainFragment, int type) {
        // The dialog's context and all later navigation come from mainFragment, so nothing is
        // shown without it.
        if (mainFragment == null) return;
        NoxDialog dialog = new NoxDialog(mainFragment.getContext(), R.layout.dialog_sleep_bad_tip, true);

        TextView quickSleepTitleText = dialog.findViewById(R.id.quick_sleep_title_tv);
        // The quick-sleep title formats a day count into the string: 3 when quickSleepIsZH is
        // true, otherwise 2.
        int day = LanguageUtils.quickSleepIsZH() ? 3 : 2;
        quickSleepTitleText.setText(MyApplication.getContext().getString(R.string.quick_sleep_train, day));

        TextView ignoreText = dialog.findViewById(R.id.ignore_tv);
        TextView tipsText = dialog.findViewById(R.id.tips_tv);
        ImageView train478Image = dialog.findViewById(R.id.train_478_iv);
        ImageView quickSleepImage = dialog.findViewById(R.id.quick_sleep_iv);
        // Only type 1 sets the tips text, card images and card click handlers; any other value
        // leaves those views as the layout defines them.
        if (type == 1) {
            tipsText.setText(R.string.sleep_report_bad_tips);
            GlideUtil.loadLocalRoundImage(train478Image, R.drawable.bg_breath_training_478,
                    R.drawable.comn_default_photo_bg);
            GlideUtil.loadLocalRoundImage(quickSleepImage, R.drawable.bg_quick_sleep_3_min,
                    R.drawable.comn_default_photo_bg);
            train478Image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SUG.getId(),
                            new BundleWrapper().putWhichProperty("2"));
                    // Opens the breathing-training page as a sibling fragment with the title
                    // color, then dismisses the dialog, which also triggers the time record below.
                    mainFragment.startBrotherFragment(
                            WebViewFragment.newInstance(Constant.Urls.RESPIRATORY_TRAINING_URL
                                    , mainFragment.getResources().getColor(R.color.comn_title_color_131945), true));
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            quickSleepImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SUG.getId(),
                            new BundleWrapper().putWhichProperty("1"));
                    // Same flow as the breathing card, but it opens the quick-sleep page and logs
                    // "1".
                    mainFragment.startBrotherFragment(
                            WebViewFragment.newInstance(Constant.Urls.QUICK_SLEEP_URL
                                    , mainFragment.getResources().getColor(R.color.comn_title_color_131945), true));
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        ignoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.REPORTPAGE_SUG.getId(),
                        new BundleWrapper().putWhichProperty("0"));
                // Dismissing here also triggers the dismiss listener, so ignoring records the time
                // as well.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Fires on every dismissal, both from the three handlers above and from any other way the
        // dialog closes, so the stored time is when the dialog last closed, whatever was chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stores wall-clock milliseconds since the epoch, overwriting any earlier value.
                SPUtils.getInstance().put("report_tips_ignore_time",
                        System.currentTimeMillis());
            }
        });
        dialog.show();
    }
}
