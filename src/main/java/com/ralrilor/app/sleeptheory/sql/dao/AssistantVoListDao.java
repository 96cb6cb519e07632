/*
 * Maps AssistantVoList objects to the ASSISTANT_VO_LIST table for greenDAO's AbstractDao, which
 * calls these hooks during insert, update and load. Column order is fixed in four places that must
 * agree: the Properties ordinals, the CREATE TABLE list, the 1-based bind indices and the cursor
 * offsets in both readEntity methods. The key is a nullable Long stored in _id, which SQLite
 * treats as the row id, so an insert without an id gets one assigned and written back.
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
 * DAO for table "ASSISTANT_VO_LIST".
*/
public class AssistantVoListDao extends AbstractDao<AssistantVoList, Long> {

    public static final String TABLENAME = "ASSISTANT_VO_LIST";

    /**
     * Properties of entity AssistantVoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column _id rather than ID. Each ordinal n is
         * bound at index n+1 and read at cursor offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeId = new Property(1, Long.class, "typeId", false, "TYPE_ID");
        public final static Property AssistantTitle = new Property(2, String.class, "assistantTitle", false, "ASSISTANT_TITLE");
        public final static Property AssistantFile = new Property(3, String.class, "assistantFile", false, "ASSISTANT_FILE");
        public final static Property AssistantDuration = new Property(4, long.class, "assistantDuration", false, "ASSISTANT_DURATION");
        public final static Property UserAccess = new Property(5, int.class, "userAccess", false, "USER_ACCESS");
        public final static Property IsCollected = new Property(6, int.class, "isCollected", false, "IS_COLLECTED");
        public final static Property CollectedTime = new Property(7, long.class, "collectedTime", false, "COLLECTED_TIME");
        public final static Property IsHybrid = new Property(8, int.class, "isHybrid", false, "IS_HYBRID");
        public final static Property IsNew = new Property(9, int.class, "isNew", false, "IS_NEW");
        public final static Property OrderNum = new Property(10, long.class, "orderNum", false, "ORDER_NUM");
        public final static Property UiType = new Property(11, int.class, "uiType", false, "UI_TYPE");
        public final static Property Volume = new Property(12, float.class, "volume", false, "VOLUME");
    }


    public AssistantVoListDao(DaoConfig config) {
        super(config);
    }
    
    public AssistantVoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing for an existing table, which is how the
        // open helper's upgrade keeps stored rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the four object-typed fields may hold NULL; the primitive fields are NOT NULL, and
        // volume is REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSISTANT_VO_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE_ID\" INTEGER," + // 1: typeId
                "\"ASSISTANT_TITLE\" TEXT," + // 2: assistantTitle
                "\"ASSISTANT_FILE\" TEXT," + // 3: assistantFile
                "\"ASSISTANT_DURATION\" INTEGER NOT NULL ," + // 4: assistantDuration
                "\"USER_ACCESS\" INTEGER NOT NULL ," + // 5: userAccess
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 6: isCollected
                "\"COLLECTED_TIME\" INTEGER NOT NULL ," + // 7: collectedTime
                "\"IS_HYBRID\" INTEGER NOT NULL ," + // 8: isHybrid
                "\"IS_NEW\" INTEGER NOT NULL ," + // 9: isNew
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 10: orderNum
                "\"UI_TYPE\" INTEGER NOT NULL ," + // 11: uiType
                "\"VOLUME\" REAL NOT NULL );"); // 12: volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the rows along with the table; with ifExists false, a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSISTANT_VO_LIST\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AssistantVoList entity) {
        // Statements are reused, so clearing first makes every field left unbound below NULL
        // instead of the previous entity's value. Without it, a null title would inherit the last
        // row's title.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert writes NULL into _id and SQLite assigns the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(2, typeId);
        }
 
        String assistantTitle = entity.getAssistantTitle();
        if (assistantTitle != null) {
            stmt.bindString(3, assistantTitle);
        }
 
        String assistantFile = entity.getAssistantFile();
        if (assistantFile != null) {
            stmt.bindString(4, assistantFile);
        }
        // Primitive fields are always bound, so their NOT NULL columns never receive NULL; the
        // ints widen to long.
        stmt.bindLong(5, entity.getAssistantDuration());
        stmt.bindLong(6, entity.getUserAccess());
        stmt.bindLong(7, entity.getIsCollected());
        stmt.bindLong(8, entity.getCollectedTime());
        stmt.bindLong(9, entity.getIsHybrid());
        stmt.bindLong(10, entity.getIsNew());
        stmt.bindLong(11, entity.getOrderNum());
        stmt.bindLong(12, entity.getUiType());
        // The float widens to double exactly, so reading it back with getFloat returns the same
        // value, for example -1 for an unchosen volume.
        stmt.bindDouble(13, entity.getVolume());
    }

    /**
     * Same bindings for the platform SQLiteStatement; any column change must be made in both
     * overloads.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AssistantVoList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(2, typeId);
        }
 
        String assistantTitle = entity.getAssistantTitle();
        if (assistantTitle != null) {
            stmt.bindString(3, assistantTitle);
        }
 
        String assistantFile = entity.getAssistantFile();
        if (assistantFile != null) {
            stmt.bindString(4, assistantFile);
        }
        stmt.bindLong(5, entity.getAssistantDuration());
        stmt.bindLong(6, entity.getUserAccess());
        stmt.bindLong(7, entity.getIsCollected());
        stmt.bindLong(8, entity.getCollectedTime());
        stmt.bindLong(9, entity.getIsHybrid());
        stmt.bindLong(10, entity.getIsNew());
        stmt.bindLong(11, entity.getOrderNum());
        stmt.bindLong(12, entity.getUiType());
        stmt.bindDouble(13, entity.getVolume());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the row's offset, and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AssistantVoList readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the thirteen-argument constructor. The offset lets the row
        // start past other columns in the cursor; with offset 5, for example, volume is read from
        // column 17.
        AssistantVoList entity = new AssistantVoList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assistantTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // assistantFile
            cursor.getLong(offset + 4), // assistantDuration
            cursor.getInt(offset + 5), // userAccess
            cursor.getInt(offset + 6), // isCollected
            cursor.getLong(offset + 7), // collectedTime
            cursor.getInt(offset + 8), // isHybrid
            cursor.getInt(offset + 9), // isNew
            cursor.getLong(offset + 10), // orderNum
            cursor.getInt(offset + 11), // uiType
            cursor.getFloat(offset + 12) // volume
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AssistantVoList entity, int offset) {
        // Refreshes an existing object in place; playState and select are not columns and keep
        // their in-memory values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAssistantTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAssistantFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssistantDuration(cursor.getLong(offset + 4));
        entity.setUserAccess(cursor.getInt(offset + 5));
        entity.setIsCollected(cursor.getInt(offset + 6));
        entity.setCollectedTime(cursor.getLong(offset + 7));
        entity.setIsHybrid(cursor.getInt(offset + 8));
        entity.setIsNew(cursor.getInt(offset + 9));
        entity.setOrderNum(cursor.getLong(offset + 10));
        entity.setUiType(cursor.getInt(offset + 11));
        entity.setVolume(cursor.getFloat(offset + 12));
     }
    
    @Override
    public final Long updateKeyAfterInsert(AssistantVoList entity, long rowId) {
        // Because _id aliases the SQLite row id, the returned rowId is the key. Storing it in the
        // entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AssistantVoList entity) {
        // Returns null for a null entity as well as for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssistantVoList entity) {
        // An entity with a null id counts as keyless, which is its state before insert.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
