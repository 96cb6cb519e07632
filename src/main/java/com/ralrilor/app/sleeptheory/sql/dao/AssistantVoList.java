/*
 * Describes one help-music track, both as the row stored by AssistantVoListDao and as the item the
 * lists show and select. Thirteen fields are columns, read back in the order of the
 * thirteen-argument constructor. playState and select live only in memory and reset when a row is
 * loaded into a new object. Equality by id lets a stored copy match a server copy of the same
 * track.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import java.util.Objects;

/**
 * Entity mapped to table "ASSISTANT_VO_LIST". One help-music track, as the server sends it and as
 * the lists store it. Equality is by id only.
 */
public class AssistantVoList {

    /**
     * Nullable key; when an entity is inserted with a null id, the DAO writes the SQLite row id
     * back into it.
     */
    public Long id;
    public Long typeId;
    public String assistantTitle;
    public String assistantFile;
    public long assistantDuration;
    public int userAccess;
    public int isCollected;
    public long collectedTime;
    public int isHybrid;
    public int isNew;
    public long orderNum;
    public int uiType;
    /** -1 means no volume was chosen yet. */
    public float volume = -1f;

    /** Not columns: the player stage shown on the row, and whether the row is selected. */
    public String playState = "";
    public boolean select;

    public AssistantVoList() {
    }

    public AssistantVoList(Long id) {
        this.id = id;
    }

    /**
     * A bundled local track: no file (the player falls back to the asset named after the id) and
     * no duration.
     */
    public AssistantVoList(Long typeId, String assistantTitle, long id, boolean isCollected, boolean isHybrid,
            int orderNum, int uiType) {
        // userAccess, isNew and collectedTime stay 0 and volume stays -1, the field defaults.
        this.typeId = typeId;
        this.assistantTitle = assistantTitle;
        this.id = id;
        // Booleans become 1 or 0 here because the columns and fields are ints; isCollected true
        // gives 1.
        this.isCollected = isCollected ? 1 : 0;
        this.isHybrid = isHybrid ? 1 : 0;
        this.orderNum = orderNum;
        this.uiType = uiType;
    }

    /**
     * AssistantVoListDao.readEntity calls this with its arguments in column order, from _id to
     * VOLUME. Reordering parameters here without changing the DAO would silently swap values of
     * the same type.
     */
    public AssistantVoList(Long id, Long typeId, String assistantTitle, String assistantFile, long assistantDuration, int userAccess, int isCollected, long collectedTime, int isHybrid, int isNew, long orderNum, int uiType, float volume) {
        this.id = id;
        this.typeId = typeId;
        this.assistantTitle = assistantTitle;
        this.assistantFile = assistantFile;
        this.assistantDuration = assistantDuration;
        this.userAccess = userAccess;
        this.isCollected = isCollected;
        this.collectedTime = collectedTime;
        this.isHybrid = isHybrid;
        this.isNew = isNew;
        this.orderNum = orderNum;
        this.uiType = uiType;
        this.volume = volume;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getAssistantTitle() {
        return assistantTitle;
    }

    public void setAssistantTitle(String assistantTitle) {
        this.assistantTitle = assistantTitle;
    }

    public String getAssistantFile() {
        return assistantFile;
    }

    public void setAssistantFile(String assistantFile) {
        this.assistantFile = assistantFile;
    }

    public long getAssistantDuration() {
        return assistantDuration;
    }

    public void setAssistantDuration(long assistantDuration) {
        this.assistantDuration = assistantDuration;
    }

    public int getUserAccess() {
        return userAccess;
    }

    public void setUserAccess(int userAccess) {
        this.userAccess = userAccess;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public long getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(long collectedTime) {
        this.collectedTime = collectedTime;
    }

    public int getIsHybrid() {
        return isHybrid;
    }

    public void setIsHybrid(int isHybrid) {
        this.isHybrid = isHybrid;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getPlayState() {
        return playState;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // After the identity check, any AssistantVoList compares by id alone. So two tracks with
        // id 7 but different volumes are equal, and two objects with null ids are equal too.
        if (this == o) return true;
        if (!(o instanceof AssistantVoList)) return false;
        return Objects.equals(id, ((AssistantVoList) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash of id, or 0 when id is null. Changing id after adding the
        // object to a hash set or map leaves it under the old hash.
        return Objects.hashCode(id);
    }
}
