/*
 * Opens the purchase database; unlike DevOpenHelper it never drops tables on upgrade.
 */
package com.ralrilor.app.googlepay.sql;

import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.ralrilor.app.googlepay.sql.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the purchase library's database, on the application context. An upgrade adds the
 * tables that are missing and keeps the stored rows.
 */
public class GreenDaoOpenHelper extends DaoMaster.OpenHelper {

    public GreenDaoOpenHelper(String name, SQLiteDatabase.CursorFactory factory) {
        super(Utils.getApp(), name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // true makes creation skip tables that already exist, so only new tables appear and
        // existing ones keep their columns and rows.
        DaoMaster.createAllTables(db, true);
    }
}
