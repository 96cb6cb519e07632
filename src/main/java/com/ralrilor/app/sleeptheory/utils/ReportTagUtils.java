/*
 * Maps sleep report figures to a text label and a background drawable level on a TextView, whose
 * background must be a LevelListDrawable or the cast throws. The labels come from three string
 * arrays loaded once from the application context when the class is first used, so MyApplication
 * must already hold a context by then. Each method picks an array index and a level from fixed
 * thresholds.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.widget.TextView;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

public class ReportTagUtils {

    public static String[] sleepLevels;
    public static String[] sleepAwakeLevels;
    public static String[] sleepStartLevels;


    static {
        Context context = MyApplication.getContext();
        sleepLevels = context.getResources().getStringArray(R.array.sleep_time_level);
        sleepStartLevels = context.getResources().getStringArray(R.array.sleep_start_level);
        sleepAwakeLevels = context.getResources().getStringArray(R.array.awake_time_level);

    }

    public static void initSleepTimeLevel(float sleepHour, TextView textView) {
        LevelListDrawable levelListDrawable = (LevelListDrawable) textView.getBackground();

        // For example, 6.5 hours gives sleepLevels[1] with level 1, and 7 or more gives index 2
        // with level 0; the arrays need at least three entries.
        if (sleepHour < 6f) {//睡得少
            textView.setText(sleepLevels[0]);
            levelListDrawable.setLevel(2);
        } else if (sleepHour >= 6f && sleepHour < 7f) {//偏少
            textView.setText(sleepLevels[1]);
            levelListDrawable.setLevel(1);
        } else {
            textView.setText(sleepLevels[2]);
            levelListDrawable.setLevel(0);
        }
    }

    public static void initDeepSleepLevel(float deepSleepHour, TextView textView) {
        LevelListDrawable levelListDrawable = (LevelListDrawable) textView.getBackground();
        // Reuses the sleepLevels labels with deep-sleep thresholds of 1 and 1.5 hours; for
        // example, 1.2 hours gives index 1 with level 1.
        if (deepSleepHour < 1.0f) {//'过短：'
            textView.setText(sleepLevels[0]);
            levelListDrawable.setLevel(2);
        } else if (deepSleepHour >= 1 && deepSleepHour < 1.5f) {//'偏短：'
            textView.setText(sleepLevels[1]);
            levelListDrawable.setLevel(1);
        } else {//充足
            textView.setText(sleepLevels[2]);
            levelListDrawable.setLevel(0);
        }
    }

    public static void initStartSleepLevel(int hour, TextView textView) {
        LevelListDrawable levelListDrawable = (LevelListDrawable) textView.getBackground();
        // Hours under 2 give index 1 with level 1, 2 through 11 give index 2 with level 2, and 12
        // or later give index 0 with level 0.
        if (hour < 2) {//'早睡：'
            textView.setText(sleepStartLevels[1]);
            levelListDrawable.setLevel(1);
        } else if (hour >= 2 && hour < 12) {//'准时：'
            textView.setText(sleepStartLevels[2]);
            levelListDrawable.setLevel(2);
        } else {//'晚睡：'
            textView.setText(sleepStartLevels[0]);
            levelListDrawable.setLevel(0);
        }
    }


    public static void initAwakeSleepLevel(int hour, TextView textView) {
        LevelListDrawable levelListDrawable = (LevelListDrawable) textView.getBackground();
        // Five bands need sleepAwakeLevels to hold at least five entries; 7 gives index 2 with
        // level 0, while hours under 4 or from 18 on give index 0 with level 2.
        if (hour >= 4 && hour < 6) { //'偏早：'
            textView.setText(sleepAwakeLevels[1]);
            levelListDrawable.setLevel(1);
        } else if (hour >= 6 && hour < 8) {//'准时：'
            textView.setText(sleepAwakeLevels[2]);
            levelListDrawable.setLevel(0);
        } else if (hour >= 8 && hour < 10) {//'偏晚：''
            textView.setText(sleepAwakeLevels[3]);
            levelListDrawable.setLevel(1);
        } else if (hour >= 10 && hour < 18) {//晚起不好'
            textView.setText(sleepAwakeLevels[4]);
            levelListDrawable.setLevel(2);
        } else {
            textView.setText(sleepAwakeLevels[0]);//'太早：'
            levelListDrawable.setLevel(2);
        }
    }

    /**
     * Takes the part before the colon, so "23:15" gives 23; text without exactly one colon gives
     * 0, and a non-numeric hour throws NumberFormatException.
     */
    public static int getHour(String Hm) {
        String[] arr = Hm.split(":");
        if (arr.length == 2) {
            return Integer.valueOf(arr[0]);
        }
        return 0;
    }

}
