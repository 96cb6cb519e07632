/*
 * Shows a bottom dialog with an hour and minute picker for a nap length and passes the chosen
 * values to SelectedTimeListener on confirm. The dialog and picker are built on the first
 * dialogShow call and kept in comnDialog, and later calls only show that dialog again.
 */
package com.ralrilor.app.sleeptheory.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.TimePicker
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog

class NapTimeSelectDialog(var mContext: Activity, var selectedTimeListener: SelectedTimeListener) {
    private var comnDialog: ComnDialog? = null

    interface SelectedTimeListener{
        fun selectedTime(hour: String, minter: String)
    }

    fun dialogShow(selectedHour: Int, selectedMin: Int, isChangeTime: Boolean){
        if (mContext == null) return
        // Because the dialog is built only once, selectedHour, selectedMin and isChangeTime take
        // effect on the first call alone. Later calls show the picker as it was last left.
        if (comnDialog == null) {
            comnDialog = ComnDialog(mContext, R.layout.set_alarm_time_dialog_item, Gravity.BOTTOM, true)
            // The alarm time layout is reused, so its two alarm time texts are hidden and the
            // title switches between change and set wording.
            comnDialog!!.getView<View>(R.id.alarm_set_time_dialog_tv).visibility = View.GONE
            comnDialog!!.getView<View>(R.id.alarm_set_time_dialog_time_long_tv).visibility = View.GONE
            comnDialog!!.getView<TextView>(R.id.title_tv).text = if(isChangeTime) MyApplication.getContext().getString(R.string.nap_change_time) else MyApplication.getContext().getString(R.string.set_time)
            val setAlarmTimeCl = comnDialog!!.getView<ConstraintLayout>(R.id.set_alarm_time_cl)
            val napTimePicker = TimePicker(mContext, 3)
            napTimePicker.setItemHight(50)
            napTimePicker.setOffset(1)
            napTimePicker.textSize = 30
            napTimePicker.setTabTextSize(12)
            napTimePicker.setLabel(MyApplication.getContext().getString( R.string.nap_hour), MyApplication.getContext().getString(R.string.nap_minter))//不使用默认的，自定义时分秒占位
            napTimePicker.setWeightEnable(true)//设置选项的宽度比,默认禁用。禁用后，选项的宽度由内容决定
            napTimePicker.setWheelModeEnable(false)//是否开启轮子模式，以平面形状显示
            val lineConfig = LineConfig()
            lineConfig.visible = false
            napTimePicker.setLineConfig(lineConfig)//线条的配置,设置线条是否可见，默认可见
            napTimePicker.setCanLoop(false)//禁止循环滚动
            // Selectable times run from 0:00 up to 12:59.
            napTimePicker.setRangeStart(0, 0)//开始范围
            napTimePicker.setRangeEnd(12, 59)//结束范围
            napTimePicker.setSelectedItem(selectedHour, selectedMin)//设置默认选中项
            napTimePicker.setCanLinkage(true)//数据是否可以联动
            napTimePicker.setTopLineVisible(false)//禁止顶部线条
            setAlarmTimeCl.addView(napTimePicker.contentView)
            // Confirm passes the picker's current hour and minute as strings and then dismisses.
            // Tapping the top part dismisses without calling the listener.
            comnDialog!!.getView<View>(R.id.alarm_set_time_confirm_tv).setOnClickListener { v: View? ->
                if (selectedTimeListener != null){
                    selectedTimeListener.selectedTime(napTimePicker.selectedHour,  napTimePicker.selectedMinute)
                }
                comnDialog!!.dismiss()
            }
            comnDialog!!.getView<View>(R.id.comn_dialog_top_part_cl).setOnClickListener { v: View? -> comnDialog!!.dismiss() }
            comnDialog!!.show()
        } else {
            comnDialog!!.show()
        }
    }

}
