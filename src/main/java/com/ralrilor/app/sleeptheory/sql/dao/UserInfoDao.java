/*
 * Maps UserInfo objects to rows of the USER_INFO table through greenDAO without any key. The key
 * type is Void; getKey, readKey and updateKeyAfterInsert return null, and hasKey returns false.
 * All six columns are nullable, so both bindValues overloads skip null fields, and both readEntity
 * overloads turn NULL columns back into null, including the Integer gender. Properties, the DDL,
 * the bind indices and the cursor offsets all share the order id, unionid, nickName, gender,
 * avatar, openId, so any change must be made in all four.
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
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Void> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as primary key; ID is only declared UNIQUE in the table.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Unionid = new Property(1, String.class, "unionid", false, "UNIONID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Gender = new Property(3, Integer.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property OpenId = new Property(5, String.class, "openId", false, "OPEN_ID");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on ID rejects a second row with the same non-null id, but SQLite lets several
        // rows hold NULL in a UNIQUE column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"ID\" TEXT UNIQUE ," + // 0: id
                "\"UNIONID\" TEXT," + // 1: unionid
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"GENDER\" INTEGER," + // 3: gender
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"OPEN_ID\" TEXT);"); // 5: openId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first makes each null field below go to SQLite as NULL, instead of a value left
        // from an earlier use of this statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String unionid = entity.getUnionid();
        if (unionid != null) {
            stmt.bindString(2, unionid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        // gender is a boxed Integer. The null check avoids unboxing null in bindLong, and a set
        // value such as 2 is bound as the long 2.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(4, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must
        // stay in step.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String unionid = entity.getUnionid();
        if (unionid != null) {
            stmt.bindString(2, unionid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(4, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL before it is read. A row with NULL GENDER therefore
        // yields a null gender rather than 0, and missing strings stay null.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unionid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // openId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing object with the same six columns and the same NULL handling as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnionid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpenId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public final Void updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The table has no key column, so the row id produced by the insert is not kept on the
        // entity.
        return null;
    }
    
    @Override
    public Void getKey(UserInfo entity) {
        // Every UserInfo yields a null key, whatever its id column holds.
        return null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }  

    @Override
    public boolean hasKey(UserInfo entity) {
        // Always false, so this DAO never treats a UserInfo as keyed.
        return false;
    }

}
