/*
 * Reads and writes the collected-help-music table through the shared session's DAO, which each
 * method fetches again via getCollectedHelpMusicDao. Entries are keyed by a string id, and lookups
 * and the existence check filter on the Id property. The full listing clears the session cache
 * first, so it reloads rows from the table rather than reusing cached entities.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfoDao;

import org.greenrobot.greendao.query.Query;

import java.util.List;

public class CollectedHelpMusicMgr extends BaseMgr {

	public static void deleteAll() {
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		collectedHelpMusicDao.deleteAll();
	}

	/**
	 * Exceptions are swallowed, so a delete that fails leaves the row in place and gives the
	 * caller no signal.
	 */
	public static void deleteByMusicId(String musicId) {
		try {
			CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
			collectedHelpMusicDao.deleteByKeyInTx(musicId);
		} catch (Exception e) {
		}
	}

	public static long getCollectCount() {
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		return collectedHelpMusicDao.queryBuilder().count();
	}

	/**
	 * unique() yields null when no row matches; greenDAO throws if more than one row matches.
	 */
	public static CollectedHelpMusicInfo getCollectMusicInfoById(String id) {
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		return collectedHelpMusicDao.queryBuilder().where(CollectedHelpMusicInfoDao.Properties.Id.eq(id)).unique();
	}

	public static CollectedHelpMusicInfoDao getCollectedHelpMusicDao() {
		return BaseMgr.getDaoSession().getCollectedHelpMusicInfoDao();
	}

	/**
	 * The whole list is written in one transaction; a row with an existing key is overwritten
	 * rather than duplicated.
	 */
	public static void insertCollectedHelpMusics(List<CollectedHelpMusicInfo> mCollectedHelpMusicList) {
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		collectedHelpMusicDao.insertOrReplaceInTx(mCollectedHelpMusicList);
	}

	/**
	 * This is a plain insert, so an id that is already stored makes it throw; the exception is
	 * swallowed and the existing row stays.
	 */
	public static void insertCollectedMusic(CollectedHelpMusicInfo collect) {
		try {
			CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
			collectedHelpMusicDao.insert(collect);
		} catch (Exception e) {
		}
	}

	/**
	 * True when at least one row has this id; unlike getCollectMusicInfoById it does not throw on
	 * several matches.
	 */
	public static boolean isCollect(String id) {
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		List<CollectedHelpMusicInfo> list =
			collectedHelpMusicDao.queryBuilder().where(CollectedHelpMusicInfoDao.Properties.Id.eq(id)).list();
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Clearing the session's identity cache makes the entities load fresh from the table. Rows
	 * come back oldest collection time first, and no language filter is applied, so every row is
	 * returned.
	 */
	public static List<CollectedHelpMusicInfo> queryAllCollectedMusicsByLanguageCode() {
		BaseMgr.getDaoSession().clear();
		CollectedHelpMusicInfoDao collectedHelpMusicDao = getCollectedHelpMusicDao();
		Query<CollectedHelpMusicInfo> build =
			collectedHelpMusicDao.queryBuilder().orderAsc(CollectedHelpMusicInfoDao.Properties.CollectedTime).build();
		return build.list();
	}
}
