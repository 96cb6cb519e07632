/*
 * Maps PlanRecommend objects to the PLAN_RECOMMEND table for greenDAO. The entity's day field is
 * the primary key and is stored in the _id column. Its id field is only an ordinary NOT NULL
 * integer column named ID, so the two are easy to confuse when writing queries. The bindValues
 * overloads fill statements, readEntity and readKey read rows back, and after an insert
 * updateKeyAfterInsert writes the rowid into day. All of these follow the Properties ordinals 0 to
 * 7.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanRecommendDao extends AbstractDao<PlanRecommend, Long> {

    public static final String TABLENAME = "PLAN_RECOMMEND";

    /**
     * Properties of entity PlanRecommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Day carries the primary-key flag and the _id column name. A null day lets SQLite choose
         * the key on insert.
         */
        public final static Property Day = new Property(0, Long.class, "day", true, "_id");
        /**
         * Id is not the key: its column ID is a plain NOT NULL INTEGER, so the schema lets several
         * rows hold the same value.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property AssistantTitle = new Property(2, String.class, "assistantTitle", false, "ASSISTANT_TITLE");
        public final static Property AssistantFile = new Property(3, String.class, "assistantFile", false, "ASSISTANT_FILE");
        /**
         * AssistantDuration is a long and is read with getLong, while the other numeric fields are
         * int and are read with getInt.
         */
        public final static Property AssistantDuration = new Property(4, long.class, "assistantDuration", false, "ASSISTANT_DURATION");
        public final static Property UserAccess = new Property(5, int.class, "userAccess", false, "USER_ACCESS");
        public final static Property ProductType = new Property(6, int.class, "productType", false, "PRODUCT_TYPE");
        public final static Property SignDay = new Property(7, String.class, "signDay", false, "SIGN_DAY");
    }


    public PlanRecommendDao(DaoConfig config) {
        super(config);
    }

    public PlanRecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is an INTEGER PRIMARY KEY it aliases the rowid, so a plain INSERT whose day
        // matches an existing row fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_RECOMMEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: day
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"ASSISTANT_TITLE\" TEXT," + // 2: assistantTitle
                "\"ASSISTANT_FILE\" TEXT," + // 3: assistantFile
                "\"ASSISTANT_DURATION\" INTEGER NOT NULL ," + // 4: assistantDuration
                "\"USER_ACCESS\" INTEGER NOT NULL ," + // 5: userAccess
                "\"PRODUCT_TYPE\" INTEGER NOT NULL ," + // 6: productType
                "\"SIGN_DAY\" TEXT);"); // 7: signDay
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_RECOMMEND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PlanRecommend entity) {
        // Clearing first keeps a previous entity's values out of the nullable columns (day,
        // assistantTitle, assistantFile and signDay) whenever those fields are null here.
        stmt.clearBindings();

        Long day = entity.getDay();
        if (day != null) {
            stmt.bindLong(1, day);
        }
        // The entity's id, not its day, goes to index 2. Index 1 is the key column _id.
        stmt.bindLong(2, entity.getId());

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
        stmt.bindLong(7, entity.getProductType());

        String signDay = entity.getSignDay();
        if (signDay != null) {
            // signDay binds last at index 8, which matches ordinal 7 and the final column of the
            // schema.
            stmt.bindString(8, signDay);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement. Both must bind the
     * same indexes.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PlanRecommend entity) {
        stmt.clearBindings();

        Long day = entity.getDay();
        if (day != null) {
            stmt.bindLong(1, day);
        }
        stmt.bindLong(2, entity.getId());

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
        stmt.bindLong(7, entity.getProductType());

        String signDay = entity.getSignDay();
        if (signDay != null) {
            stmt.bindString(8, signDay);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the _id column, and it is returned as the day value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlanRecommend readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. For example, offset + 1 is ID and becomes
        // id, and offset + 4 is ASSISTANT_DURATION, read as a long.
        PlanRecommend entity = new PlanRecommend(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // day
                cursor.getInt(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assistantTitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // assistantFile
                cursor.getLong(offset + 4), // assistantDuration
                cursor.getInt(offset + 5), // userAccess
                cursor.getInt(offset + 6), // productType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // signDay
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlanRecommend entity, int offset) {
        // Refreshes an existing instance in place with the same reads as the constructor path,
        // including the key in day.
        entity.setDay(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setAssistantTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAssistantFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssistantDuration(cursor.getLong(offset + 4));
        entity.setUserAccess(cursor.getInt(offset + 5));
        entity.setProductType(cursor.getInt(offset + 6));
        entity.setSignDay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public final Long updateKeyAfterInsert(PlanRecommend entity, long rowId) {
        // Stores the assigned rowid as day. For example, an insert that received rowid 7 leaves
        // getDay() returning 7.
        entity.setDay(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlanRecommend entity) {
        if (entity != null) {
            return entity.getDay();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanRecommend entity) {
        // The test is on day, so an entity whose id is set but whose day is null still counts as
        // having no key.
        return entity.getDay() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
