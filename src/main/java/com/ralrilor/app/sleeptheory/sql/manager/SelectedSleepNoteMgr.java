/*
 * Manages the selected sleep notes as rows keyed by a Long id. insertSelectedSleepNoteList
 * replaces the whole selection, while single inserts and key deletes adjust it. The readers clear
 * the session cache first, so they return what the table holds. querySelectedSleepNoteIds reads
 * only the _id column through a raw cursor.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.Cursor;

import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNote;
import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNoteDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class SelectedSleepNoteMgr extends BaseMgr {

	public static void deleteAll() {
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		selectedSleepNoteDao.deleteAll();
	}

	public static void deleteBySleepNoteId(Long id) {
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		// Deleting an id that is not present changes nothing.
		selectedSleepNoteDao.deleteByKey(id);
	}

	public static SelectedSleepNoteDao getSelectedSleepNoteDao() {
		return BaseMgr.getDaoSession().getSelectedSleepNoteDao();
	}

	public static void insertSelectedSleepNote(SelectedSleepNote selectedSleepNote) {
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		// A plain insert in its own transaction, so an id that is already selected makes it throw.
		selectedSleepNoteDao.insertInTx(selectedSleepNote);
	}

	public static void insertSelectedSleepNoteList(List<SelectedSleepNote> selectedSleepNoteList) {
		// Wiping the table first makes the stored selection exactly this list, and an empty list
		// leaves it empty; the delete and the insert are separate operations.
		deleteAll();

		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		selectedSleepNoteDao.insertOrReplaceInTx(selectedSleepNoteList);
	}

	public static List<SelectedSleepNote> queryAllSelectedSleepNote() {
		BaseMgr.getDaoSession().clear();
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		Query<SelectedSleepNote> build = selectedSleepNoteDao.queryBuilder().build();
		return build.list();
	}

	public static SelectedSleepNote querySelectedSleepNoteById(Long id) {
		BaseMgr.getDaoSession().clear();
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		return selectedSleepNoteDao.queryBuilder().where(SelectedSleepNoteDao.Properties.Id.eq(id))
			.unique();
	}

	public static List<SelectedSleepNote> querySelectedSleepNoteByIdList(List<Long> idList) {
		BaseMgr.getDaoSession().clear();
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		Query<SelectedSleepNote> build = selectedSleepNoteDao.queryBuilder()
			.where(SelectedSleepNoteDao.Properties.Id.in(idList)).build();
		return build.list();
	}

	/**
	 * Walks the cursor from its first row, so an empty table gives an empty list; a read error is
	 * swallowed and returns the ids gathered so far.
	 */
	public static List<Long> querySelectedSleepNoteIds() {
		BaseMgr.getDaoSession().clear();
		List<Long> ids = new ArrayList<>();
		SelectedSleepNoteDao selectedSleepNoteDao = getSelectedSleepNoteDao();
		Database database = selectedSleepNoteDao.getDatabase();
		Cursor cursor = database.rawQuery("select _id from SELECTED_SLEEP_NOTE", null);
		try {
			if (cursor.moveToFirst()) {
				do {
					long id = cursor.getLong(0);
					ids.add(id);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			// Closes the cursor on both the normal path and the error path.
			cursor.close();
		}
		return ids;
	}
}
