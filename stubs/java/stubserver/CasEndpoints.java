package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's CAS login service (CasClientSdk): accounts made on first login with a
 * platform token, their bound platforms, and access/refresh token pairs whose lifetimes come from
 * stubs/data/cas.json. An unknown or expired token answers 10402; binding a platform account
 * that belongs to another user answers 10421.
 */
final class CasEndpoints {

    static final int TOKEN_INVALID = 10402;
    static final int BOUND_ELSEWHERE = 10421;

    /** One issued pair, for the user unionid. */
    static final class Session {
        final String unionid;
        final String accessToken = UUID.randomUUID().toString().replace("-", "");
        final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        final long accessUntil;
        final long refreshUntil;

        Session(String unionid, long accessSeconds, long refreshSeconds) {
            long now = System.currentTimeMillis();
            this.unionid = unionid;
            this.accessUntil = now + accessSeconds * 1000;
            this.refreshUntil = now + refreshSeconds * 1000;
        }
    }

    /** What the service keeps: users by unionid, platform accounts, sessions by either token. */
    static final class Store {
        final Map<String, Map<String, Object>> users = new HashMap<>();
        final Map<String, String> identities = new HashMap<>();
        final Map<String, Session> byAccess = new HashMap<>();
        final Map<String, Session> byRefresh = new HashMap<>();
        long accessSeconds;
        long refreshSeconds;
        int nextId = 1;
    }

    private CasEndpoints() {
    }

    static void register(StubServer s) {
        Map<?, ?> conf;
        try {
            conf = (Map<?, ?>) StubServer.data("cas.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Store store = new Store();
        store.accessSeconds = ((Number) conf.get("access_token_seconds")).longValue();
        store.refreshSeconds = ((Number) conf.get("refresh_token_seconds")).longValue();
        s.state.put("cas", store);

        s.post("/cas/login", (body, ex) -> {
            synchronized (store) {
                String identity = identity(body);
                String unionid = store.identities.get(identity);
                if (unionid == null) {
                    unionid = newUser(store);
                    bind(store, unionid, identity, body);
                }
                return issue(store, unionid);
            }
        });
        s.post("/cas/token/refresh", (body, ex) -> {
            synchronized (store) {
                Session old = store.byRefresh.get(String.valueOf(body.get("refresh_token")));
                if (old == null || old.refreshUntil < System.currentTimeMillis()) {
                    throw new StubServer.Failure(TOKEN_INVALID, "refresh token invalid");
                }
                drop(store, old);
                return issue(store, old.unionid);
            }
        });
        s.post("/cas/user/info", (body, ex) -> {
            synchronized (store) {
                return store.users.get(session(store, body).unionid);
            }
        });
        s.post("/cas/user/bind", (body, ex) -> {
            synchronized (store) {
                String unionid = session(store, body).unionid;
                String identity = identity(body);
                String owner = store.identities.get(identity);
                if (owner != null && !owner.equals(unionid)) {
                    throw new StubServer.Failure(BOUND_ELSEWHERE, "platform account bound to another user");
                }
                bind(store, unionid, identity, body);
                return store.users.get(unionid);
            }
        });
        s.post("/cas/user/unbind", (body, ex) -> {
            synchronized (store) {
                String unionid = session(store, body).unionid;
                unlink(store, unionid, String.valueOf(body.get("platform")));
                return store.users.get(unionid);
            }
        });
        s.post("/cas/logout", (body, ex) -> {
            synchronized (store) {
                drop(store, session(store, body));
                return null;
            }
        });
        s.post("/cas/user/delete", (body, ex) -> {
            synchronized (store) {
                String unionid = session(store, body).unionid;
                store.users.remove(unionid);
                store.identities.values().removeIf(unionid::equals);
                store.byAccess.values().removeIf(x -> x.unionid.equals(unionid));
                store.byRefresh.values().removeIf(x -> x.unionid.equals(unionid));
                return null;
            }
        });
    }

    /** The live session of the posted access_token, or 10402. */
    static Session session(Store store, Map<String, Object> body) {
        Session session = store.byAccess.get(String.valueOf(body.get("access_token")));
        if (session == null || session.accessUntil < System.currentTimeMillis()
                || !store.users.containsKey(session.unionid)) {
            throw new StubServer.Failure(TOKEN_INVALID, "token invalid");
        }
        return session;
    }

    static String identity(Map<String, Object> body) {
        return body.get("platform") + ":" + body.get("platformToken");
    }

    static String newUser(Store store) {
        String id = String.valueOf(store.nextId++);
        String unionid = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("unionid", unionid);
        user.put("openId", UUID.randomUUID().toString().replace("-", ""));
        user.put("userName", "user" + id);
        user.put("bindVoMap", new LinkedHashMap<String, Object>());
        store.users.put(unionid, user);
        return unionid;
    }

    @SuppressWarnings("unchecked")
    static void bind(Store store, String unionid, String identity, Map<String, Object> body) {
        String platform = String.valueOf(body.get("platform"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("platform", platform);
        info.put("openId", Integer.toHexString(identity.hashCode()));
        info.put("bindTime", System.currentTimeMillis());
        unlink(store, unionid, platform);
        ((Map<String, Object>) store.users.get(unionid).get("bindVoMap")).put(platform, info);
        store.identities.put(identity, unionid);
    }

    /** Removes the user's account of that platform, if any. */
    static void unlink(Store store, String unionid, String platform) {
        ((Map<?, ?>) store.users.get(unionid).get("bindVoMap")).remove(platform);
        store.identities.entrySet().removeIf(e -> e.getValue().equals(unionid) && e.getKey().startsWith(platform + ":"));
    }

    static Map<String, Object> issue(Store store, String unionid) {
        Session session = new Session(unionid, store.accessSeconds, store.refreshSeconds);
        store.byAccess.put(session.accessToken, session);
        store.byRefresh.put(session.refreshToken, session);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", session.accessToken);
        token.put("refresh_token", session.refreshToken);
        token.put("openid", store.users.get(unionid).get("openId"));
        token.put("expires_in", store.accessSeconds);
        return token;
    }

    static void drop(Store store, Session session) {
        store.byAccess.remove(session.accessToken);
        store.byRefresh.remove(session.refreshToken);
    }
}
