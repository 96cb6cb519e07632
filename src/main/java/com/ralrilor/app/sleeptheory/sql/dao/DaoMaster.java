/*
 * Sets up the database schema at version 15 and the ways into it. createAllTables and
 * dropAllTables run each DAO's static createTable or dropTable on the given database. The
 * constructor registers every DAO class, so the base class holds one DaoConfig per DAO in
 * daoConfigMap, and newSession hands that map to a DaoSession that builds the DAOs. OpenHelper
 * creates the tables when Android first creates the database file, and DevOpenHelper answers any
 * version change by dropping and recreating every table.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 15): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helpers use this value. Raising it makes an existing database
     * at a lower version go through onUpgrade the next time it opens, which under DevOpenHelper
     * wipes every table.
     */
    public static final int SCHEMA_VERSION = 15;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement gets IF NOT EXISTS, so calling this on a database
        // that already has the tables does nothing. With false, the first table that already
        // exists makes execSQL throw.
        OnlineHelpMusicInfoDao.createTable(db, ifNotExists);
        AssistantVoListDao.createTable(db, ifNotExists);
        CollectedAlbumInfoDao.createTable(db, ifNotExists);
        CollectedHelpMusicInfoDao.createTable(db, ifNotExists);
        ConfigDao.createTable(db, ifNotExists);
        DotDao.createTable(db, ifNotExists);
        PerDaySleepQualityDao.createTable(db, ifNotExists);
        PlanRecommendDao.createTable(db, ifNotExists);
        QuickSleepInfoDao.createTable(db, ifNotExists);
        SelectedSleepNoteDao.createTable(db, ifNotExists);
        SleepNoteDao.createTable(db, ifNotExists);
        SleepPlanDao.createTable(db, ifNotExists);
        SleepQualityDao.createTable(db, ifNotExists);
        SleepQualityResultDao.createTable(db, ifNotExists);
        SleepQualityStartEndTimeDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        WeatherDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped. With false, the first missing table
        // throws, and the drops after it in the list do not run.
        OnlineHelpMusicInfoDao.dropTable(db, ifExists);
        AssistantVoListDao.dropTable(db, ifExists);
        CollectedAlbumInfoDao.dropTable(db, ifExists);
        CollectedHelpMusicInfoDao.dropTable(db, ifExists);
        ConfigDao.dropTable(db, ifExists);
        DotDao.dropTable(db, ifExists);
        PerDaySleepQualityDao.dropTable(db, ifExists);
        PlanRecommendDao.dropTable(db, ifExists);
        QuickSleepInfoDao.dropTable(db, ifExists);
        SelectedSleepNoteDao.dropTable(db, ifExists);
        SleepNoteDao.dropTable(db, ifExists);
        SleepPlanDao.dropTable(db, ifExists);
        SleepQualityDao.dropTable(db, ifExists);
        SleepQualityResultDao.dropTable(db, ifExists);
        SleepQualityStartEndTimeDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        WeatherDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database file, so onCreate runs here for a new
        // file and DevOpenHelper.onUpgrade runs for an older version.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that DaoSession later looks up by class. A DAO
        // left out here makes that lookup return null, and the session constructor then throws a
        // NullPointerException on clone.
        registerDaoClass(OnlineHelpMusicInfoDao.class);
        registerDaoClass(AssistantVoListDao.class);
        registerDaoClass(CollectedAlbumInfoDao.class);
        registerDaoClass(CollectedHelpMusicInfoDao.class);
        registerDaoClass(ConfigDao.class);
        registerDaoClass(DotDao.class);
        registerDaoClass(PerDaySleepQualityDao.class);
        registerDaoClass(PlanRecommendDao.class);
        registerDaoClass(QuickSleepInfoDao.class);
        registerDaoClass(SelectedSleepNoteDao.class);
        registerDaoClass(SleepNoteDao.class);
        registerDaoClass(SleepPlanDao.class);
        registerDaoClass(SleepQualityDao.class);
        registerDaoClass(SleepQualityResultDao.class);
        registerDaoClass(SleepQualityStartEndTimeDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WeatherDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope lets a session return the object it already loaded for a key instead of
        // building a new one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // false is passed because onCreate only runs for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Every row is lost here. The tables are dropped, skipping any already gone, then
            // recreated empty by onCreate at the new schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
