/*
 * Keeps the list of online help-music types and their new flags. Writes go through the DAO. The
 * two flag checks read IS_NEW with raw SQL through a cursor and fall back to fixed answers when
 * the query fails or finds nothing.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.database.Cursor;

import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.dao.OnlineHelpMusicInfoDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class HelpMusicTypeMgr extends BaseMgr {

	public static void deleteAll() {
		OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
		helpMusicType.deleteAll();
	}

	public static OnlineHelpMusicInfoDao getHelpMusicTypeDao() {
		return BaseMgr.getDaoSession().getOnlineHelpMusicInfoDao();
	}

	public static void insertHelpMusicTypeLists(List<OnlineHelpMusicInfo> listsBeans) {
		OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
		// One transaction; rows with the same key are replaced.
		helpMusicType.insertOrReplaceInTx(listsBeans);
	}

	/**
	 * Counts the types with IS_NEW=1; true when there is at least one, false when there are none
	 * or on any error.
	 */
	public static boolean isHasNewTag() {
		try {
			OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
			Database database = helpMusicType.getDatabase();
			int rows = 0;

			String sql = "select count(1) from ONLINE_HELP_MUSIC_INFO where IS_NEW=1";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				//取出第一列的值
				rows = cursor.getInt(0);
				//当不再需要的时候关闭Cursor，释放资源
				cursor.close();
			}
			if (rows > 0) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public static List<OnlineHelpMusicInfo> queryAllMusicsType() {
		OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
		// All types, in ascending OrderNum.
		Query<OnlineHelpMusicInfo> build = helpMusicType.queryBuilder().orderAsc(OnlineHelpMusicInfoDao.Properties.OrderNum).build();
		return build.list();
	}

	/**
	 * Returns the raw IS_NEW value of one type. A missing id or any error yields 1, the value
	 * isHasNewTag counts as new.
	 */
	public static int queryIsNewByTypeId(long id) {
		try {
			int rows = 1;
			String sql = "select IS_NEW from ONLINE_HELP_MUSIC_INFO where _id=" + id;
			OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
			Database database = helpMusicType.getDatabase();
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				//取出第一列的值
				rows = cursor.getInt(0);
				//当不再需要的时候关闭Cursor，释放资源
				cursor.close();
			}
			return rows;
		} catch (Exception e) {
		}

		return 1;
	}

	public static void updataNewTagById(OnlineHelpMusicInfo info) {
		OnlineHelpMusicInfoDao helpMusicType = getHelpMusicTypeDao();
		// Writes every column of the entity by its key, not only the new flag.
		helpMusicType.update(info);
	}
}
