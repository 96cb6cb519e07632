/*
 * Holds one row of the collected-music table as public fields with matching getters and setters.
 * The DAO builds instances through the nine-argument constructor when reading rows and reads them
 * back through the getters when writing. The no-argument constructor leaves volume at -1, every
 * other number at zero and every string null. The select field never reaches the database, because
 * the DAO neither binds nor reads it.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "COLLECTED_HELP_MUSIC_INFO". A collected track, or a collected mix whose
 * ids, titles and files are joined (isCollectedHybrid 1).
 */
public class CollectedHelpMusicInfo {

    /**
     * Primary key. The DAO never fills it from the generated row id, so the caller must set it
     * before the entity is inserted.
     */
    public String id;
    public String assistantTitle;
    public String assistantFile;
    /**
     * The four int fields go into NOT NULL INTEGER columns without any conversion, so any int
     * value is stored and read back unchanged.
     */
    public int isCollected;
    public int isCollectedHybrid;
    public int isNew;
    public int isVip;
    /**
     * Stored as a NOT NULL INTEGER column. Unlike the id, it has no default beyond zero.
     */
    public long collectedTime;
    /** -1 means no volume was chosen yet. */
    public float volume = -1f;

    /** Not a column: whether the row is selected in the list. */
    public boolean select;

    public CollectedHelpMusicInfo() {
    }

    /**
     * The parameters follow column order 0 to 8, which is the order the DAO's readEntity passes
     * them in. When reading a row, the volume stored in that row replaces the -1 default.
     */
    public CollectedHelpMusicInfo(String id, String assistantTitle, String assistantFile, int isCollected, int isCollectedHybrid, int isNew, int isVip, long collectedTime, float volume) {
        this.id = id;
        this.assistantTitle = assistantTitle;
        this.assistantFile = assistantFile;
        this.isCollected = isCollected;
        this.isCollectedHybrid = isCollectedHybrid;
        this.isNew = isNew;
        this.isVip = isVip;
        this.collectedTime = collectedTime;
        this.volume = volume;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsCollectedHybrid() {
        return isCollectedHybrid;
    }

    public void setIsCollectedHybrid(int isCollectedHybrid) {
        this.isCollectedHybrid = isCollectedHybrid;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(long collectedTime) {
        this.collectedTime = collectedTime;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
