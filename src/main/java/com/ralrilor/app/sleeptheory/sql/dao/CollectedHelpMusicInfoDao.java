/*
 * Maps CollectedHelpMusicInfo objects to and from the COLLECTED_HELP_MUSIC_INFO table for
 * greenDAO's AbstractDao. Properties fixes each field's ordinal and column name. createTable
 * creates the columns in that same order, bindValues writes fields to statement parameters
 * numbered ordinal plus one, and readEntity reads cursor columns at offset plus ordinal. All three
 * must change together whenever a column is added or moved. The key is the caller-supplied text
 * id, not a generated row id. createTable has to run on the database before any insert or query.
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
 * DAO for table "COLLECTED_HELP_MUSIC_INFO".
*/
public class CollectedHelpMusicInfoDao extends AbstractDao<CollectedHelpMusicInfo, String> {

    public static final String TABLENAME = "COLLECTED_HELP_MUSIC_INFO";

    /**
     * Properties of entity CollectedHelpMusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks Id as the primary-key property, and ordinal 0 is the cursor
         * column that readKey reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AssistantTitle = new Property(1, String.class, "assistantTitle", false, "ASSISTANT_TITLE");
        public final static Property AssistantFile = new Property(2, String.class, "assistantFile", false, "ASSISTANT_FILE");
        public final static Property IsCollected = new Property(3, int.class, "isCollected", false, "IS_COLLECTED");
        public final static Property IsCollectedHybrid = new Property(4, int.class, "isCollectedHybrid", false, "IS_COLLECTED_HYBRID");
        public final static Property IsNew = new Property(5, int.class, "isNew", false, "IS_NEW");
        public final static Property IsVip = new Property(6, int.class, "isVip", false, "IS_VIP");
        public final static Property CollectedTime = new Property(7, long.class, "collectedTime", false, "COLLECTED_TIME");
        public final static Property Volume = new Property(8, float.class, "volume", false, "VOLUME");
    }


    public CollectedHelpMusicInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CollectedHelpMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on every startup against a table that already exists. With
        // false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL. Because bindValues leaves parameter 1 unbound when the
        // id is null, the database itself rejects that insert.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTED_HELP_MUSIC_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ASSISTANT_TITLE\" TEXT," + // 1: assistantTitle
                "\"ASSISTANT_FILE\" TEXT," + // 2: assistantFile
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 3: isCollected
                "\"IS_COLLECTED_HYBRID\" INTEGER NOT NULL ," + // 4: isCollectedHybrid
                "\"IS_NEW\" INTEGER NOT NULL ," + // 5: isNew
                "\"IS_VIP\" INTEGER NOT NULL ," + // 6: isVip
                "\"COLLECTED_TIME\" INTEGER NOT NULL ," + // 7: collectedTime
                "\"VOLUME\" REAL NOT NULL );"); // 8: volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTED_HELP_MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CollectedHelpMusicInfo entity) {
        // Statements are reused across entities, so every parameter is reset to NULL first.
        // Without this, a null title would keep the previous entity's title: inserting title "A"
        // and then a null title would store "A" twice.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String assistantTitle = entity.getAssistantTitle();
        if (assistantTitle != null) {
            stmt.bindString(2, assistantTitle);
        }
 
        String assistantFile = entity.getAssistantFile();
        if (assistantFile != null) {
            stmt.bindString(3, assistantFile);
        }
        // Primitive fields have no null case and are always bound. Each parameter number is the
        // column ordinal plus one.
        stmt.bindLong(4, entity.getIsCollected());
        stmt.bindLong(5, entity.getIsCollectedHybrid());
        stmt.bindLong(6, entity.getIsNew());
        stmt.bindLong(7, entity.getIsVip());
        stmt.bindLong(8, entity.getCollectedTime());
        // The float volume is widened to double for binding, so the -1 default is stored as -1.0.
        stmt.bindDouble(9, entity.getVolume());
    }

    /**
     * This is the same binding for the android SQLiteStatement path, and it must stay identical to
     * the DatabaseStatement version above.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CollectedHelpMusicInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String assistantTitle = entity.getAssistantTitle();
        if (assistantTitle != null) {
            stmt.bindString(2, assistantTitle);
        }
 
        String assistantFile = entity.getAssistantFile();
        if (assistantFile != null) {
            stmt.bindString(3, assistantFile);
        }
        stmt.bindLong(4, entity.getIsCollected());
        stmt.bindLong(5, entity.getIsCollectedHybrid());
        stmt.bindLong(6, entity.getIsNew());
        stmt.bindLong(7, entity.getIsVip());
        stmt.bindLong(8, entity.getCollectedTime());
        stmt.bindDouble(9, entity.getVolume());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns begin in the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectedHelpMusicInfo readEntity(Cursor cursor, int offset) {
        // Only the text columns are null-checked. The numeric columns are NOT NULL, so they are
        // read directly.
        CollectedHelpMusicInfo entity = new CollectedHelpMusicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // assistantTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assistantFile
            cursor.getInt(offset + 3), // isCollected
            cursor.getInt(offset + 4), // isCollectedHybrid
            cursor.getInt(offset + 5), // isNew
            cursor.getInt(offset + 6), // isVip
            cursor.getLong(offset + 7), // collectedTime
            cursor.getFloat(offset + 8) // volume
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectedHelpMusicInfo entity, int offset) {
        // Overwrites every column-backed field of an existing instance in place and leaves select
        // untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAssistantTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssistantFile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCollected(cursor.getInt(offset + 3));
        entity.setIsCollectedHybrid(cursor.getInt(offset + 4));
        entity.setIsNew(cursor.getInt(offset + 5));
        entity.setIsVip(cursor.getInt(offset + 6));
        entity.setCollectedTime(cursor.getLong(offset + 7));
        entity.setVolume(cursor.getFloat(offset + 8));
     }
    
    @Override
    public final String updateKeyAfterInsert(CollectedHelpMusicInfo entity, long rowId) {
        // The key is the text id, so the SQLite rowId is ignored and the entity is not changed.
        return entity.getId();
    }
    
    @Override
    public String getKey(CollectedHelpMusicInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectedHelpMusicInfo entity) {
        // A null id counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows and to refresh instances in place
        // through readEntity.
        return true;
    }
    
}
