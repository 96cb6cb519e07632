/*
 * Holds one named note. Equality and hashing use noteName alone, so notes with different ids but
 * the same name compare equal and a set keeps only one of them. The selected flag is never read or
 * written by the DAO.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import java.util.Objects;

/**
 * Entity mapped to table "SLEEP_NOTE". Two notes are equal when their names are.
 */
public class SleepNote {

    /**
     * Null until the DAO's insert writes back the generated row id.
     */
    public Long id;
    public String noteName;

    /** Not a column: whether the note is ticked on the sleep page. */
    public boolean selected;

    public SleepNote() {
    }

    /**
     * Leaves id null, so inserting the note lets the database assign its id.
     */
    public SleepNote(String noteName) {
        this.noteName = noteName;
    }

    public SleepNote(Long id, String noteName) {
        this.id = id;
        this.noteName = noteName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SleepNote)) return false;
        // Compares names, not ids. Two notes with null names are equal, and names differing only
        // in case are not.
        return Objects.equals(noteName, ((SleepNote) o).noteName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal notes always hash alike.
        return Objects.hashCode(noteName);
    }
}
