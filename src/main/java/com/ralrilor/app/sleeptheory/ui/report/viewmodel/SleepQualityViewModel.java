/*
 * Exposes a lazily created LiveData of sleep start and end time lists. The update method has an
 * empty body, so the LiveData changes only when other code sets a value on it.
 */
package com.ralrilor.app.sleeptheory.ui.report.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;

import java.util.List;

public class SleepQualityViewModel extends ViewModel {
    public MutableLiveData<List<SleepQualityStartEndTime>> sleepQualityLiveData;

    public MutableLiveData<List<SleepQualityStartEndTime>> getSleepQualityLiveData() {
        // Created on first call so all observers share one instance.
        if (sleepQualityLiveData == null) {
            sleepQualityLiveData = new MutableLiveData<>();
        }
        return sleepQualityLiveData;
    }

    public void updataSleepQualityData(){
    }
}
