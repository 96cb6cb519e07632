/*
 * Stores sleep notes keyed by a Long id. Single notes are inserted and lists are upserted. Readers
 * clear the session cache before querying, so they reflect the table.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.SleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SleepNoteDao;

import org.greenrobot.greendao.query.Query;

import java.util.List;

public class SleepNoteMgr extends BaseMgr {

	public static void deleteAll() {
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		sleepNoteDao.deleteAll();
	}

	public static SleepNoteDao getSleepNoteDao() {
		return BaseMgr.getDaoSession().getSleepNoteDao();
	}

	public static void insertSleepNote(SleepNote sleepNote) {
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		// A plain insert in its own transaction; a duplicate id throws, unlike
		// insertSleepNoteList.
		sleepNoteDao.insertInTx(sleepNote);
	}

	public static void insertSleepNoteList(List<SleepNote> sleepNoteList) {
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		// Upserts in one transaction; notes with the same id are replaced.
		sleepNoteDao.insertOrReplaceInTx(sleepNoteList);
	}

	public static List<SleepNote> queryAllSleepNote() {
		BaseMgr.getDaoSession().clear();
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		Query<SleepNote> build = sleepNoteDao.queryBuilder().build();
		return build.list();
	}

	public static SleepNote querySleepNoteById(Long id) {
		BaseMgr.getDaoSession().clear();
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		// Null when no note has this id.
		return sleepNoteDao.queryBuilder().where(SleepNoteDao.Properties.Id.eq(id)).unique();
	}

	public static List<SleepNote> querySleepNoteByIdList(List<Long> idList) {
		BaseMgr.getDaoSession().clear();
		SleepNoteDao sleepNoteDao = getSleepNoteDao();
		Query<SleepNote> build = sleepNoteDao.queryBuilder().where(SleepNoteDao.Properties.Id.in(idList)).build();
		return build.list();
	}
}
