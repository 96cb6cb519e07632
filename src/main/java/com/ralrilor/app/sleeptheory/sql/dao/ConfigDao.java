/*
 * Maps Config objects to and from the CONFIG table, a store of string values keyed by string. The
 * column ordinals in Properties, the order of the CREATE statement, the 1-based parameters in
 * bindValues and the offset-based cursor reads in readEntity must all agree. The key comes from
 * the entity itself, never from the row id. createTable must run before the DAO is used.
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
 * DAO for table "CONFIG".
*/
public class ConfigDao extends AbstractDao<Config, String> {

    public static final String TABLENAME = "CONFIG";

    /**
     * Properties of entity Config.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument makes Key the primary key. The Value property has no constraint.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public ConfigDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes table creation repeatable on a database that already has CONFIG, while false
        // fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is the primary key, so a second row with the same key conflicts with the first.
        // VALUE is nullable, so a null value is stored and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Config entity) {
        // Resets both parameters to NULL because the statement is reused. Without this, a Config
        // with a null value would store the previous entity's value.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Config entity) {
        // Must bind exactly like the DatabaseStatement version above, since either path may be
        // used.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Config readEntity(Cursor cursor, int offset) {
        // A NULL column comes back as a null string, never as an empty one.
        Config entity = new Config( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Config entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public final String updateKeyAfterInsert(Config entity, long rowId) {
        // The row id is ignored because the text key already identifies the row.
        return entity.getKey();
    }
    
    @Override
    public String getKey(Config entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Config entity) {
        // An entity with a null key counts as having no key.
        return entity.getKey() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
