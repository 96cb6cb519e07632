/*
 * Builds the built-in sleep notes from a string-array resource and parses comma-separated id
 * strings into arrays and lists of Long. Each local note's id is its index in the array, starting
 * at 0.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;

import java.util.ArrayList;
import java.util.List;

public class SleepNoteUtils {

    public static List<SleepNote> getLocalSleepNote(){
        String[] texts = getLocalNoteTexts();
        List<SleepNote> sleepNotes = new ArrayList<>();
        // The array index becomes the id, so reordering the resource changes which text each
        // stored id refers to.
        for (int i = 0; i < texts.length; i++) {
            sleepNotes.add(new SleepNote((long) i,texts[i]));
        }
        return sleepNotes;
    }

    public static String[] getLocalNoteTexts(){
        return MyApplication.getContext().getResources().getStringArray(R.array.sleep_note_local_data);
    }

    public static String[] getNoteIds(String texts){
        // A null or empty input gives an empty array; otherwise the input is split on commas, so
        // "3,7" gives ["3","7"].
        if(TextUtils.isEmpty(texts)){
            return new String[]{};
        }
        return texts.split(",");
    }

    public static ArrayList<Long> getNoteIdsArray(String texts){
        String[] noteIds = getNoteIds(texts);
        if(noteIds.length > 0){
            ArrayList<Long> ids = new ArrayList<>();
            for (int i = 0; i < noteIds.length; i++) {
                // Each piece must be a plain number. "3,,7" yields a blank middle piece, and
                // Long.valueOf throws NumberFormatException on it. A trailing comma as in "3,7,"
                // is harmless, because split drops trailing empty pieces.
                ids.add(Long.valueOf(noteIds[i]));
            }
            return ids;
        }
        return new ArrayList<>();
    }
}
