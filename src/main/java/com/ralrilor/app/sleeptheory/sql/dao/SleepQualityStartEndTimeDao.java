/*
 * Maps SleepQualityStartEndTime objects to rows of one SQLite table through greenDAO, with
 * sleepDay as the String key. createTable and dropTable run the table DDL. The two bindValues
 * overloads write an entity's fields into statement parameters 1 to 10, and the two readEntity
 * overloads read the same ten columns back from a cursor, starting at a caller-supplied offset.
 * The column order in Properties, the DDL, the bind indices and the cursor offsets all agree, so
 * any column that is added or moved must be changed in every one of them. Every key method reads
 * sleepDay, and none takes a value from the SQLite row id.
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
 * DAO for table "SLEEP_QUALITY_START_END_TIME".
*/
public class SleepQualityStartEndTimeDao extends AbstractDao<SleepQualityStartEndTime, String> {

    public static final String TABLENAME = "SLEEP_QUALITY_START_END_TIME";

    /**
     * Properties of entity SleepQualityStartEndTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the values added to offset in readEntity, and, plus one, the
         * parameter indices in bindValues. Only SleepDay is flagged as the primary key.
         */
        public final static Property StartRecordTamp = new Property(0, long.class, "startRecordTamp", false, "START_RECORD_TAMP");
        public final static Property EndRecordTamp = new Property(1, long.class, "endRecordTamp", false, "END_RECORD_TAMP");
        public final static Property SleepDay = new Property(2, String.class, "sleepDay", true, "SLEEP_DAY");
        public final static Property SleepQuality = new Property(3, int.class, "sleepQuality", false, "SLEEP_QUALITY");
        public final static Property DpSleepTime = new Property(4, double.class, "dpSleepTime", false, "DP_SLEEP_TIME");
        public final static Property SleepMood = new Property(5, int.class, "sleepMood", false, "SLEEP_MOOD");
        public final static Property NapSleepLong = new Property(6, float.class, "napSleepLong", false, "NAP_SLEEP_LONG");
        public final static Property NapEndTimeTemp = new Property(7, long.class, "napEndTimeTemp", false, "NAP_END_TIME_TEMP");
        public final static Property NapStartTimeTemp = new Property(8, long.class, "napStartTimeTemp", false, "NAP_START_TIME_TEMP");
        public final static Property SleepEvent = new Property(9, String.class, "sleepEvent", false, "SLEEP_EVENT");
    }


    public SleepQualityStartEndTimeDao(DaoConfig config) {
        super(config);
    }
    
    public SleepQualityStartEndTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_QUALITY_START_END_TIME\" (" + //
                "\"START_RECORD_TAMP\" INTEGER NOT NULL ," + // 0: startRecordTamp
                "\"END_RECORD_TAMP\" INTEGER NOT NULL ," + // 1: endRecordTamp
                "\"SLEEP_DAY\" TEXT PRIMARY KEY NOT NULL ," + // 2: sleepDay
                "\"SLEEP_QUALITY\" INTEGER NOT NULL ," + // 3: sleepQuality
                "\"DP_SLEEP_TIME\" REAL NOT NULL ," + // 4: dpSleepTime
                "\"SLEEP_MOOD\" INTEGER NOT NULL ," + // 5: sleepMood
                "\"NAP_SLEEP_LONG\" REAL NOT NULL ," + // 6: napSleepLong
                "\"NAP_END_TIME_TEMP\" INTEGER NOT NULL ," + // 7: napEndTimeTemp
                "\"NAP_START_TIME_TEMP\" INTEGER NOT NULL ," + // 8: napStartTimeTemp
                "\"SLEEP_EVENT\" TEXT);"); // 9: sleepEvent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_QUALITY_START_END_TIME\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SleepQualityStartEndTime entity) {
        // Clearing first means a parameter skipped below for a null string goes to SQLite as NULL,
        // rather than keeping a value bound by an earlier use of the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStartRecordTamp());
        stmt.bindLong(2, entity.getEndRecordTamp());
 
        String sleepDay = entity.getSleepDay();
        // A null sleepDay leaves parameter 3 as NULL, which the NOT NULL primary key column
        // rejects.
        if (sleepDay != null) {
            stmt.bindString(3, sleepDay);
        }
        stmt.bindLong(4, entity.getSleepQuality());
        stmt.bindDouble(5, entity.getDpSleepTime());
        stmt.bindLong(6, entity.getSleepMood());
        // The float nap length is widened to double for binding and narrowed back by getFloat on
        // read, so a value such as 1.5f comes back unchanged.
        stmt.bindDouble(7, entity.getNapSleepLong());
        stmt.bindLong(8, entity.getNapEndTimeTemp());
        stmt.bindLong(9, entity.getNapStartTimeTemp());
 
        String sleepEvent = entity.getSleepEvent();
        if (sleepEvent != null) {
            stmt.bindString(10, sleepEvent);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SleepQualityStartEndTime entity) {
        // Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two overloads must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStartRecordTamp());
        stmt.bindLong(2, entity.getEndRecordTamp());
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(3, sleepDay);
        }
        stmt.bindLong(4, entity.getSleepQuality());
        stmt.bindDouble(5, entity.getDpSleepTime());
        stmt.bindLong(6, entity.getSleepMood());
        stmt.bindDouble(7, entity.getNapSleepLong());
        stmt.bindLong(8, entity.getNapEndTimeTemp());
        stmt.bindLong(9, entity.getNapStartTimeTemp());
 
        String sleepEvent = entity.getSleepEvent();
        if (sleepEvent != null) {
            stmt.bindString(10, sleepEvent);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 2 is SLEEP_DAY, the key column; a NULL there yields a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    @Override
    public SleepQualityStartEndTime readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from ten consecutive columns. The offset lets these columns start
        // later in the cursor row; for example, with offset 4, SLEEP_DAY is read from column 6.
        // Numeric columns are read directly, and only the two text columns are checked for NULL.
        SleepQualityStartEndTime entity = new SleepQualityStartEndTime( //
            cursor.getLong(offset + 0), // startRecordTamp
            cursor.getLong(offset + 1), // endRecordTamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sleepDay
            cursor.getInt(offset + 3), // sleepQuality
            cursor.getDouble(offset + 4), // dpSleepTime
            cursor.getInt(offset + 5), // sleepMood
            cursor.getFloat(offset + 6), // napSleepLong
            cursor.getLong(offset + 7), // napEndTimeTemp
            cursor.getLong(offset + 8), // napStartTimeTemp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // sleepEvent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepQualityStartEndTime entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column order as
        // the constructor-based overload.
        entity.setStartRecordTamp(cursor.getLong(offset + 0));
        entity.setEndRecordTamp(cursor.getLong(offset + 1));
        entity.setSleepDay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSleepQuality(cursor.getInt(offset + 3));
        entity.setDpSleepTime(cursor.getDouble(offset + 4));
        entity.setSleepMood(cursor.getInt(offset + 5));
        entity.setNapSleepLong(cursor.getFloat(offset + 6));
        entity.setNapEndTimeTemp(cursor.getLong(offset + 7));
        entity.setNapStartTimeTemp(cursor.getLong(offset + 8));
        entity.setSleepEvent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public final String updateKeyAfterInsert(SleepQualityStartEndTime entity, long rowId) {
        // The key is the text day, not the SQLite row id, so rowId is ignored and the entity's own
        // sleepDay is returned.
        return entity.getSleepDay();
    }
    
    @Override
    public String getKey(SleepQualityStartEndTime entity) {
        // Returns null for a null entity instead of reading from it.
        if(entity != null) {
            return entity.getSleepDay();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(SleepQualityStartEndTime entity) {
        // Requires a non-null entity; returns true whenever sleepDay is non-null.
        return entity.getSleepDay() != null;
    }

}
