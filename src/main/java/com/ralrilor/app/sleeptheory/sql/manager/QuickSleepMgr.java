/*
 * Upserts quick-sleep entries and reports whether the given day's entry is marked achieved.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.QuickSleepInfo;
import com.ralrilor.app.sleeptheory.sql.dao.QuickSleepInfoDao;

public class QuickSleepMgr extends BaseMgr {

	public static QuickSleepInfoDao getQuickSleepDao() {
		return BaseMgr.getDaoSession().getQuickSleepInfoDao();
	}

	public static void insertQuickSleep(QuickSleepInfo quickSleepInfo) {
		QuickSleepInfoDao quickSleepDao = getQuickSleepDao();
		// insertOrReplace overwrites a row with the same key.
		quickSleepDao.insertOrReplace(quickSleepInfo);
	}

	/**
	 * today must equal the stored YearMonthDay string exactly; no row gives false, and more than
	 * one row for the day makes unique() throw.
	 */
	public static boolean todayIsAchieve(String today) {
		QuickSleepInfoDao quickSleepDao = getQuickSleepDao();
		QuickSleepInfo quickSleepInfo = quickSleepDao.queryBuilder()
			.where(QuickSleepInfoDao.Properties.YearMonthDay.eq(today)).unique();
		if (quickSleepInfo != null) {
			return quickSleepInfo.getIsAchieve();
		}
		return false;
	}
}
