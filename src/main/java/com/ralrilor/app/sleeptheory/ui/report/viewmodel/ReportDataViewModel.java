/*
 * Runs a query for sleep quality results from a given start time on a background executor and
 * hands the list to observers through one lazily created LiveData. Screens observe
 * getSleepQualityLiveData(), then call getSqlPerSleepQualityData(), whose result is posted to that
 * same LiveData.
 */
package com.ralrilor.app.sleeptheory.ui.report.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrilor.app.sleeptheory.network.AppExecutors;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityResultMgr;

import java.util.List;

public class ReportDataViewModel extends ViewModel {

    public MutableLiveData<List<SleepQualityResult>> sleepQualityLiveData;

    public MutableLiveData<List<SleepQualityResult>> getSleepQualityLiveData() {
        // The LiveData is created on first access, so every caller after that shares one instance.
        if (sleepQualityLiveData == null) {
            sleepQualityLiveData = new MutableLiveData<>();
        }
        return sleepQualityLiveData;
    }


    public void getSqlPerSleepQualityData(long startTime) {
        AppExecutors.getInstance().schedule().execute(new Runnable() {
            @Override
            public void run() {
                // postValue is needed because this runs off the main thread; observers get the
                // value on the main thread, and quick repeated posts may deliver only the last
                // list.
                getSleepQualityLiveData().postValue(SleepQualityResultMgr.querySleepQualityResultByStartTime(startTime));
            }
        });
    }
}
