/*
 * Lazily builds one shared greenDAO stack over a database file named googlepay.db. getDaoSession
 * asks getDaoMaster, which opens the helper and a writable database on first use, then caches a
 * session on top of it. All three objects sit in static fields shared by every instance, so
 * closeDataBase on any instance releases them for all callers, and the next getDaoSession call
 * opens them again.
 */
package com.ralrilor.app.googlepay.sql.manager;

import android.database.sqlite.SQLiteOpenHelper;

import com.ralrilor.app.googlepay.sql.GreenDaoOpenHelper;
import com.ralrilor.app.googlepay.sql.dao.DaoMaster;
import com.ralrilor.app.googlepay.sql.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class BaseMgr {
    public static DaoMaster daoMaster;
    public static GreenDaoOpenHelper openHelper;
    public static DaoSession daoSession;
    public static DaoMaster getDaoMaster(){
        if(daoMaster==null){
            openHelper = new GreenDaoOpenHelper("googlepay.db",null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession(){
        if(daoSession==null){
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    public final void closeHelper(){
        SQLiteOpenHelper helper = openHelper;
        if(helper!=null){
            helper.close();
            openHelper = null;
            daoMaster = null;
        }
    }

    public final void clearSession(){
        if(daoSession!=null){
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * Runs closeHelper before clearSession; afterwards daoMaster and daoSession are both null, so
     * the next access rebuilds them.
     */
    public void closeDataBase(){
        closeHelper();
        clearSession();
    }

    public void setDebug(boolean flag){
        // These are static flags on QueryBuilder, so the setting applies to every query built
        // afterwards in the process, not only to this manager's.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }
}
