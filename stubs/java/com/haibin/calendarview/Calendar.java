// Stand-in for CalendarView's Calendar (com.haibin.calendarview isn't served): one day, with the scheme text drawn on it.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Whether the day belongs to the month its page shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    boolean sameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    /**
     * Day equality lives here because equals is not overridden, unlike CalendarView's Calendar,
     * whose equals compares year, month and day.
     */
    boolean sameDay(Calendar other) {
        return other != null && sameDay(other.year, other.month, other.day);
    }

    /** yyyyMMdd as a number, for range checks. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        return c;
    }

    /** java.util.Calendar day of week, 1 = Sunday. */
    int dayOfWeek() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(java.util.Calendar.DAY_OF_WEEK);
    }
}
