/*
 * Maps PerDaySleepQuality objects, made of a day string and an integer quality, to the
 * PER_DAY_SLEEP_QUALITY table for greenDAO. The table has no primary key, so the key type is Void
 * and every key method returns null or false. The Properties ordinals, the column list, the bind
 * indexes and the cursor offsets all follow the order sleepDay, then sleepQuality.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PerDaySleepQualityDao extends AbstractDao<PerDaySleepQuality, Void> {

    public static final String TABLENAME = "PER_DAY_SLEEP_QUALITY";

    /**
     * Properties of entity PerDaySleepQuality.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SleepDay = new Property(0, String.class, "sleepDay", false, "SLEEP_DAY");
        public final static Property SleepQuality = new Property(1, int.class, "sleepQuality", false, "SLEEP_QUALITY");
    }


    public PerDaySleepQualityDao(DaoConfig config) {
        super(config);
    }

    public PerDaySleepQualityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SLEEP_DAY has no UNIQUE or PRIMARY KEY constraint and may be NULL. Inserting the same
        // day twice therefore stores two rows instead of replacing the first.
        db.execSQL("CREATE TABLE " + constraint + "\"PER_DAY_SLEEP_QUALITY\" (" +
                "\"SLEEP_DAY\" TEXT," + // 0: sleepDay
                "\"SLEEP_QUALITY\" INTEGER NOT NULL );"); // 1: sleepQuality
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PER_DAY_SLEEP_QUALITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PerDaySleepQuality entity) {
        // Clearing first leaves index 1 NULL when sleepDay is null, instead of keeping the day
        // bound for an earlier entity.
        stmt.clearBindings();

        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        // sleepQuality is a primitive int, so it is always bound, which satisfies the NOT NULL
        // column.
        stmt.bindLong(2, entity.getSleepQuality());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PerDaySleepQuality entity) {
        stmt.clearBindings();

        String sleepDay = entity.getSleepDay();
        if (sleepDay != null) {
            stmt.bindString(1, sleepDay);
        }
        stmt.bindLong(2, entity.getSleepQuality());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row yields null regardless of offset.
        return null;
    }

    @Override
    public PerDaySleepQuality readEntity(Cursor cursor, int offset) {
        // The first column is read with an isNull check so that a NULL day stays null. The quality
        // is read directly as an int.
        PerDaySleepQuality entity = new PerDaySleepQuality(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sleepDay
                cursor.getInt(offset + 1) // sleepQuality
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PerDaySleepQuality entity, int offset) {
        entity.setSleepDay(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSleepQuality(cursor.getInt(offset + 1));
    }

    @Override
    public final Void updateKeyAfterInsert(PerDaySleepQuality entity, long rowId) {
        // The table has no primary key
        return null;
    }

    @Override
    public Void getKey(PerDaySleepQuality entity) {
        return null;
    }

    @Override
    public boolean hasKey(PerDaySleepQuality entity) {
        // Returns false for every entity, matching the keyless schema, so no entity of this type
        // is ever reported as having a key.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
