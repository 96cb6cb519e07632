/*
 * Key/value settings store on the config table: every value is kept as a string, and the typed
 * getters parse it back. The put overloads convert with String.valueOf and go through
 * insertOrReplace. Getters funnel through getString, which returns an empty string for a missing
 * key. The typed getters then fall back to a default, to -1, or to false.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.sql.dao.Config;
import com.ralrilor.app.sleeptheory.sql.dao.ConfigDao;

/**
 * @description 配置相关表格的管理类
 */
public class ConfigMgr extends BaseMgr {
	/**
	 * 存储配置表
	 *
	 * @param newConfigs
	 */
	public static void insertConfig(Config newConfigs) {
		ConfigDao configDao = getConfigDao();
		// insertOrReplace replaces any row with the same primary key instead of failing.
		configDao.insertOrReplace(newConfigs);
	}

	public static ConfigDao getConfigDao() {
		return BaseMgr.getDaoSession().getConfigDao();
	}

	public static void delete() {
		ConfigDao configDao = getConfigDao();
		configDao.deleteAll();
	}

	/**
	 * Boolean.parseBoolean is true only for "true", ignoring case, so a stored "1" or "yes" reads
	 * as false; a missing or empty value also gives false.
	 */
	public static boolean getBoolean(String key) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Boolean.parseBoolean(s);
		}
		return false;
	}

	public static boolean getBoolean(String key, boolean def) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Boolean.parseBoolean(s);
		}
		return def;
	}

	/**
	 * A missing key gives -1, which looks the same as a stored -1; text that is not a number
	 * throws NumberFormatException.
	 */
	public static double getDouble(String key) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Double.parseDouble(s);
		}
		return -1;
	}

	public static float getFloat(String key) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Float.parseFloat(s);
		}
		return -1f;
	}

	/**
	 * Uses the same -1 fallback; a "2.5" written by put(key, 2.5) throws here, because parseInt
	 * rejects decimals.
	 */
	public static int getInt(String key) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Integer.parseInt(s);
		}
		return -1;
	}

	public static int getInt(String key, int def) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Integer.parseInt(s);
		}
		return def;
	}

	public static long getLong(String key) {
		String s = getString(key);
		if (!TextUtils.isEmpty(s)) {
			return Long.parseLong(s);
		}
		return -1;
	}


	/**
	 * No match maps to "", while a row whose value is null passes null through; the typed getters
	 * treat both as empty via TextUtils.isEmpty.
	 */
	public static String getString(String key) {
        ConfigDao configDao = getConfigDao();
        Config config =
                configDao.queryBuilder().where(ConfigDao.Properties.Key.eq(key)).unique();
        String result = "";
        if (config != null) {
            result = config.getValue();
        }
        return result;
    }

	/**
	 * def is used only when no row exists; a row with an empty value returns that empty string,
	 * not def.
	 */
	public static String getString(String key, String def) {
        ConfigDao configDao = getConfigDao();
        Config config =
                configDao.queryBuilder().where(ConfigDao.Properties.Key.eq(key)).unique();
        String result = def;
        if (config != null) {
            result = config.getValue();
        }
        return result;
    }

	public static void put(String key, double value) {
		put(key, String.valueOf(value));
	}

	public static void put(String key, float value) {
		put(key, String.valueOf(value));
	}

	public static void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public static void put(String key, long value) {
		put(key, String.valueOf(value));
	}

	/**
	 * Every typed put ends here; for example put("x", 3.0f) stores "3.0", which getFloat reads
	 * back as 3.0 but getInt rejects.
	 */
	public static void put(String key, String value) {
		Config config = new Config();
		config.setKey(key);
		config.setValue(value);
		insertConfig(config);
	}

	public static void put(String key, boolean value) {
		put(key, String.valueOf(value));
	}
}
