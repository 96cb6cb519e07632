/*
 * Dismisses the given ComnDialog when its view is clicked, then reports the click to the Sensors
 * Data auto-tracker; Plan21Fragment attaches it to the reward dialog's close icon.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.fragment

import android.view.View
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * dismiss点击监听器
 */
class CloseDialogClickListener(private val dialog: ComnDialog) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
