/*
 * Fetches the signed-in user's profile through the CAS SDK and publishes it to a LiveData that
 * observers obtain from getUserInfoLiveData. On an error response with code 10402 it asks the SDK
 * to refresh the token and, if a non-null token comes back, calls getUserInfo again. Every other
 * failure path posts null, so observers see null as "no user". The LiveData is created lazily, so
 * results are silently dropped until getUserInfoLiveData has been called at least once.
 */
package com.ralrilor.app.sleeptheory.ui.login.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.network.beans.UserVo;

public class AccountViewModel extends ViewModel {
    public MutableLiveData<UserVo> userInfoLiveData;

    public void getUserInfo(){
        CasClientSdk.getUserInfo(new CasBaseCallback<CasReponse<UserVo>>() {
            @Override
            public void onSuccess(Object data) {
                UserVo userVo = (UserVo) data;
                // If no observer has created the LiveData yet, the fetched user is discarded
                // rather than stored.
                if(userInfoLiveData!=null) userInfoLiveData.setValue(userVo);
            }

            @Override
            public void onError(CasReponse reponse, Throwable e) {
                if(reponse!=null){
                    if(reponse.getCode()==10402){
                        CasClientSdk.refreshToken(new CasBaseCallback<NoxToken>() {
                            @Override
                            public void onSuccess(Object data) {
                                NoxToken noxToken = (NoxToken) data;
                                if(noxToken!=null){
                                    // The retry goes through the same callback chain, so a second
                                    // 10402 error triggers another refresh.
                                    getUserInfo();
                                }else{
                                    if(userInfoLiveData!=null) userInfoLiveData.setValue(null);
                                }
                            }

                            @Override
                            public void onError(CasReponse reponse, Throwable e) {
                                if(userInfoLiveData!=null) userInfoLiveData.setValue(null);
                            }
                        });
                    }else{
                        if(userInfoLiveData!=null) userInfoLiveData.setValue(null);
                    }
                }else{
                    if(userInfoLiveData!=null) userInfoLiveData.setValue(null);
                }
            }
        });
    }

    /**
     * Lazily creates the LiveData on first call and returns the same instance afterwards, which
     * also enables getUserInfo to publish.
     */
    public MutableLiveData<UserVo> getUserInfoLiveData() {
        if(userInfoLiveData == null){
            userInfoLiveData = new MutableLiveData<>();
        }
        return userInfoLiveData;
    }

}
