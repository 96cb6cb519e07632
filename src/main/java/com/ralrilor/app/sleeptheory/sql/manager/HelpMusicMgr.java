/*
 * Stores downloaded help-music entries and their per-entry collected, hybrid and new flags in one
 * table. List writes go through the DAO. Single-flag changes and deletes by type run raw SQL on
 * the DAO's database and bypass the session's entity cache. Most readers therefore clear the
 * session before querying, so they see those raw changes. Failures in the raw-SQL and parsing
 * paths are swallowed and lead to no change or an empty list.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoListDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * @description
 * Stores online helpful music details
 */
public class HelpMusicMgr extends BaseMgr {

	public static void deleteAll() {
		AssistantVoListDao helpMusic = getHelpMusicDao();
		helpMusic.deleteAll();
	}

	/**
	 * The typeId is concatenated into the statement, so 12 gives "delete from ASSISTANT_VO_LIST
	 * where TYPE_ID=12"; cached entities for those rows are left in the session.
	 */
	public static void deleteByTypeId(long typeId) {
		try {
			String sql = "delete from ASSISTANT_VO_LIST where TYPE_ID=" + typeId;
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Database database = helpMusic.getDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}

	public static void deleteCollectedMusic() {
		try {
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Database database = helpMusic.getDatabase();
			// Resets every collected row at once, setting IS_COLLECTED and COLLECTED_TIME to 0;
			// the rows themselves stay.
			database.execSQL("update ASSISTANT_VO_LIST set IS_COLLECTED=0,COLLECTED_TIME=0 where IS_COLLECTED=1");
		} catch (Exception e) {
		}
	}

	/**
	 * Returns collected rows only, newest first, by the timestamp that
	 * updataCollectedMusicByMusicId writes.
	 */
	public static List<AssistantVoList> getCollectedMusicList() {
		BaseMgr.getDaoSession().clear();
		AssistantVoListDao helpMusic = getHelpMusicDao();
		return helpMusic.queryBuilder().where(AssistantVoListDao.Properties.IsCollected.eq(1))
			.orderDesc(AssistantVoListDao.Properties.CollectedTime)
			.list();
	}

	public static AssistantVoListDao getHelpMusicDao() {
		return BaseMgr.getDaoSession().getAssistantVoListDao();
	}

	public static void insertQuickSleep(List<AssistantVoList> list) {
		AssistantVoListDao helpMusic = getHelpMusicDao();
		// Upserts the whole list in one transaction, replacing rows that have the same key.
		helpMusic.insertOrReplaceInTx(list);
	}

	/**
	 * No language filter is applied; every row in the table is returned.
	 */
	public static List<AssistantVoList> queryAllMusicsByLanguageCode() {
		BaseMgr.getDaoSession().clear();
		AssistantVoListDao helpMusic = getHelpMusicDao();
		Query<AssistantVoList> build = helpMusic.queryBuilder().build();
		return build.list();
	}

	/**
	 * Parses a comma-separated id string, so "3,7,12" becomes [3, 7, 12], and returns those rows
	 * newest-collected first. A blank string, a token such as " 7" or "a", an empty token as in
	 * "3,,7", or any query error gives an empty list instead of an exception. Unlike the other
	 * readers, this one does not clear the session first.
	 */
	public static List<AssistantVoList> queryMusicByGroupIdString(String ids) {
		try {
			if (!TextUtils.isEmpty(ids)) {
				String[] split = ids.split(",");

				List<Long> idList = new ArrayList<>();
				for (int i = 0; i < split.length; i++) {
					idList.add(Long.parseLong(split[i]));
				}

				AssistantVoListDao helpMusic = getHelpMusicDao();
				Query<AssistantVoList> build = helpMusic.queryBuilder()
					.where(AssistantVoListDao.Properties.Id.in(idList))
					.orderDesc(AssistantVoListDao.Properties.CollectedTime)
					.build();

				return build.list();
			}
		} catch (Exception e) {
		}
		return new ArrayList<>();
	}

	public static AssistantVoList queryMusicsById(Long id) {
		BaseMgr.getDaoSession().clear();
		AssistantVoListDao helpMusic = getHelpMusicDao();
		// Null when no row has this id.
		return helpMusic.queryBuilder().where(AssistantVoListDao.Properties.Id.eq(id)).unique();
	}

	public static List<AssistantVoList> queryMusicsByIdList(List<Long> idList) {
		BaseMgr.getDaoSession().clear();
		AssistantVoListDao helpMusic = getHelpMusicDao();
		Query<AssistantVoList> build = helpMusic.queryBuilder().where(AssistantVoListDao.Properties.Id.in(idList)).build();
		return build.list();
	}

	/**
	 * Returns rows of one type in ascending OrderNum; any failure gives an empty list.
	 */
	public static List<AssistantVoList> queryMusicsByTypeId(Long typeId) {
		BaseMgr.getDaoSession().clear();
		try {
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Query<AssistantVoList> build = helpMusic.queryBuilder()
				.where(AssistantVoListDao.Properties.TypeId.eq(typeId))
				.orderAsc(AssistantVoListDao.Properties.OrderNum)
				.build();
			return build.list();
		} catch (Exception e) {
		}
		return new ArrayList<>();
	}

	public static void updataCollectedMusic(List<AssistantVoList> list) {
		AssistantVoListDao helpMusic = getHelpMusicDao();
		// updateInTx writes each entity by its key inside one transaction, so every entity needs
		// its key set.
		helpMusic.updateInTx(list);
	}

	/**
	 * An isCollected of 1 stamps the current time in milliseconds, and any other value stores 0.
	 * For example, (5, 0) runs "update ASSISTANT_VO_LIST set IS_COLLECTED=0, COLLECTED_TIME=0
	 * where _id =5".
	 */
	public static void updataCollectedMusicByMusicId(long id, int isCollected) {
		try {
			String sql = "update ASSISTANT_VO_LIST set IS_COLLECTED=" + isCollected +
				", COLLECTED_TIME=" +
				(isCollected == 1 ? System.currentTimeMillis() : 0) +
				" where _id =" + id;
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Database database = helpMusic.getDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Raw single-column update by _id; any failure is silently ignored.
	 */
	public static void updataHybridMusicByMusicId(long id, int isHybrid) {
		try {
			String sql = "update ASSISTANT_VO_LIST set IS_HYBRID=" + isHybrid +
				" where _id =" + id;
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Database database = helpMusic.getDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern for IS_NEW; cached entities keep the old flag until the session is next
	 * cleared.
	 */
	public static void updataIsNewMusicByMusicId(long id, int isNew) {
		try {
			String sql = "update ASSISTANT_VO_LIST set IS_NEW=" + isNew +
				" where _id =" + id;
			AssistantVoListDao helpMusic = getHelpMusicDao();
			Database database = helpMusic.getDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
		}
	}
}
