/*
 * Resolves which alarm sound to play and lists the bundled sleep-aid tracks. getRingingMap reads
 * the saved ring position from SPUtils. A position other than -1, or an overdue VIP state, goes
 * through buildRingInfo to a bundled asset. A position of -1 instead looks for a device song
 * matching the saved name and path. Both paths return the same three-key map, with
 * key_ring_is_custom set to "0" for bundled rings and "1" for device songs, and
 * getAlarmRingingName reads only the name from that map.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LocalRingInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.MusicUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.LocalMusicUtils;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AlarmMusicUtil {

    /**
     * Bundled rings keyed by position. Iteration follows insertion order, so key 4 comes between 1
     * and 2. Keys 0 to 5 are built with false and keys 6 to 14 with true, which is the flag
     * buildRingInfo reads through isVipRing.
     */
    public static LinkedHashMap<Integer, LocalRingInfo> localRingMap = new LinkedHashMap<>();

    static {
        localRingMap.put(0, new LocalRingInfo(0, false, "Rock This Life"));
        localRingMap.put(1, new LocalRingInfo(1, false, "Clear Harp"));
        localRingMap.put(4, new LocalRingInfo(4, false, "Love Story"));
        localRingMap.put(2, new LocalRingInfo(2, false, "Future Technology"));
        localRingMap.put(3, new LocalRingInfo(3, false, "In The Forest"));
        localRingMap.put(5, new LocalRingInfo(5, false, "Soft Corporate"));
        localRingMap.put(6, new LocalRingInfo(6, true, "Kiss Tomorrow"));
        localRingMap.put(7, new LocalRingInfo(7, true, "You And Me"));
        localRingMap.put(8, new LocalRingInfo(8, true, "Early Bird"));
        localRingMap.put(9, new LocalRingInfo(9, true, "Sunny Day"));
        localRingMap.put(10, new LocalRingInfo(10, true, "To Believe"));
        localRingMap.put(11, new LocalRingInfo(11, true, "Cloudless"));
        localRingMap.put(12, new LocalRingInfo(12, true, "Blow The Horn"));
        localRingMap.put(13, new LocalRingInfo(13, true, "Future Tense"));
        localRingMap.put(14, new LocalRingInfo(14, true, "Twinkling"));
    }

    /**
     * pos must be -1 or a key present in the map, since any other value gets null and throws a
     * NullPointerException at isVipRing. -1 is treated as 0, and a ring flagged true is swapped
     * for key 0 when overdue: pos 8 with overdue gives Rock This Life. The asset path is the ring
     * name plus .mp3.
     */
    public static HashMap buildRingInfo(int pos, Context context, boolean overdue) {
        HashMap hashMap = new HashMap();

        if (pos == -1) {
            pos = 0;
        }
        LocalRingInfo ringInfo = localRingMap.get(pos);

        if (ringInfo.isVipRing() && overdue) {
            ringInfo = localRingMap.get(0);
        }

        hashMap.put("key_ring_name", ringInfo.getRingName());
        hashMap.put("key_ring_rul", MusicUtils.getAssetsFilePath(context, ringInfo.getRingName() + ".mp3"));
        hashMap.put("key_ring_is_custom", "0");

        return hashMap;
    }

    public static HashMap getRingingMap(Context context) {

        int pos = SPUtils.getInstance().getInt("music_ringing_position", 0);
        boolean overdue = VipUtils.vipIsOverdue();

        // -1 marks a chosen device song. When VIP is overdue that choice is skipped, and
        // buildRingInfo maps -1 to key 0.
        if (pos != -1 || overdue) {
            return buildRingInfo(pos, context, overdue);
        }
        List<Song> list = LocalMusicUtils.getmusic(context);
        String name = SPUtils.getInstance().getString("local_music_name", "");
        String url = SPUtils.getInstance().getString("local_music_url", "");

        // A song counts only when both the saved name and the saved path match. If none does, the
        // call below passes -1 and yields the key 0 ring.
        for (Song song : list) {
            if (name.equals(song.getName()) && url.equals(song.getPath())) {
                HashMap hashMap = new HashMap();
                hashMap.put("key_ring_name", name);
                hashMap.put("key_ring_rul", url);
                hashMap.put("key_ring_is_custom", "1");
                return hashMap;
            }
        }

        return buildRingInfo(pos, context, overdue);
    }

    public static String getAlarmRingingName(Context context) {
        return (String) getRingingMap(context).get("key_ring_name");
    }

    public static String[] getHelpSleepRingings(Context context) {
        return context.getResources().getStringArray(R.array.help_music_local_files);
    }

    public static ArrayList<AssistantVoList> getLocalHelpSleepRingArray(Context context) {
        String[] ringings = getHelpSleepRingings(context);
        ArrayList<AssistantVoList> list = new ArrayList<>();
        for (int i = 0; i < ringings.length; i++) {
            // The third argument is 10000 plus the index, so the first file gets 10000 and the
            // third gets 10002; i is also passed as the sixth argument.
            list.add(new AssistantVoList(99L, ringings[i], (long) (10000 + i), false, true, i, 100));
        }
        return list;
    }
}
