/*
 * Gives greenDAO's AbstractDao the SLEEP_QUALITY_RESULT mapping, which has the same column layout
 * as SleepQualityDao under another table name. Writes go through bindValues into reused prepared
 * statements, and reads go through readKey and readEntity at a cursor offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity. Property ordinals, CREATE TABLE order,
 * bind indices and cursor positions all follow the same 0 to 4 order, and both bindValues
 * overloads must change together.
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
 * DAO for table "SLEEP_QUALITY_RESULT".
*/
public class SleepQualityResultDao extends AbstractDao<SleepQualityResult, Long> {

    public static final String TABLENAME = "SLEEP_QUALITY_RESULT";

    /**
     * Properties of entity SleepQualityResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column _id is the single primary key; every other property is a plain column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SleepDay = new Property(1, String.class, "sleepDay", false, "SLEEP_DAY");
        public final static Property StartSleepTime = new Property(2, long.class, "startSleepTime", false, "START_SLEEP_TIME");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property AudioValue = new Property(4, float.class, "audioValue", false, "AUDIO_VALUE");
    }


    public SleepQualityResultDao(DaoConfig config) {
        super(config);
    }
    
    public SleepQualityResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, a repeated create fails because the table exists; with true, it does
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_QUALITY_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SLEEP_DAY\" TEXT," + // 1: sleepDay
                "\"START_SLEEP_TIME\" INTEGER NOT NULL ," + // 2: startSleepTime
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"AUDIO_VALUE\" REAL NOT NULL );"); // 4: audioValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a drop can run even if the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_QUALITY_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SleepQualityResult entity) {
        // Clearing matters because the statement is reused. A null id or sleepDay is skipped, so
        // it must fall back to NULL rather than the last bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(2, sleepDay);
        }
        // Bind positions are 1-based, so the property with ordinal n binds at n + 1; audioValue
        // goes in as a double.
        stmt.bindLong(3, entity.getStartSleepTime());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindDouble(5, entity.getAudioValue());
    }

    /**
     * The SQLiteStatement twin of the overload above, with identical positions.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SleepQualityResult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(2, sleepDay);
        }
        stmt.bindLong(3, entity.getStartSleepTime());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindDouble(5, entity.getAudioValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepQualityResult readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, the id is read at column 3 and audioValue at column 7.
        SleepQualityResult entity = new SleepQualityResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sleepDay
            cursor.getLong(offset + 2), // startSleepTime
            cursor.getLong(offset + 3), // timestamp
            cursor.getFloat(offset + 4) // audioValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepQualityResult entity, int offset) {
        // Overwrites every field of an existing object, in the same column order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepDay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartSleepTime(cursor.getLong(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setAudioValue(cursor.getFloat(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(SleepQualityResult entity, long rowId) {
        // The rowId that SQLite reports for the insert becomes both the entity's id and the key
        // returned to greenDAO.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepQualityResult entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null, since the id is read without a check.
     */
    @Override
    public boolean hasKey(SleepQualityResult entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
