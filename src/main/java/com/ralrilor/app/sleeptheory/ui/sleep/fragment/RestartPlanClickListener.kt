/*
 * Restarts the plan through Plan21Fragment.restartPlan and then dismisses the reward dialog,
 * reporting the click to Sensors Data; the refresh arrives later through Plan21Util's callback.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment

import android.view.View
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 重新开始Click监听器
 */
class RestartPlanClickListener(
    private val dialog: ComnDialog,
    private val fragment: Plan21Fragment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        fragment.restartPlan()
        // dismiss
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
