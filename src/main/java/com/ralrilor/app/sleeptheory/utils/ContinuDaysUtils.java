/*
 * Turns yyyyMMdd day strings into two streak lengths: the run of consecutive days ending at the
 * latest day, and the longest run. Each date becomes a whole day number, and the streak grows only
 * where two neighbouring numbers differ by exactly one.
 */
package com.ralrilor.app.sleeptheory.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Streaks of recorded nights.
 */
public class ContinuDaysUtils {

    /**
     * From sleep days as yyyyMMdd: {the run of consecutive days that ends at the latest day,
     * the longest run}.
     */
    public static int[] getContinuousDay(List<String> days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<Long> dayNumbers = new ArrayList<>();
        // The TreeSet drops repeated dates, so a night recorded twice counts once. Strings that
        // fail to parse are skipped.
        for (String day : new TreeSet<>(days)) {
            try {
                // The 12 hours keep local midnight on its own day number. Midnight in UTC+8 is
                // 16:00 UTC the previous day, and adding 12 hours lands at 04:00 UTC on the
                // intended day.
                dayNumbers.add(TimeUnit.MILLISECONDS.toDays(format.parse(day).getTime() + TimeUnit.HOURS.toMillis(12)));
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        Collections.sort(dayNumbers);
        int current = 0;
        int longest = 0;
        for (int i = 0; i < dayNumbers.size(); i++) {
            // Example: day numbers 1, 2, 3, 5, 6 give current values 1, 2, 3, 1, 2, so the result
            // is {2, 3}. An empty list gives {0, 0}.
            current = i > 0 && dayNumbers.get(i) - dayNumbers.get(i - 1) == 1 ? current + 1 : 1;
            longest = Math.max(longest, current);
        }
        return new int[]{current, longest};
    }
}
