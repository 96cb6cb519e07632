/*
 * Decides whether the page may start a quick sleep plan and records it in SPUtils. It is mutually
 * exclusive with the sleep-limit plan, whose flag SleepLimitJsBridge writes. A lapsed VIP is sent
 * to the member center through the subclass.
 */
package com.ralrilor.app.sleeptheory.ui.improve.js;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.utils.VipUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class Sleep3MinJsBradge extends CommonJsBridge {

    public Sleep3MinJsBradge(SupportFragment fragment) {
        super(fragment);
    }


    @JavascriptInterface
    public boolean openPlan(String weeks) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text; "3" gives 3
        // weeks.
        int week = Integer.valueOf(weeks);
        return openQuickSleepPlan(week);
    }

    /**
     * The sleep-limit check comes first, so an active sleep-limit plan blocks even an existing
     * quick plan. The VIP check and the writes run only when no quick plan is set yet, so
     * reopening keeps the first start time and length. Example: weeks 3 stores 21 days.
     */
    public final boolean openQuickSleepPlan(int weeks) {
        if (SPUtils.getInstance().getBoolean("is_set_sleep_limit_mothed", false)) {
            showOpenFailDialog(2);
            return false;
        }

        if (!SPUtils.getInstance().getBoolean("is_set_quick_sleep_plan", false)) {
            if (VipUtils.vipIsOverdue()) {
                toToMemberCenter();
                return false;
            } else {
                SPUtils.getInstance().put("is_set_quick_sleep_plan", true);
                SPUtils.getInstance().put("quick_sleep_start_time", System.currentTimeMillis());
                SPUtils.getInstance().put("quick_sleep_day_nums", weeks * 7);
            }
        }

        popToSleep();
        return true;
    }

    public final void popToSleep() {
        // The pop comes before ToSleepEvent so the sleep screen reacts after this page is closed.
        fragment.pop();
        EventBus.getDefault().post(new ToSleepEvent());
    }

    public abstract void toToMemberCenter();

}
