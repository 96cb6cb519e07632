/*
 * Checks that LoseOrderMgr deletes a stored lost order only when the deleting object matches it
 * field by field, and that the token is left out of that match. Two orders are inserted and then
 * deleted with freshly built objects, and the row count is read back after each delete. Utils must
 * hold the Robolectric application before any manager call. After each test the database is
 * closed, so the next test opens it again.
 */
package com.ralrilor.app.googlepay.sql.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.ralrilor.app.googlepay.sql.dao.LoseOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lost orders in "googlepay.db": deleted by the order's fields, as NoxPay passes a fresh object. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoseOrderMgrTest {

    @Before
    public void setUp() {
        // Runs before every test, so the manager code that follows can reach the Robolectric
        // application through Utils.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes the database after each test, so a connection opened in one test is not reused by
        // the next.
        new BaseMgr().closeDataBase();
    }

    @Test
    public void lostOrdersAreDeletedByMatchingFields() {
        LoseOrderMgr.insertOrder(new LoseOrder("u1", "t1", "data1", 4, "GPA.1", "S1"));
        LoseOrderMgr.insertOrder(new LoseOrder("u1", "t1", "data2", 0, "GPA.2", null));
        assertEquals(2, LoseOrderMgr.queryAllData().size());

        // Another vip type is another order; a refreshed token is still the same order.
        LoseOrderMgr.deleteOrder(new LoseOrder("u1", "t1", "data1", 0, "GPA.1", "S1"));
        // The vip type here is 0 and the stored row has 4, so nothing matches and both rows
        // remain.
        assertEquals(2, LoseOrderMgr.queryAllData().size());
        // Only the token differs from the first row (t2 against t1), and that row is still
        // deleted, so the token is not part of the match.
        LoseOrderMgr.deleteOrder(new LoseOrder("u1", "t2", "data1", 4, "GPA.1", "S1"));
        assertEquals(1, LoseOrderMgr.queryAllData().size());
        assertEquals("GPA.2", LoseOrderMgr.queryAllData().get(0).getTransactionId());

        // A missing server order number matches a missing one.
        LoseOrderMgr.deleteOrder(new LoseOrder("u1", "t1", "data2", 0, "GPA.2", null));
        // The stored server order number is null and so is the one passed here, and the row is
        // removed; null is therefore matched against null.
        assertTrue(LoseOrderMgr.queryAllData().isEmpty());
    }
}
