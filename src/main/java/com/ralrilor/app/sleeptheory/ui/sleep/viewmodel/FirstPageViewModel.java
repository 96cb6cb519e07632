/*
 * Holds the home page data as LiveData: banner images, the sleep plan participant count and the
 * app use count. Each holder is created lazily by its getter, and each fetch method writes the
 * network result, or null on error, into that holder. A getter must therefore be called before its
 * fetch method, or the callback writes to a null field. Banner data reaches observers only through
 * liveDataMerger, which forwards every bannerLiveData value.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageUseCountInfo;

import java.util.List;

public class FirstPageViewModel extends ViewModel {

    public MediatorLiveData<List<FirstPageBannerInfo>> liveDataMerger;
    public MutableLiveData<List<FirstPageBannerInfo>> bannerLiveData;
    public MutableLiveData<Integer> sleepPlanLiveData;
    public MutableLiveData<FirstPageUseCountInfo> useCountLiveData;

    public MediatorLiveData<List<FirstPageBannerInfo>> getLiveDataMerger() {
        if (bannerLiveData == null) {
            // 当从不活动状态变为活动状态的时候，也会收到消息（如果数据有过变化）
            bannerLiveData = new MutableLiveData<>();
        }
        if (liveDataMerger == null) {
            liveDataMerger = new MediatorLiveData<>();
            // Any exception from addSource is swallowed. In that case the merger is returned
            // without a source and never receives banner updates.
            try {
                liveDataMerger.addSource(bannerLiveData, new Observer<List<FirstPageBannerInfo>>() {
                    @Override
                    public void onChanged(List<FirstPageBannerInfo> firstPageBannerInfos) {
                        liveDataMerger.setValue(firstPageBannerInfos);
                    }
                });
            }catch (Exception e){
                // 忽略异常
            }
        }
        return liveDataMerger;
    }

    public void getNetData() {
        NetworkManager.getBannerImgListForApp(new BaseCallBack<RetDate<FirstPageBannerInfo>>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Observers get null both on error and when the response is empty. setValue
                // requires this callback to arrive on the main thread.
                bannerLiveData.setValue(null);
            }

            @Override
            public void onSuccess(RetDate<FirstPageBannerInfo> data) {
                bannerLiveData.setValue(data != null ? data.getList() : null);
            }
        });
    }


    public MutableLiveData<Integer> getSleepPlanLiveData() {
        if (sleepPlanLiveData == null) {
            sleepPlanLiveData = new MutableLiveData<>();
        }
        return sleepPlanLiveData;
    }

    public void getSleepPlanNum(){
        NetworkManager.getSleepPlanParticipateAmount(new BaseCallBack<RetDate>() {

            @Override
            public void onError(String msg) {
                super.onError(msg);
                sleepPlanLiveData.setValue(null);
            }

            @Override
            public void onSuccess(RetDate data) {
                if (data != null) {
                    // The count shown is the response's participate amount, boxed into the Integer
                    // holder.
                    sleepPlanLiveData.setValue(data.getParticipateAmount());
                } else {
                    sleepPlanLiveData.setValue(null);
                }
            }
        });
    }

    public void getUseCount(){
        NetworkManager.getAppUseCount(new BaseCallBack<FirstPageUseCountInfo>() {
            @Override
            public void onSuccess(FirstPageUseCountInfo data) {
                if (data != null) {
                    // A null response posts nothing, so observers keep the last value, whereas the
                    // error path posts null. postValue lets these callbacks run off the main
                    // thread.
                    useCountLiveData.postValue(data);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                useCountLiveData.postValue(null);
            }
        });
    }

    public MutableLiveData<FirstPageUseCountInfo> getUseCountLiveData() {
        if (useCountLiveData == null) {
            useCountLiveData = new MutableLiveData<>();
        }
        return useCountLiveData;
    }
}
