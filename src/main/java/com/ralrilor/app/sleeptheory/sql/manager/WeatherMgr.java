/*
 * Stores one weather row per sleep day, together with that night's sleep quality, and measures how
 * a weather type relates to sleep. getWeatherTypes lists each WEATHER_ID once. getWeatherInfluence
 * compares the average quality under one type with the average under all other types, as a
 * percentage. Query exceptions are swallowed, leaving an empty list or zeros.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.Cursor;

import com.ralrilor.app.sleeptheory.sql.dao.Weather;
import com.ralrilor.app.sleeptheory.sql.dao.WeatherDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;

public class WeatherMgr extends BaseMgr {
    public static WeatherDao getWeatherDao() {
        return getDaoSession().getWeatherDao();
    }

    public static long insertWeather(Weather weather) {
        return getWeatherDao().insertOrReplace(weather);
    }

    public static Weather getWeatherByDate(String date) {
        // unique() returns null when the day has no row and throws when more than one row matches.
        return getWeatherDao().queryBuilder().where(WeatherDao.Properties.SleepDay.eq(date)).unique();
    }

    public static List<Integer> getWeatherTypes() {
        List<Integer> weatherTypes = new ArrayList<>();
        try {
            Cursor cursor = getDaoSession().getDatabase().rawQuery("SELECT WEATHER_ID FROM WEATHER GROUP BY WEATHER_ID;", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    weatherTypes.add(cursor.getInt(cursor.getColumnIndex("WEATHER_ID")));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return weatherTypes;
    }

    public static double getWeatherInfluence(int weatherType) {
        double result = 0d;
        double weatherOther = 0;
        double weather = 0;
        // weatherType is an int, so concatenating it produces a numeric literal. This query
        // averages every row with a different WEATHER_ID.
        String sql1 = "SELECT AVG(SLEEP_QUALITY) AS otherAvg FROM WEATHER  WHERE WEATHER_ID <> " + weatherType + ";";
        String sql2 = "SELECT AVG(SLEEP_QUALITY) AS avg FROM WEATHER  WHERE WEATHER_ID = " + weatherType + ";";
        try {
            AbstractDaoSession dao = getDaoSession();
            Cursor cursor = dao.getDatabase().rawQuery(sql1, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // AVG over no rows is NULL, which getDouble reads as 0.0. That value then
                    // triggers the zero guard below.
                    weatherOther = cursor.getDouble(cursor.getColumnIndex("otherAvg"));
                }
                cursor.close();
            }
            cursor = dao.getDatabase().rawQuery(sql2, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    weather = cursor.getDouble(cursor.getColumnIndex("avg"));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        // The guard avoids dividing by zero and leaves the result at 0. For example, an average of
        // 80 against 64 for other types gives (80−64)/64×100 = 25. A type with no rows leaves
        // weather at 0 and gives −100.
        if (weatherOther != 0d) {
            result = (weather - weatherOther) / weatherOther * 100;
        }
        return result;
    }


}
