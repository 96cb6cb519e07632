/*
 * Holds sleep-quality figures for one note: the number of days and the average quality with the
 * note, and the same two figures for days without it. Equality and hashing use only id, so
 * instances can be matched in collections by id alone, whatever their other fields hold. The
 * one-argument constructor produces such id-only instances, and the six-argument constructor is
 * what the DAO uses when reading a row.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import java.util.Objects;

/**
 * Entity mapped to table "SELECTED_SLEEP_NOTE". Running sleep-quality averages for one note (id -1:
 * days without a note). Equality is by id only.
 */
public class SelectedSleepNote {

    /**
     * A boxed Long, so null means the row has no id yet. The DAO then lets SQLite assign one on
     * insert.
     */
    public Long id;
    public String eventName;
    /**
     * dayNum and avgSleepQuality belong together, and notEventDayNum and notEventAvgSleepQuality
     * form the matching pair.
     */
    public int dayNum;
    public float avgSleepQuality;
    public int notEventDayNum;
    public float notEventAvgSleepQuality;

    public SelectedSleepNote() {
    }

    /**
     * Sets only the id and leaves counts and averages at zero. Because equals compares ids, such
     * an instance still equals a fully loaded one with the same id.
     */
    public SelectedSleepNote(Long id) {
        this.id = id;
    }

    public SelectedSleepNote(Long id, String eventName, int dayNum, float avgSleepQuality, int notEventDayNum, float notEventAvgSleepQuality) {
        this.id = id;
        this.eventName = eventName;
        this.dayNum = dayNum;
        this.avgSleepQuality = avgSleepQuality;
        this.notEventDayNum = notEventDayNum;
        this.notEventAvgSleepQuality = notEventAvgSleepQuality;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public float getAvgSleepQuality() {
        return avgSleepQuality;
    }

    public void setAvgSleepQuality(float avgSleepQuality) {
        this.avgSleepQuality = avgSleepQuality;
    }

    public int getNotEventDayNum() {
        return notEventDayNum;
    }

    public void setNotEventDayNum(int notEventDayNum) {
        this.notEventDayNum = notEventDayNum;
    }

    public float getNotEventAvgSleepQuality() {
        return notEventAvgSleepQuality;
    }

    public void setNotEventAvgSleepQuality(float notEventAvgSleepQuality) {
        this.notEventAvgSleepQuality = notEventAvgSleepQuality;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectedSleepNote)) return false;
        // Two instances with null ids compare equal. The class comment reserves id -1 for days
        // without a note, and that id compares like any other.
        return Objects.equals(id, ((SelectedSleepNote) o).id);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal instances always hash alike. A null id
        // hashes to 0.
        return Objects.hashCode(id);
    }
}
