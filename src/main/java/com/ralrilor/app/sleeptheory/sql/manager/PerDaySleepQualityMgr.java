/*
 * Read-only access to per-day sleep quality rows through the shared session.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.PerDaySleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.PerDaySleepQualityDao;

import java.util.List;

public class PerDaySleepQualityMgr extends BaseMgr {
	
	public static PerDaySleepQualityDao getPerDaySleepQualityDao() {
		return BaseMgr.getDaoSession().getPerDaySleepQualityDao();
	}
	
	/**
	 * Returns every row with no filter and no session clear, so entities already cached come back
	 * as they are held.
	 */
	public static List<PerDaySleepQuality> getPerDaySleepQuality() {
		PerDaySleepQualityDao perDaySleepQualityDao = getPerDaySleepQualityDao();
		return perDaySleepQualityDao.queryBuilder().list();
	}
}
