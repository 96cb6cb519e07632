package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay service (PaySdk): orders are stored and numbered, unpaid; a user's membership is what
 * the server holds for them, which only a verified purchase would add. There is no store to
 * verify Google purchases with here, so a check never verifies and no membership is ever granted.
 * Every request needs the user's token (10402 without one).
 */
class PayEndpoints {

    static void register(StubServer s) {
        s.post("/vip/order/save", (body, ex) -> {
            token(body);
            synchronized (s.state) {
                List<Map<String, Object>> orders = orders(s);
                Map<String, Object> order = new LinkedHashMap<>(body);
                order.remove("token");
                order.put("orderNum", String.format("GP%08d", orders.size() + 1));
                order.put("status", 0);
                orders.add(order);
                return order;
            }
        });
        s.post("/iap/checkUpGoogle", (body, ex) -> {
            token(body);
            synchronized (s.state) {
                if (find(s, body.get("serviceOrderNum")) == null) {
                    throw new StubServer.Failure(40004, "order not found");
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", 1);
            return out;
        });
        s.post("/vip/user/findUserVipInfo", (body, ex) -> {
            token(body);
            synchronized (s.state) {
                return vips(s).get(body.get("uid"));
            }
        });
        s.post("/vip/order/list", (body, ex) -> {
            token(body);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s.state) {
                for (Map<String, Object> order : orders(s)) {
                    if (order.get("uid") != null && order.get("uid").equals(body.get("uid"))) {
                        list.add(order);
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
    }

    static void token(Map<String, Object> body) {
        Object token = body.get("token");
        if (token == null || String.valueOf(token).isEmpty()) {
            throw new StubServer.Failure(10402, "token expired");
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders(StubServer s) {
        return (List<Map<String, Object>>) s.state.computeIfAbsent("pay.orders", k -> new ArrayList<>());
    }

    /** Memberships by user id. */
    @SuppressWarnings("unchecked")
    static Map<Object, Object> vips(StubServer s) {
        return (Map<Object, Object>) s.state.computeIfAbsent("pay.vips", k -> new HashMap<>());
    }

    static Map<String, Object> find(StubServer s, Object orderNum) {
        for (Map<String, Object> order : orders(s)) {
            if (order.get("orderNum").equals(orderNum)) {
                return order;
            }
        }
        return null;
    }
}
