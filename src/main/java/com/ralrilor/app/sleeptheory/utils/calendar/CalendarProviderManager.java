/*
 * Writes and removes a recurring bedtime event through Android's calendar content provider.
 * addCalendarEvent finds the first calendar row, then inserts a 30-minute event repeating daily.
 * It then inserts an alert reminder tied to the new event's id. deleteCalendarEvent removes events
 * by exact title. Both catch every exception, including a missing calendar permission, so a caller
 * sees only -1 or nothing.
 */
package com.ralrilor.app.sleeptheory.utils.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.blankj.utilcode.util.AppUtils;
import com.ralrilor.app.sleeptheory.R;

import java.util.TimeZone;

/**
 * The plan's daily bedtime event in the device calendar, through the calendar provider.
 */
public class CalendarProviderManager {

    /**
     * Adds a daily event at the bedtime for the given number of days, with a reminder at its
     * start, to the first calendar of the device. 0 when it was added, -1 otherwise.
     */
    public static int addCalendarEvent(Context context, long startMillis, int days) {
        try {
            // Whichever calendar the provider lists first is used, with no filter on account or
            // visibility.
            long calendarId = firstCalendarId(context.getContentResolver());
            if (calendarId < 0) {
                return -1;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, context.getString(R.string.local_calendar_title, AppUtils.getAppName()));
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // Recurring events take DURATION in period form instead of DTEND; PT30M is thirty
            // minutes.
            event.put(CalendarContract.Events.DURATION, "PT30M");
            // COUNT bounds the repetition. Example: days 7 gives seven daily occurrences starting
            // at startMillis.
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + days);
            // The default zone keeps each occurrence at the same local clock time.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return -1;
            }
            ContentValues reminder = new ContentValues();
            // parseId takes the new row id from the end of the returned URI, which links the
            // reminder to the event.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            // 0 minutes fires the alert at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder insert's result is not checked, so 0 is returned once the event exists,
            // whether or not a reminder was stored.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Deletes the events with this title. */
    public static void deleteCalendarEvent(Context context, String title) {
        try {
            // Matching is on the exact title, so every event with that title goes, including
            // events not created by addCalendarEvent.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (Exception ignored) {
        }
    }

    private static long firstCalendarId(ContentResolver resolver) {
        // try-with-resources closes the cursor. A null cursor is allowed and simply leads to -1.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
