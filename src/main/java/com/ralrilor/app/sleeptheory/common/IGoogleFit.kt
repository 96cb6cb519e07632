/*
 * Declares the Google Fit operations the app calls: writing a sleep interval, opening the Fit
 * settings screen, and checking or completing authorization.
 */
package com.ralrilor.app.sleeptheory.common

import com.ralrilor.app.sleeptheory.ui.BaseActivity
import com.ralrilor.app.sleeptheory.ui.setting.SettingFragment

interface IGoogleFit  {
    fun insertGoogleFitData(startTime: Long, endTime: Long)
    fun skipToGoogleFit(settingFragment: SettingFragment?)
    fun googleFitIsAuth():Boolean
    fun googleFitAuthComplete(requestCode: Int, resultCode: Int, activity: BaseActivity)
}
