/*
 * Maps Weather objects to the WEATHER table through greenDAO with no key: the key type is Void,
 * and every key method returns null or false. The two int fields are always bound and read as
 * plain integers. The four strings are bound only when non-null and are read back as null from
 * NULL columns. Properties, the DDL, the bind indices and the cursor offsets share the order
 * sleepDay, sleepQuality, weatherId, tempMax, tempMin, tempDiff, so any change must touch all
 * four.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER".
*/
public class WeatherDao extends AbstractDao<Weather, Void> {

    public static final String TABLENAME = "WEATHER";

    /**
     * Properties of entity Weather.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SleepDay is not flagged as primary key here, even though the table declares it UNIQUE.
         */
        public final static Property SleepDay = new Property(0, String.class, "sleepDay", false, "SLEEP_DAY");
        public final static Property SleepQuality = new Property(1, int.class, "sleepQuality", false, "SLEEP_QUALITY");
        public final static Property WeatherId = new Property(2, int.class, "weatherId", false, "WEATHER_ID");
        public final static Property TempMax = new Property(3, String.class, "tempMax", false, "TEMP_MAX");
        public final static Property TempMin = new Property(4, String.class, "tempMin", false, "TEMP_MIN");
        public final static Property TempDiff = new Property(5, String.class, "tempDiff", false, "TEMP_DIFF");
    }


    public WeatherDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on SLEEP_DAY makes a second insert for the same non-null day fail, while rows
        // with a NULL day are not limited. The two int columns are NOT NULL, but they always
        // receive a value from the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER\" (" + //
                "\"SLEEP_DAY\" TEXT UNIQUE ," + // 0: sleepDay
                "\"SLEEP_QUALITY\" INTEGER NOT NULL ," + // 1: sleepQuality
                "\"WEATHER_ID\" INTEGER NOT NULL ," + // 2: weatherId
                "\"TEMP_MAX\" TEXT," + // 3: tempMax
                "\"TEMP_MIN\" TEXT," + // 4: tempMin
                "\"TEMP_DIFF\" TEXT);"); // 5: tempDiff
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Weather entity) {
        // Clearing first sends a skipped null string as NULL, instead of a value bound by an
        // earlier use of the statement.
        stmt.clearBindings();
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        // Primitive ints need no null check; a Weather built with the no-argument constructor
        // binds 0 for both.
        stmt.bindLong(2, entity.getSleepQuality());
        stmt.bindLong(3, entity.getWeatherId());
 
        String tempMax = entity.getTempMax();
        if (tempMax != null) {
            stmt.bindString(4, tempMax);
        }
 
        String tempMin = entity.getTempMin();
        if (tempMin != null) {
            stmt.bindString(5, tempMin);
        }
 
        String tempDiff = entity.getTempDiff();
        if (tempDiff != null) {
            stmt.bindString(6, tempDiff);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Weather entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must
        // stay in step.
        stmt.clearBindings();
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        stmt.bindLong(2, entity.getSleepQuality());
        stmt.bindLong(3, entity.getWeatherId());
 
        String tempMax = entity.getTempMax();
        if (tempMax != null) {
            stmt.bindString(4, tempMax);
        }
 
        String tempMin = entity.getTempMin();
        if (tempMin != null) {
            stmt.bindString(5, tempMin);
        }
 
        String tempDiff = entity.getTempDiff();
        if (tempDiff != null) {
            stmt.bindString(6, tempDiff);
        }
    }

    @Override
    public Weather readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset. Only the text columns are checked for
        // NULL; the two NOT NULL integer columns are read directly.
        Weather entity = new Weather( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepDay
            cursor.getInt(offset + 1), // sleepQuality
            cursor.getInt(offset + 2), // weatherId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tempMax
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tempMin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tempDiff
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Weather entity, int offset) {
        // Refills an existing object in place, using the same columns and NULL handling as the
        // constructor-based overload.
        entity.setSleepDay(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSleepQuality(cursor.getInt(offset + 1));
        entity.setWeatherId(cursor.getInt(offset + 2));
        entity.setTempMax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTempMin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTempDiff(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public final Void updateKeyAfterInsert(Weather entity, long rowId) {
        // Without a key column, the insert's row id is discarded rather than stored on the entity.
        return null;
    }
    
    @Override
    public Void getKey(Weather entity) {
        return null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }  

    @Override
    public boolean hasKey(Weather entity) {
        // Always false, so this DAO never reports a Weather instance as keyed.
        return false;
    }

}
