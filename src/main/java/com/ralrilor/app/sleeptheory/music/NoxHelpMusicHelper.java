/*
 * Static helpers for help-music data: one compares two comma-separated strings without regard to
 * order, the other checks a list for an entry whose access is 2.
 */
package com.ralrilor.app.sleeptheory.music;

import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;

import java.util.ArrayList;
import java.util.Arrays;

public class NoxHelpMusicHelper {

    public static boolean hybridHelpMusicEquals(String infos,String new_infos){
        // An empty or null string on either side gives false, even when both are null.
        if(TextUtils.isEmpty(infos)||TextUtils.isEmpty(new_infos)){
            return false;
        }
        if(infos.equals(new_infos)){
            return true;
        }
        String[] informations = infos.split(",");
        String[] new_informations = new_infos.split(",");
        // Sorting removes order but keeps duplicates: 3,1,2 equals 1,2,3, while 1,1,2 differs from
        // 1,2,2. Split drops trailing empty pieces, so 1,2, equals 1,2.
        Arrays.sort(informations);
        Arrays.sort(new_informations);
        return Arrays.equals(informations,new_informations);
    }

    public static boolean hybridHelpMusicIsVip(ArrayList<AssistantVoList> assistantVoLists) {
        boolean vip = false;
        // A null or empty list gives false, and null entries are skipped.
        if (assistantVoLists == null || assistantVoLists.size() == 0) return vip;
        for (AssistantVoList list : assistantVoLists) {
            if (list == null) continue;
            if (list.getUserAccess() == 2) vip = true;
        }
        return vip;
    }
}
