/*
 * Carries a type id and a music id as two longs, given to the sole constructor and changeable
 * through setters.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class SelectHelpMusicEvent {

    public long typeId;
    public long musicId;

    /**
     * The argument order is typeId then musicId; because both are long, swapped arguments still
     * compile.
     */
    public SelectHelpMusicEvent(long typeId, long musicId) {
        this.typeId = typeId;
        this.musicId = musicId;
    }

    public long getMusicId() {
        return musicId;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
