/*
 * Implements IGoogleFit by delegating to the top-level helpers in GoogleFitUtils and handling the
 * result of the Fit permission request. Data writes go straight to updateSingleSleepData, the auth
 * check reads the stored flag, and the settings entry opens GoogleFitFragment through the parent
 * MainFragment.
 */
package com.ralrilor.app.sleeptheory.fit

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.IGoogleFit
import com.ralrilor.app.sleeptheory.fragment.GoogleFitFragment
import com.ralrilor.app.sleeptheory.ui.BaseActivity
import com.ralrilor.app.sleeptheory.ui.fragment.MainFragment
import com.ralrilor.app.sleeptheory.ui.setting.SettingFragment
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog

object GoogleFit:IGoogleFit {
    override fun insertGoogleFitData(startTime: Long, endTime: Long) {
        updateSingleSleepData(startTime, endTime)
    }

    override fun skipToGoogleFit(settingFragment: SettingFragment?) {
        // If the settings fragment is null or its parent is not a MainFragment, the safe cast
        // yields null and nothing is opened.
        val mainFragment: MainFragment? = settingFragment?.parentFragment as? MainFragment
        mainFragment?.startBrotherFragment(GoogleFitFragment())
    }

    override fun googleFitIsAuth(): Boolean {
        return googleFitAuthed()
    }

    override fun googleFitAuthComplete(requestCode: Int, resultCode: Int, activity: BaseActivity) {
        // Only results carrying GOOGLE_FIT_PERMISSIONS_REQUEST_CODE are handled; other results
        // pass through untouched.
        if(requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val topFragment = activity.topFragment
                if(topFragment is GoogleFitFragment){
                    topFragment.updateSwitch(true)
                }
                // Storing the flag also writes every reported sleep record to Fit.
                authGoogleFitLocal()
            } else {
                // On denial the switch is set back to off, undoing the check the user made.
                val topFragment = activity.topFragment
                if(topFragment is GoogleFitFragment){
                    topFragment.updateSwitch(false)
                }
                ToastUtils.showShort(MyApplication.getContext().getString(R.string.google_fit_auth_fail))
            }
            // Dismisses the loading dialog GoogleFitFragment showed before requesting permission,
            // for either outcome.
            NoxProgressDialog.stopLoading()
        }
    }

}
