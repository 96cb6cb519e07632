/*
 * Maps Dot objects to the DOT table. createTable and dropTable manage the table, bindValues writes
 * an entity's three strings into a statement, and the readEntity methods turn a cursor row back
 * into a Dot. The column order KEY, OLD_IDS, NEW_IDS is kept the same in Properties, the SQL,
 * binding and reading. The DAO has no key type, and its key methods report that no key exists.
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
 * DAO for table "DOT".
*/
public class DotDao extends AbstractDao<Dot, Void> {

    public static final String TABLENAME = "DOT";

    /**
     * Properties of entity Dot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets read in readEntity. The last argument is the
         * column name used in queries.
         */
        public final static Property Key = new Property(0, String.class, "key", false, "KEY");
        public final static Property OldIds = new Property(1, String.class, "oldIds", false, "OLD_IDS");
        public final static Property NewIds = new Property(2, String.class, "newIds", false, "NEW_IDS");
    }


    public DotDao(DaoConfig config) {
        super(config);
    }
    
    public DotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because KEY is UNIQUE, inserting a second row with the same non-null key fails, while
        // SQLite still lets several rows hold a NULL key.
        db.execSQL("CREATE TABLE " + constraint + "\"DOT\" (" + //
                "\"KEY\" TEXT UNIQUE ," + // 0: key
                "\"OLD_IDS\" TEXT," + // 1: oldIds
                "\"NEW_IDS\" TEXT);"); // 2: newIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Dot entity) {
        // The clear matters because a statement can be reused. A null field is skipped below, and
        // without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // Bind indexes start at 1 while cursor offsets start at 0, so KEY is bound at 1 here
            // and read at offset+0.
            stmt.bindString(1, key);
        }
        String oldIds = entity.getOldIds();
        if (oldIds != null) {
            stmt.bindString(2, oldIds);
        }
        String newIds = entity.getNewIds();
        if (newIds != null) {
            stmt.bindString(3, newIds);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Dot entity) {
        // Binds the same way as the DatabaseStatement version, but for an Android SQLiteStatement.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String oldIds = entity.getOldIds();
        if (oldIds != null) {
            stmt.bindString(2, oldIds);
        }
        String newIds = entity.getNewIds();
        if (newIds != null) {
            stmt.bindString(3, newIds);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column is mapped, so a read yields no key.
        return null;
    }    

    @Override
    public Dot readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, for example after
        // another entity's three columns, KEY is read from column 3 and NEW_IDS from column 5.
        Dot entity = new Dot( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oldIds
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // newIds
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Dot entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOldIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNewIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Void updateKeyAfterInsert(Dot entity, long rowId) {
        // The row id from an insert is dropped, since Dot has no field to hold it.
        return null;
    }
    
    @Override
    public Void getKey(Dot entity) {
        return null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Dot entity) {
        return false;
    }

}
