/*
 * Couples an AssistantVoList with a boolean marking whether this music is selected. Equality
 * ignores the flag and compares only the ids of the wrapped voList objects.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;

public class HybridHelpMusic {
    public boolean isSelectThisMusic;
    public AssistantVoList voList;

    public HybridHelpMusic() {

    }

    public HybridHelpMusic(boolean isSelectThisMusic, AssistantVoList voList) {
        this.isSelectThisMusic = isSelectThisMusic;
        this.voList = voList;
    }

    /**
     * Calls equals on voList.getId(), so a null voList or a null id on this object throws
     * NullPointerException. A null voList on the other object throws as well.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  HybridHelpMusic){
            HybridHelpMusic hybridHelpMusic = (HybridHelpMusic) obj;
            return  voList.getId().equals(hybridHelpMusic.getVoList().getId());
        }else{
            return false;
        }
    }

    public AssistantVoList getVoList() {
        return voList;
    }

    public boolean isSelectThisMusic() {
        return isSelectThisMusic;
    }

    public void setSelectThisMusic(boolean selectThisMusic) {
        isSelectThisMusic = selectThisMusic;
    }

    public void setVoList(AssistantVoList voList) {
        this.voList = voList;
    }
}
