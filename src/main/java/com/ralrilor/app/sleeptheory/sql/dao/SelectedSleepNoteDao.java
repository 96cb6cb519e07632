/*
 * Maps SelectedSleepNote objects to and from the SELECTED_SLEEP_NOTE table for greenDAO.
 * Properties, the CREATE statement, bindValues and readEntity share one column order, and each
 * must change together with the others. Unlike the text-keyed tables, the key here is SQLite's
 * integer row id: an entity inserted with a null id gets the generated id written back through
 * updateKeyAfterInsert. createTable must run before any other use.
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
 * DAO for table "SELECTED_SLEEP_NOTE".
*/
public class SelectedSleepNoteDao extends AbstractDao<SelectedSleepNote, Long> {

    public static final String TABLENAME = "SELECTED_SLEEP_NOTE";

    /**
     * Properties of entity SelectedSleepNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "_id" rather than "ID", and the true argument makes it the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property DayNum = new Property(2, int.class, "dayNum", false, "DAY_NUM");
        public final static Property AvgSleepQuality = new Property(3, float.class, "avgSleepQuality", false, "AVG_SLEEP_QUALITY");
        public final static Property NotEventDayNum = new Property(4, int.class, "notEventDayNum", false, "NOT_EVENT_DAY_NUM");
        public final static Property NotEventAvgSleepQuality = new Property(5, float.class, "notEventAvgSleepQuality", false, "NOT_EVENT_AVG_SLEEP_QUALITY");
    }


    public SelectedSleepNoteDao(DaoConfig config) {
        super(config);
    }
    
    public SelectedSleepNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true lets creation run on a database that already has this table without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it the row
        // id. Binding NULL there makes SQLite pick the next id, while an explicit value such as -1
        // is stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTED_SLEEP_NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_NAME\" TEXT," + // 1: eventName
                "\"DAY_NUM\" INTEGER NOT NULL ," + // 2: dayNum
                "\"AVG_SLEEP_QUALITY\" REAL NOT NULL ," + // 3: avgSleepQuality
                "\"NOT_EVENT_DAY_NUM\" INTEGER NOT NULL ," + // 4: notEventDayNum
                "\"NOT_EVENT_AVG_SLEEP_QUALITY\" REAL NOT NULL );"); // 5: notEventAvgSleepQuality
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTED_SLEEP_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SelectedSleepNote entity) {
        // Clears all parameters so that a null id or null eventName is bound as NULL. Without
        // this, those parameters would carry over values from the previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL and the database generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
        stmt.bindLong(3, entity.getDayNum());
        // The float averages are widened to double for binding, and readEntity narrows them back
        // with getFloat.
        stmt.bindDouble(4, entity.getAvgSleepQuality());
        stmt.bindLong(5, entity.getNotEventDayNum());
        stmt.bindDouble(6, entity.getNotEventAvgSleepQuality());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SelectedSleepNote entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
        stmt.bindLong(3, entity.getDayNum());
        stmt.bindDouble(4, entity.getAvgSleepQuality());
        stmt.bindLong(5, entity.getNotEventDayNum());
        stmt.bindDouble(6, entity.getNotEventAvgSleepQuality());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key as a boxed Long, mapping a NULL column to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SelectedSleepNote readEntity(Cursor cursor, int offset) {
        // Only the id and eventName columns are null-checked, because the four numeric columns are
        // NOT NULL.
        SelectedSleepNote entity = new SelectedSleepNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventName
            cursor.getInt(offset + 2), // dayNum
            cursor.getFloat(offset + 3), // avgSleepQuality
            cursor.getInt(offset + 4), // notEventDayNum
            cursor.getFloat(offset + 5) // notEventAvgSleepQuality
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SelectedSleepNote entity, int offset) {
        // Refills an existing instance in place, column by column, in the same order as the
        // constructor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDayNum(cursor.getInt(offset + 2));
        entity.setAvgSleepQuality(cursor.getFloat(offset + 3));
        entity.setNotEventDayNum(cursor.getInt(offset + 4));
        entity.setNotEventAvgSleepQuality(cursor.getFloat(offset + 5));
     }
    
    @Override
    public final Long updateKeyAfterInsert(SelectedSleepNote entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity so that later updates and deletes
        // reach the same row. For example, inserting with a null id into a table whose last row id
        // is 4 gives rowId 5, so the entity's id becomes 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SelectedSleepNote entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectedSleepNote entity) {
        // A null id means the entity has not yet been inserted.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
