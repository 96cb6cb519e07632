/*
 * Maps OnlineHelpMusicInfo objects to rows of the ONLINE_HELP_MUSIC_INFO SQLite table for
 * greenDAO. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's fields into a prepared statement. readEntity and readKey turn a cursor row back into an
 * entity or its key. Every method relies on one column order: id, title, uiType, isNew,
 * typeLanguageImg, defaultTypeLanguageImg, orderNum. The Properties ordinals, the CREATE TABLE
 * column list, the bind indexes and the cursor offsets must therefore change together.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OnlineHelpMusicInfoDao extends AbstractDao<OnlineHelpMusicInfo, Long> {

    public static final String TABLENAME = "ONLINE_HELP_MUSIC_INFO";

    /**
     * Properties of entity OnlineHelpMusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag and maps to the _id column, not to a column named
         * ID, so a query on Properties.Id compares against _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * UiType, IsNew, DefaultTypeLanguageImg and OrderNum are primitives, so they can never be
         * null and their columns are declared NOT NULL. Title and TypeLanguageImg are nullable
         * text.
         */
        public final static Property UiType = new Property(2, int.class, "uiType", false, "UI_TYPE");
        public final static Property IsNew = new Property(3, int.class, "isNew", false, "IS_NEW");
        public final static Property TypeLanguageImg = new Property(4, String.class, "typeLanguageImg", false, "TYPE_LANGUAGE_IMG");
        public final static Property DefaultTypeLanguageImg = new Property(5, int.class, "defaultTypeLanguageImg", false, "DEFAULT_TYPE_LANGUAGE_IMG");
        public final static Property OrderNum = new Property(6, long.class, "orderNum", false, "ORDER_NUM");
    }


    public OnlineHelpMusicInfoDao(DaoConfig config) {
        super(config);
    }

    public OnlineHelpMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, _id INTEGER PRIMARY KEY is an alias of the rowid, so an insert that leaves it
        // NULL is given the next rowid by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_HELP_MUSIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"UI_TYPE\" INTEGER NOT NULL ," + // 2: uiType
                "\"IS_NEW\" INTEGER NOT NULL ," + // 3: isNew
                "\"TYPE_LANGUAGE_IMG\" TEXT," + // 4: typeLanguageImg
                "\"DEFAULT_TYPE_LANGUAGE_IMG\" INTEGER NOT NULL ," + // 5: defaultTypeLanguageImg
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 6: orderNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_HELP_MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, OnlineHelpMusicInfo entity) {
        // Clearing first matters because a statement can be reused for several entities. A
        // nullable field skipped below must end up NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above each Property ordinal. For example, title has
            // ordinal 1 and binds at index 2.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getUiType());
        stmt.bindLong(4, entity.getIsNew());

        String typeLanguageImg = entity.getTypeLanguageImg();
        if (typeLanguageImg != null) {
            stmt.bindString(5, typeLanguageImg);
        }
        stmt.bindLong(6, entity.getDefaultTypeLanguageImg());
        stmt.bindLong(7, entity.getOrderNum());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. Keep both in step when columns change.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, OnlineHelpMusicInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getUiType());
        stmt.bindLong(4, entity.getIsNew());

        String typeLanguageImg = entity.getTypeLanguageImg();
        if (typeLanguageImg != null) {
            stmt.bindString(5, typeLanguageImg);
        }
        stmt.bindLong(6, entity.getDefaultTypeLanguageImg());
        stmt.bindLong(7, entity.getOrderNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so rows that carry other
        // columns ahead of these are still read correctly. Position 0 here is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OnlineHelpMusicInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that a stored NULL comes back as null
        // instead of 0 or a default. The NOT NULL columns are read directly.
        OnlineHelpMusicInfo entity = new OnlineHelpMusicInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getInt(offset + 2), // uiType
                cursor.getInt(offset + 3), // isNew
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typeLanguageImg
                cursor.getInt(offset + 5), // defaultTypeLanguageImg
                cursor.getLong(offset + 6) // orderNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OnlineHelpMusicInfo entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null checks as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUiType(cursor.getInt(offset + 2));
        entity.setIsNew(cursor.getInt(offset + 3));
        entity.setTypeLanguageImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultTypeLanguageImg(cursor.getInt(offset + 5));
        entity.setOrderNum(cursor.getLong(offset + 6));
    }

    @Override
    public final Long updateKeyAfterInsert(OnlineHelpMusicInfo entity, long rowId) {
        // Writes the rowid that SQLite assigned back into the entity. For example, an entity
        // inserted with a null id that received rowid 12 afterwards returns 12 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OnlineHelpMusicInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OnlineHelpMusicInfo entity) {
        // Only id decides this: an entity whose id is null is treated as not having a key yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
