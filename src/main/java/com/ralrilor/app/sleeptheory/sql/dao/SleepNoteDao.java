/*
 * Maps SleepNote objects to and from the SLEEP_NOTE table for greenDAO. Properties, the CREATE
 * statement, bindValues and readEntity share one two-column order that must change together. Ids
 * come from SQLite's integer row id and are copied back onto the entity after insert. createTable
 * must have run before any use.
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
 * DAO for table "SLEEP_NOTE".
*/
public class SleepNoteDao extends AbstractDao<SleepNote, Long> {

    public static final String TABLENAME = "SLEEP_NOTE";

    /**
     * Properties of entity SleepNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument makes the "_id" column the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteName = new Property(1, String.class, "noteName", false, "NOTE_NAME");
    }


    public SleepNoteDao(DaoConfig config) {
        super(config);
    }
    
    public SleepNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOTE_NAME has no UNIQUE constraint, so the table can hold several rows with the same
        // name even though SleepNote.equals treats them as one note.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_NAME\" TEXT);"); // 1: noteName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SleepNote entity) {
        // Clears leftover parameters so that a null id or name is bound as NULL rather than
        // reusing the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite generates the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(2, noteName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SleepNote entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(2, noteName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepNote readEntity(Cursor cursor, int offset) {
        // NULL columns are read back as null, so an unnamed note keeps a null noteName.
        SleepNote entity = new SleepNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // noteName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public final Long updateKeyAfterInsert(SleepNote entity, long rowId) {
        // Stores the generated row id on the entity. An entity inserted with a null id therefore
        // carries its new id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepNote entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepNote entity) {
        // A null id means the note has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
