/*
 * Static access to LOSE_ORDER through the session that getDaoSession() supplies: insertOrder adds
 * a row, queryAllData reads every row, and deleteOrder removes every row equal to a given order in
 * the matched fields.
 */
package com.ralrilor.app.googlepay.sql.manager;

import com.ralrilor.app.googlepay.sql.dao.LoseOrder;
import com.ralrilor.app.googlepay.sql.dao.LoseOrderDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Orders paid in Google Play that the pay server has not confirmed yet; they are checked again on
 * the next billing connection.
 */
public class LoseOrderMgr extends BaseMgr {

    public static LoseOrderDao getLoseOrderDao() {
        return getDaoSession().getLoseOrderDao();
    }

    public static long insertOrder(LoseOrder order) {
        // Returns the new row id, which is also written into order.id.
        return getLoseOrderDao().insert(order);
    }

    /**
     * Callers often pass a fresh object without an id, so rows are matched by the order's fields:
     * user, purchase data, vip type, transaction id and server order number (not the token, which
     * may have been refreshed since).
     */
    public static void deleteOrder(LoseOrder order) {
        if (order == null) return;
        QueryBuilder<LoseOrder> qb = getLoseOrderDao().queryBuilder();
        qb.where(matches(LoseOrderDao.Properties.UserId, order.getUserId()),
                matches(LoseOrderDao.Properties.PurchaseData, order.getPurchaseData()),
                LoseOrderDao.Properties.VipType.eq(order.getVipType()),
                matches(LoseOrderDao.Properties.TransactionId, order.getTransactionId()),
                matches(LoseOrderDao.Properties.ServiceOrderNum, order.getServiceOrderNum()));
        // Deleting through a query bypasses the session's cache of loaded objects, so clearing it
        // next stops deleted rows from still being returned by key; every matching row goes,
        // duplicates included.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getDaoSession().clear();
    }

    public static List<LoseOrder> queryAllData() {
        return getLoseOrderDao().queryBuilder().list();
    }

    private static WhereCondition matches(Property property, String value) {
        // SQL treats NULL = value as unknown, so a null field needs IS NULL to match a row stored
        // with NULL.
        return value == null ? property.isNull() : property.eq(value);
    }
}
