/*
 * Single-user store. getUser returns the first UserInfo row, or null when the table is empty or
 * the list is null. insertUser insert-or-replaces and returns greenDAO's row id, and deleteUser
 * clears every row.
 */
package com.ralrilor.app.sleeptheory.sql.manager;

import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfoDao;

import java.util.List;

public class UserMgr extends BaseMgr {

    public static UserInfoDao getUserInfoDao() {
        return getDaoSession().getUserInfoDao();
    }

    public static UserInfo getUser() {
        List<UserInfo> list = getUserInfoDao().queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
       return null;
    }

    public static void deleteUser() {
        getUserInfoDao().deleteAll();
    }

    public static long insertUser(UserInfo info) {
        return getUserInfoDao().insertOrReplace(info);
    }

}
