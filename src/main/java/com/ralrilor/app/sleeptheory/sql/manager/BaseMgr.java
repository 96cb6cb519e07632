/*
 * Lazily builds one shared greenDAO stack over a single SQLite file and hands out one process-wide
 * session that every manager subclass uses. getDaoSession creates the master on first use through
 * getDaoMaster, which opens the helper and a writable database. closeDataBase tears down all three
 * static fields, so the next getDaoSession call builds them again.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.sqlite.SQLiteDatabase;

import com.ralrilor.app.sleeptheory.sql.GreenDaoOpenHelper;
import com.ralrilor.app.sleeptheory.sql.dao.DaoMaster;
import com.ralrilor.app.sleeptheory.sql.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class BaseMgr {

	public static GreenDaoOpenHelper dbHelper;

	public static DaoMaster daoMaster;

	public static DaoSession daoSession;

	public static DaoMaster getDaoMaster() {

		if (daoMaster == null) {

			dbHelper = new GreenDaoOpenHelper("noxsleepthory.db", null);

			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
			daoMaster = new DaoMaster(writableDatabase);
		}
		return daoMaster;
	}

	/**
	 * Synchronized on the class, so two first calls at once build one session; getDaoMaster runs
	 * inside that lock when reached from here.
	 */
	public static synchronized DaoSession getDaoSession() {
		if (daoSession == null) {
			daoSession = getDaoMaster().newSession();
		}
		return daoSession;
	}

	public final void clearSession() {
		if (daoSession != null) {
			daoSession.clear();
			daoSession = null;
		}
	}

	public final void closeHelper() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}


	/**
	 * The helper is closed first, then the session is cleared and the master nulled, so a later
	 * getDaoSession reopens the database instead of reusing a master built on the closed one.
	 */
	public void closeDataBase() {
		closeHelper();
		clearSession();
		daoMaster = null;
	}

	/**
	 * Sets greenDAO's static SQL and bind-value logging for every query builder in the process.
	 */
	public void setDebug(boolean debug) {
		QueryBuilder.LOG_SQL = debug;
		QueryBuilder.LOG_VALUES = debug;
	}
}
