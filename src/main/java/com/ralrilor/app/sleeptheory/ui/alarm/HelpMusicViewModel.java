/*
 * Exposes a list of collected music entries as LiveData for observers.
 */
package com.ralrilor.app.sleeptheory.ui.alarm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;

import java.util.List;

public class HelpMusicViewModel extends ViewModel {

    public MutableLiveData<List<CollectInfo>> collectedMusic;

    /**
     * The LiveData is created on the first call, so the public field stays null until this getter
     * runs.
     */
    public MutableLiveData<List<CollectInfo>> getCollectedMusicLiveData() {
        if (collectedMusic == null) {
            collectedMusic = new MutableLiveData<>();
        }
        return collectedMusic;
    }

    public void getCollectedMusicIds(String userId){

    }

}
