/*
 * Maps QuickSleepInfo objects to the QUICK_SLEEP_INFO table for greenDAO. Rows are keyed by the
 * yearMonthDay text rather than by a numeric rowid. Columns follow the order yearMonthDay,
 * isAchieve, startTimes in the Properties ordinals, the schema, the bind indexes and the cursor
 * offsets. The boolean isAchieve is stored as an integer and converted back to a boolean when
 * read.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QuickSleepInfoDao extends AbstractDao<QuickSleepInfo, String> {

    public static final String TABLENAME = "QUICK_SLEEP_INFO";

    /**
     * Properties of entity QuickSleepInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a string, so the entity must carry it before it is inserted. Nothing in this
         * class assigns it from the database.
         */
        public final static Property YearMonthDay = new Property(0, String.class, "yearMonthDay", true, "YEAR_MONTH_DAY");
        public final static Property IsAchieve = new Property(1, boolean.class, "isAchieve", false, "IS_ACHIEVE");
        public final static Property StartTimes = new Property(2, long.class, "startTimes", false, "START_TIMES");
    }


    public QuickSleepInfoDao(DaoConfig config) {
        super(config);
    }

    public QuickSleepInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT PRIMARY KEY NOT NULL allows one row per yearMonthDay value and rejects any row
        // whose key is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUICK_SLEEP_INFO\" (" +
                "\"YEAR_MONTH_DAY\" TEXT PRIMARY KEY NOT NULL ," + // 0: yearMonthDay
                "\"IS_ACHIEVE\" INTEGER NOT NULL ," + // 1: isAchieve
                "\"START_TIMES\" INTEGER NOT NULL );"); // 2: startTimes
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUICK_SLEEP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, QuickSleepInfo entity) {
        stmt.clearBindings();

        String yearMonthDay = entity.getYearMonthDay();
        // If yearMonthDay is null, this bind is skipped and the cleared index stays NULL, so the
        // NOT NULL constraint makes the insert fail.
        if (yearMonthDay != null) {
            stmt.bindString(1, yearMonthDay);
        }
        // isAchieve is written as 1 for true and 0 for false.
        stmt.bindLong(2, entity.getIsAchieve() ? 1L : 0L);
        stmt.bindLong(3, entity.getStartTimes());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, QuickSleepInfo entity) {
        stmt.clearBindings();

        String yearMonthDay = entity.getYearMonthDay();
        if (yearMonthDay != null) {
            stmt.bindString(1, yearMonthDay);
        }
        stmt.bindLong(2, entity.getIsAchieve() ? 1L : 0L);
        stmt.bindLong(3, entity.getStartTimes());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QuickSleepInfo readEntity(Cursor cursor, int offset) {
        QuickSleepInfo entity = new QuickSleepInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // yearMonthDay
                cursor.getShort(offset + 1) != 0, // isAchieve
                cursor.getLong(offset + 2) // startTimes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuickSleepInfo entity, int offset) {
        entity.setYearMonthDay(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsAchieve(cursor.getShort(offset + 1) != 0);
        entity.setStartTimes(cursor.getLong(offset + 2));
    }

    @Override
    public final String updateKeyAfterInsert(QuickSleepInfo entity, long rowId) {
        // The rowid is ignored because the key is the text column. The entity's own yearMonthDay
        // is returned unchanged as its key.
        return entity.getYearMonthDay();
    }

    @Override
    public String getKey(QuickSleepInfo entity) {
        if (entity != null) {
            return entity.getYearMonthDay();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuickSleepInfo entity) {
        // An entity with a null yearMonthDay is treated as having no key.
        return entity.getYearMonthDay() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
