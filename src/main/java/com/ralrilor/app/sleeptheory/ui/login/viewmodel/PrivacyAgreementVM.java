/*
 * Holds one lazily created Boolean LiveData; getAgreeVM creates it on first call and returns that
 * same instance on every later call.
 */
package com.ralrilor.app.sleeptheory.ui.login.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PrivacyAgreementVM extends ViewModel {
    public MutableLiveData<Boolean> agreeVM;
    public MutableLiveData<Boolean> getAgreeVM(){
        if(agreeVM == null){
            agreeVM = new MutableLiveData<>();
        }
        return agreeVM;
    }
}
