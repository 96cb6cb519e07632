/*
 * Maps CollectedAlbumInfo to the COLLECTED_ALBUM_INFO table for greenDAO, keyed by the album's own
 * string id instead of a row id. The Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indices and the cursor offsets must stay in the same order. Because the key is
 * text, an insert never generates it: the caller supplies the id, and the insert's row id is
 * ignored.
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
 * DAO for table "COLLECTED_ALBUM_INFO".
*/
public class CollectedAlbumInfoDao extends AbstractDao<CollectedAlbumInfo, String> {

    public static final String TABLENAME = "COLLECTED_ALBUM_INFO";

    /**
     * Properties of entity CollectedAlbumInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is ID, not _id, and holds text, so it is not the SQLite row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property UserAccess = new Property(2, int.class, "userAccess", false, "USER_ACCESS");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property TypeLanguageImg = new Property(4, String.class, "typeLanguageImg", false, "TYPE_LANGUAGE_IMG");
        public final static Property CategoryId = new Property(5, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property IsCollect = new Property(6, boolean.class, "isCollect", false, "IS_COLLECT");
    }


    public CollectedAlbumInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CollectedAlbumInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table and its rows unchanged, which the open helper's
        // upgrade relies on.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, title and typeLanguageImg are TEXT, and of these only id is NOT NULL. The
        // primitive fields, including the boolean, are NOT NULL integers.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTED_ALBUM_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"USER_ACCESS\" INTEGER NOT NULL ," + // 2: userAccess
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"TYPE_LANGUAGE_IMG\" TEXT," + // 4: typeLanguageImg
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 5: categoryId
                "\"IS_COLLECT\" INTEGER NOT NULL );"); // 6: isCollect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTED_ALBUM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CollectedAlbumInfo entity) {
        // Clearing first makes a null title or image write NULL rather than the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id stays unbound, and the NOT NULL key then rejects the insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getUserAccess());
        stmt.bindLong(4, entity.getCount());
 
        String typeLanguageImg = entity.getTypeLanguageImg();
        if (typeLanguageImg != null) {
            stmt.bindString(5, typeLanguageImg);
        }
        stmt.bindLong(6, entity.getCategoryId());
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(7, entity.getIsCollect() ? 1L : 0L);
    }

    /**
     * Mirrors the overload above for SQLiteStatement; keep both in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CollectedAlbumInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getUserAccess());
        stmt.bindLong(4, entity.getCount());
 
        String typeLanguageImg = entity.getTypeLanguageImg();
        if (typeLanguageImg != null) {
            stmt.bindString(5, typeLanguageImg);
        }
        stmt.bindLong(6, entity.getCategoryId());
        stmt.bindLong(7, entity.getIsCollect() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at the row's offset; the result is null only if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectedAlbumInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object in constructor order. The offset shifts every column when the row
        // starts later in the cursor, and isCollect is true for any non-zero stored short.
        CollectedAlbumInfo entity = new CollectedAlbumInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // userAccess
            cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typeLanguageImg
            cursor.getLong(offset + 5), // categoryId
            cursor.getShort(offset + 6) != 0 // isCollect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectedAlbumInfo entity, int offset) {
        // Refreshes an existing object in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserAccess(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setTypeLanguageImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryId(cursor.getLong(offset + 5));
        // Any non-zero stored value reads back as true, so 1 and 2 both give true.
        entity.setIsCollect(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    public final String updateKeyAfterInsert(CollectedAlbumInfo entity, long rowId) {
        // The row id SQLite returns is ignored; the key is the string id the entity already
        // carries.
        return entity.getId();
    }
    
    @Override
    public String getKey(CollectedAlbumInfo entity) {
        // Returns null for a null entity, just as for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectedAlbumInfo entity) {
        // Requires a non-null entity. Returns true whenever id is set, whether or not that id
        // exists in the table.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
