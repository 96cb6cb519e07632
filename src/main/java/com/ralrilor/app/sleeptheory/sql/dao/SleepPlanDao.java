/*
 * Maps SleepPlan objects to the SLEEP_PLAN table for greenDAO's AbstractDao, which makes every
 * call here. createTable and dropTable manage the schema, and bindValues writes an entity's fields
 * into a prepared insert or update statement. readKey and readEntity turn a cursor row back into a
 * key or an entity. The key is the text sleepDay itself, so nothing is generated on insert. Three
 * orders must stay identical: the Property ordinals, the CREATE TABLE column order and the offset
 * + n positions read from the cursor.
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
 * DAO for table "SLEEP_PLAN".
*/
public class SleepPlanDao extends AbstractDao<SleepPlan, String> {

    public static final String TABLENAME = "SLEEP_PLAN";

    /**
     * Properties of entity SleepPlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals index the cursor columns, and the fourth argument marks SleepDay as the
         * primary key.
         */
        public final static Property SleepDay = new Property(0, String.class, "sleepDay", true, "SLEEP_DAY");
        public final static Property SleepPlanStartTime = new Property(1, long.class, "sleepPlanStartTime", false, "SLEEP_PLAN_START_TIME");
        public final static Property SleepQuality = new Property(2, int.class, "sleepQuality", false, "SLEEP_QUALITY");
        public final static Property SleepTimeLong = new Property(3, double.class, "sleepTimeLong", false, "SLEEP_TIME_LONG");
        public final static Property StartRecordTamp = new Property(4, long.class, "startRecordTamp", false, "START_RECORD_TAMP");
        public final static Property EndRecordTamp = new Property(5, long.class, "endRecordTamp", false, "END_RECORD_TAMP");
    }


    public SleepPlanDao(DaoConfig config) {
        super(config);
    }
    
    public SleepPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false a second run fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_PLAN\" (" + //
                "\"SLEEP_DAY\" TEXT PRIMARY KEY NOT NULL ," + // 0: sleepDay
                "\"SLEEP_PLAN_START_TIME\" INTEGER NOT NULL ," + // 1: sleepPlanStartTime
                "\"SLEEP_QUALITY\" INTEGER NOT NULL ," + // 2: sleepQuality
                "\"SLEEP_TIME_LONG\" REAL NOT NULL ," + // 3: sleepTimeLong
                "\"START_RECORD_TAMP\" INTEGER NOT NULL ," + // 4: startRecordTamp
                "\"END_RECORD_TAMP\" INTEGER NOT NULL );"); // 5: endRecordTamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_PLAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SleepPlan entity) {
        // greenDAO reuses statements, so the old bindings are cleared first. A null sleepDay then
        // stays NULL instead of keeping the previous row's day, and the NOT NULL key column
        // rejects it.
        stmt.clearBindings();
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        // Bind indices are 1-based, one above the Property ordinal; sleepQuality is an int widened
        // to long for its INTEGER column.
        stmt.bindLong(2, entity.getSleepPlanStartTime());
        stmt.bindLong(3, entity.getSleepQuality());
        stmt.bindDouble(4, entity.getSleepTimeLong());
        stmt.bindLong(5, entity.getStartRecordTamp());
        stmt.bindLong(6, entity.getEndRecordTamp());
    }

    /**
     * The same binding for Android's SQLiteStatement. greenDAO picks the overload by statement
     * type, so the two overloads must be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SleepPlan entity) {
        stmt.clearBindings();
 
        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        stmt.bindLong(2, entity.getSleepPlanStartTime());
        stmt.bindLong(3, entity.getSleepQuality());
        stmt.bindDouble(4, entity.getSleepTimeLong());
        stmt.bindLong(5, entity.getStartRecordTamp());
        stmt.bindLong(6, entity.getEndRecordTamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which lets a joined query
        // place these columns after others.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SleepPlan readEntity(Cursor cursor, int offset) {
        // Only the text key is checked for null; the other columns are NOT NULL and map to
        // primitives.
        SleepPlan entity = new SleepPlan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepDay
            cursor.getLong(offset + 1), // sleepPlanStartTime
            cursor.getInt(offset + 2), // sleepQuality
            cursor.getDouble(offset + 3), // sleepTimeLong
            cursor.getLong(offset + 4), // startRecordTamp
            cursor.getLong(offset + 5) // endRecordTamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepPlan entity, int offset) {
        // Fills an existing object in place, for example when greenDAO refreshes an entity, using
        // the same positions as the constructor form.
        entity.setSleepDay(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSleepPlanStartTime(cursor.getLong(offset + 1));
        entity.setSleepQuality(cursor.getInt(offset + 2));
        entity.setSleepTimeLong(cursor.getDouble(offset + 3));
        entity.setStartRecordTamp(cursor.getLong(offset + 4));
        entity.setEndRecordTamp(cursor.getLong(offset + 5));
     }
    
    @Override
    public final String updateKeyAfterInsert(SleepPlan entity, long rowId) {
        // rowId is ignored because SQLite's rowid is not the key here; the day string the caller
        // set is the key.
        return entity.getSleepDay();
    }
    
    @Override
    public String getKey(SleepPlan entity) {
        if(entity != null) {
            return entity.getSleepDay();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method dereferences entity, so entity must not be null.
     */
    @Override
    public boolean hasKey(SleepPlan entity) {
        return entity.getSleepDay() != null;
    }

    /**
     * Returning true lets greenDAO run update calls on SleepPlan rows.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
