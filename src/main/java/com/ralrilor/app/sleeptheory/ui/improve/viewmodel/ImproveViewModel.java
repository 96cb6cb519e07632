/*
 * Fetches the improve-page data through NetworkManager and exposes each result as LiveData for the
 * UI to observe. Each fetch method posts the response on success and null on error, so observers
 * must treat null as a failed or empty load. Banner data takes two steps: getNetData writes the
 * raw list into bannerLiveData, and the MediatorLiveData from getLiveDataMerger forwards each
 * value to its own observers. getLiveDataMerger must run before getNetData's callback arrives,
 * because it is the method that creates bannerLiveData.
 */
package com.ralrilor.app.sleeptheory.ui.improve.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveData;

import java.util.List;

public class ImproveViewModel extends ViewModel {
    /**
     * Created lazily by getImproveLiveData; read it through that getter so it is never null.
     */
    public MutableLiveData<ImproveData> improveLiveData;
    public MutableLiveData<List<FirstPageBannerInfo>> bannerLiveData;
    public MediatorLiveData<List<FirstPageBannerInfo>> liveDataMerger;
    public MutableLiveData<Integer> planNumLiveData;

    public void getImproveConfig() {
        NetworkManager.getImproveConfigV3(new BaseCallBack<ImproveData>() {
            @Override
            public void onSuccess(ImproveData data) {
                // Both branches end in a single setValue, so observers see null for an empty
                // response just as they do for an error.
                if (data != null) {
                    getImproveLiveData().setValue(data);
                } else {
                    getImproveLiveData().setValue(null);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);

                getImproveLiveData().setValue(null);
            }
        });
    }

    public MutableLiveData<ImproveData> getImproveLiveData() {
        if (improveLiveData == null) {
            improveLiveData = new MutableLiveData<>();
        }
        return improveLiveData;
    }

    /**
     * Each object is created at most once. The null check on liveDataMerger keeps addSource from
     * registering bannerLiveData a second time when this is called again.
     */
    public MediatorLiveData<List<FirstPageBannerInfo>> getLiveDataMerger() {
        if (bannerLiveData == null) {
            bannerLiveData = new MutableLiveData<>();
        }

        if (liveDataMerger == null) {
            liveDataMerger = new MediatorLiveData<>();

            try {
                liveDataMerger.addSource(bannerLiveData, new Observer<List<FirstPageBannerInfo>>() {
                    @Override
                    public void onChanged(List<FirstPageBannerInfo> list) {
                        // Forwards the list unchanged, null included, so observers of the merger
                        // get the same failure signal as bannerLiveData.
                        liveDataMerger.setValue(list);
                    }
                });
            } catch (Exception e) {
            }
        }

        return liveDataMerger;
    }

    public void getNetData() {
        NetworkManager.getBannerImgListForApp(new BaseCallBack<RetDate<FirstPageBannerInfo>>() {
            @Override
            public void onError(String error) {
                super.onError(error);

                bannerLiveData.setValue(null);
            }

            @Override
            public void onSuccess(RetDate<FirstPageBannerInfo> retDate) {
                // A missing RetDate becomes a null list instead of an exception.
                bannerLiveData.setValue(retDate != null ? retDate.getList() : null);
            }
        });

    }

    public void getSleepPlanNum() {
        NetworkManager.getSleepPlanParticipateAmount(new BaseCallBack<RetDate>() {
            @Override
            public void onError(String error) {
                super.onError(error);

                planNumLiveData.setValue(null);
            }

            @Override
            public void onSuccess(RetDate retDate) {
                if (retDate != null) {
                    // Only the participate amount is kept; the rest of the RetDate is dropped.
                    planNumLiveData.setValue(retDate.getParticipateAmount());
                } else {
                    planNumLiveData.setValue(null);
                }
            }
        });
    }
}
