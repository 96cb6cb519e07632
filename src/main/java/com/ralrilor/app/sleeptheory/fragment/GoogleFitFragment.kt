/*
 * Settings screen with one switch for Google Fit sync. The switch starts from the stored flag;
 * turning it on shows a loading dialog and requests permission, whose outcome arrives later
 * through GoogleFit.googleFitAuthComplete, which calls updateSwitch and stops the dialog. Turning
 * it off only clears the local flag.
 */
package com.ralrilor.app.sleeptheory.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.fit.authGoogleFit
import com.ralrilor.app.sleeptheory.fit.cancelGoogleFitAuth
import com.ralrilor.app.sleeptheory.fit.googleFitAuthed
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog

class GoogleFitFragment : BaseFragment() {

    lateinit var fitSwitch: ComnPersonalItem
    override fun getLayoutId(): Int = R.layout.fragment_google_fit

    override fun init(view: View?) {
        titleBar.setLeftClickListener(View.OnClickListener { pop() })
        // fitSwitch is assigned here and read by initData and updateSwitch, so both fail if called
        // before this runs.
        fitSwitch = view!!.findViewById(R.id.google_fit_cpi)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val googleFitSwitch = fitSwitch.switch
        // Set before the listener is attached, so restoring the stored state does not start an
        // authorization.
        googleFitSwitch.isChecked = googleFitAuthed()
        fitSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                if(isChecked){
                    NoxProgressDialog.showLoading(context)
                    authGoogleFit()
                }else{
                    cancelGoogleFitAuth()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from googleFitAuthComplete when this fragment is on top, to show the permission
     * result.
     */
    fun updateSwitch(isSwitch:Boolean) {
        val googleFitSwitch = fitSwitch.switch
        googleFitSwitch.isChecked = isSwitch
    }
}
