/*
 * Checks that lost Google purchases stored through LoseOrderMgr are retried against StubServer and
 * dropped only when refused. A real order number comes first from PaySdk.googleSubscribe. Three
 * lost orders are then stored: a valid one, one with an unknown order number, and one with an
 * empty token. queryLostOrders resubmits them, and the listener given to NoxPay.init collects
 * results by code, which await polls while pumping the main looper.
 */
package com.ralrilor.app.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.googlepay.sql.dao.LoseOrder;
import com.ralrilor.app.googlepay.sql.manager.LoseOrderMgr;
import com.ralrilor.app.paylibrary.PaySdk;
import com.ralrilor.app.paylibrary.network.response.entity.CheckupInfo;
import com.ralrilor.app.paylibrary.network.response.entity.OrderBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Paid orders the server hasn't confirmed, retried through GooglePay and NoxPay against the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoxPayTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // between checks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Lists the transaction ids still stored, in query order, to show which lost orders survived.
     */
    private static List<String> transactions() {
        List<String> ids = new java.util.ArrayList<>();
        for (LoseOrder order : LoseOrderMgr.queryAllData()) {
            ids.add(order.getTransactionId());
        }
        return ids;
    }

    @Test
    public void lostOrdersAreRetriedAndDroppedOnlyWhenTheServerRefusesThem() throws Exception {
        String[] orderNum = new String[1];
        PaySdk.googleSubscribe("user-lost", "token-1", 4, 0L, "9.99", (code, bean) -> orderNum[0] = ((OrderBean) bean).getOrderNum());
        await(() -> orderNum[0] != null);

        // A later result with the same code overwrites the earlier one, so only the last object
        // per code is kept.
        Map<Integer, Object> results = new HashMap<>();
        NoxPay pay = new NoxPay();
        pay.init(RuntimeEnvironment.getApplication(), (code, obj) -> results.put(code, obj));
        String purchase = "{\"productId\":\"continuous_monthly_free_trial\"}";
        // GPA.1 has the valid order and token, GPA.2 an order number the server doesn't know, and
        // GPA.3 the valid order with an empty token.
        LoseOrderMgr.insertOrder(new LoseOrder("user-lost", "token-1", purchase, 4, "GPA.1", orderNum[0]));
        LoseOrderMgr.insertOrder(new LoseOrder("user-lost", "token-1", purchase, 4, "GPA.2", "GP-unknown"));
        LoseOrderMgr.insertOrder(new LoseOrder("user-lost", "", purchase, 4, "GPA.3", orderNum[0]));

        NoxPay.getGooglePay(pay).queryLostOrders();
        // the unknown order is refused and dropped; the one with an expired token comes back (-8) to be checked again
        await(() -> results.containsKey(-8) && transactions().size() == 2);
        // The assertion expects queryAllData to list the surviving rows in insertion order.
        assertEquals(java.util.Arrays.asList("GPA.1", "GPA.3"), transactions());
        CheckupInfo expired = (CheckupInfo) results.get(-8);
        assertEquals("GPA.3", expired.getTransactionId());

        // with a fresh token the check goes through, but nothing here verifies a purchase (-7) and the record stays
        pay.checkUpGoogle("user-lost", "token-1", expired);
        await(() -> results.containsKey(-7));
        assertEquals(2, transactions().size());
    }
}
