package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in endpoints of the app's own API (NetworkBase, Constant.Urls.BASE_URL), which can't be
 * had here: the paths of the app's service interfaces (System, Login, FirstPage, HelpMusic,
 * HelpAction, SleepPlan, Plan21, Data, Update), the IP look-up of WeatherService, and the web
 * pages (/h5/), music (/music/) and pictures (/img/) they link to. Answers are built from what was
 * posted, from what the server keeps per user in {@link StubServer#state}, and from the JSON
 * catalogues in stubs/data/app, where "{host}" stands for this server's address.
 */
@SuppressWarnings("unchecked")
final class AppEndpoints {

    /** Numbers of the data files stay whole numbers (ids) when they are sent on. */
    private static final Gson DATA = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private AppEndpoints() {
    }

    static void register(StubServer s) {
        // SystemService
        s.post("/common/getCurrentTime", (b, ex) -> map("currentTime", System.currentTimeMillis()));
        s.post("/common/getOntrialConfig", (b, ex) -> data(ex, "config.json").get("ontrial"));

        // LoginService: the profile is kept per uid; the app reads no data back.
        s.post("/userProfile/addOrUpdateUserProfile", (b, ex) -> {
            synchronized (s.state) {
                table(s, "profiles").computeIfAbsent(uid(b), k -> new LinkedHashMap<String, Object>());
                ((Map<String, Object>) table(s, "profiles").get(uid(b))).putAll(whole(b));
            }
            return null;
        });

        // FirstPageService
        s.post("/common/getAppUseCount", (b, ex) -> map("count", count(s, "useCount", data(ex, "config.json").get("useCount"), 1)));
        s.post("/launch/getBannerImgListForApp", (b, ex) -> retDate(banners(ex, str(b.get("lanCode")), "firstPage")));
        s.post("/assistant/getSpecialTopicConfig", (b, ex) -> retDate(topics(ex)));
        s.post("/assistant/getStoryConfig", (b, ex) -> retDate(albums(ex, num(b.get("type")))));
        s.post("/common/getGpUrl", (b, ex) -> map("url", data(ex, "config.json").get("gpUrl")));
        s.post("/assistant/getStoryAssistantByTypeIdV2", (b, ex) -> albumDetail(ex, num(b.get("typeId"))));
        s.post("/assistant/getStoryAssistantByTypeId", (b, ex) -> topicDetail(ex, num(b.get("typeId"))));
        s.post("/common/getImproveConfig", (b, ex) -> improve(ex, b));
        s.post("/common/getImproveConfigV3", (b, ex) -> improve(ex, b));

        // HelpMusicService: collections are kept per uid, newest first; status 0 collects, any
        // other value cancels.
        s.post("/common/getAppConfig", (b, ex) -> map("assistantConfig", assistantConfig(ex)));
        s.post("/assistant/collectAssistant", (b, ex) -> collect(s, b, str(b.get("assistantId")), 1));
        s.post("/assistant/collectAssistantGroup", (b, ex) -> collect(s, b, str(b.get("assistantIds")), 2));
        s.post("/assistant/collectAssistantV2", (b, ex) -> collect(s, b, str(b.get("collectIds")), num(b.get("type"))));
        s.post("/assistant/getCollectAssistantV2", (b, ex) -> collected(s, b));
        s.post("/assistant/getCollectAssistant", (b, ex) -> retDate(collectedIds(s, b, 1, true)));
        s.post("/assistant/getCollectAssistantAll", (b, ex) -> map("assistant", collectedIds(s, b, 1, true),
                "group", collectedIds(s, b, 2, false)));

        // HelpActionService: each movement's count starts from its catalogue figure.
        s.post("/movementManager/getMovementConfig", (b, ex) -> {
            List<Map<String, Object>> list = list(data(ex, "movements.json").get("list"));
            for (Map<String, Object> m : list) {
                m.put("participateAmount", count(s, "movement" + num(m.get("id")), m.get("participateAmount"), 0));
            }
            return retDate(list);
        });
        s.post("/movementManager/addMovementParticipateAmount", (b, ex) -> {
            for (Map<String, Object> m : list(data(ex, "movements.json").get("list"))) {
                if (num(m.get("id")) == num(b.get("id"))) {
                    return map("participateAmount", count(s, "movement" + num(m.get("id")), m.get("participateAmount"), 1));
                }
            }
            throw new StubServer.Failure(1004, "no movement " + str(b.get("id")));
        });

        // SleepPlanService
        s.post("/sleepPlan/getSleepPlanParticipateAmount", (b, ex) ->
                participate(count(s, "sleepPlan", data(ex, "config.json").get("sleepPlanParticipate"), 0)));
        s.post("/sleepPlan/participateSleepPlan", (b, ex) ->
                participate(count(s, "sleepPlan", data(ex, "config.json").get("sleepPlanParticipate"), 1)));
        s.post("/sleepBreathing/getSleepBreathingParticipateAmount", (b, ex) ->
                participate(count(s, "sleepBreathing", data(ex, "config.json").get("sleepBreathingParticipate"), 0)));

        // Plan21Service: the 21 days take the plan's tracks in turn; the VIP award is given once.
        s.post("/assistant/get21DayPlanAssistant", (b, ex) -> retDate(plan21(ex)));
        s.post("/userProfile/getUserAwardStatus", (b, ex) -> {
            synchronized (s.state) {
                return map("status", table(s, "awards").containsKey(uid(b)) ? 1 : 0);
            }
        });
        s.post("/userProfile/awardVip", (b, ex) -> {
            synchronized (s.state) {
                if (table(s, "awards").putIfAbsent(uid(b), num(b.get("type"))) != null) {
                    throw new StubServer.Failure(6001, "award already received");
                }
            }
            return null;
        });

        // DataService
        s.post("/resource/getOtsToken", (b, ex) -> ossToken(s, ex, b));
        s.post("/sleepData/add", (b, ex) -> {
            Map<String, Object> record = whole(b);
            synchronized (s.state) {
                List<Object> records = (List<Object>) table(s, "sleepData").computeIfAbsent(uid(b), k -> new ArrayList<>());
                records.add(record);
                record.put("id", records.size());
            }
            return record;
        });

        // UpdateService
        s.post("/app/check", (b, ex) -> {
            Map<String, Object> latest = new LinkedHashMap<>((Map<String, Object>) data(ex, "config.json").get("latestVersion"));
            latest.put("hasUpdate", num(latest.get("versionCode")) > num(b.get("versionCode")));
            return latest;
        });

        // WeatherService.getIp: a bare answer (no envelope) for the caller's address.
        s.raw("/ip/json", ex -> {
            String address = ex.getRemoteAddress().getAddress().getHostAddress();
            Map<String, Object> places = data(ex, "ip.json");
            // Only addresses listed in ip.json get their own place; every other caller gets the
            // "default" entry. A real IP look-up service locates any address.
            Map<String, Object> place = new LinkedHashMap<>((Map<String, Object>) places.getOrDefault(address, places.get("default")));
            place.put("status", "success");
            place.put("query", address);
            StubServer.send(ex, 200, "application/json", DATA.toJson(place).getBytes(StandardCharsets.UTF_8));
        });

        // The web pages and the files they and the catalogues link to.
        files(s, "/h5/", "h5", "text/html; charset=utf-8");
        files(s, "/music/", "music", "audio/mpeg");
        files(s, "/img/", "img", "image/png");
    }

    // ---- catalogues

    /** A data file of stubs/data/app with "{host}" made this server's address. */
    static Map<String, Object> data(HttpExchange ex, String name) throws IOException {
        String text = new String(Files.readAllBytes(dir("app").resolve(name)), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        text = text.replace("{host}", "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()));
        return DATA.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
    }

    private static Path dir(String name) {
        return Paths.get(System.getProperty("stubs.data", "stubs/data"), name);
    }

    /** The music pool's tracks of the given ids, in that order. */
    private static List<Map<String, Object>> tracks(HttpExchange ex, Object ids) throws IOException {
        List<Map<String, Object>> pool = list(data(ex, "music.json").get("assistants"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<Object>) ids) {
            for (Map<String, Object> t : pool) {
                if (num(t.get("id")) == num(id)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** The help-music categories, each with its tracks (the answer of /common/getAppConfig). */
    private static Map<String, Object> assistantConfig(HttpExchange ex) throws IOException {
        Map<String, Object> music = data(ex, "music.json");
        List<Map<String, Object>> categories = list(music.get("categories"));
        List<Object> typeIds = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            c.put("assistantIdList", c.get("assistants"));
            c.put("assistantVoList", tracks(ex, c.remove("assistants")));
            typeIds.add(c.get("id"));
        }
        return map("list", categories, "typeIdList", typeIds, "version", music.get("version"));
    }

    /** The albums of a category (164 stories, 165 guides), each with its track count. */
    private static List<Map<String, Object>> albums(HttpExchange ex, long category) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list(data(ex, "albums.json").get("albums"))) {
            if (num(a.get("category")) == category) {
                int count = 0;
                for (Map<String, Object> tone : list(a.remove("tones"))) {
                    count = Math.max(count, ((List<?>) tone.get("assistants")).size());
                }
                a.put("count", count);
                out.add(a);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> topics(HttpExchange ex) throws IOException {
        List<Map<String, Object>> topics = list(data(ex, "albums.json").get("topics"));
        for (Map<String, Object> t : topics) {
            t.put("count", ((List<?>) t.remove("assistants")).size());
        }
        return topics;
    }

    private static Map<String, Object> albumDetail(HttpExchange ex, long id) throws IOException {
        for (Map<String, Object> a : list(data(ex, "albums.json").get("albums"))) {
            if (num(a.get("id")) == id) {
                List<Map<String, Object>> tones = list(a.remove("tones"));
                int count = 0;
                for (Map<String, Object> tone : tones) {
                    tone.put("assistantVoList", tracks(ex, tone.remove("assistants")));
                    count = Math.max(count, ((List<?>) tone.get("assistantVoList")).size());
                }
                a.put("count", count);
                return map("assistantConfigVo", a, "list", tones);
            }
        }
        throw new StubServer.Failure(1004, "no album " + id);
    }

    private static Map<String, Object> topicDetail(HttpExchange ex, long id) throws IOException {
        for (Map<String, Object> t : list(data(ex, "albums.json").get("topics"))) {
            if (num(t.get("id")) == id) {
                t.put("assistantVoList", tracks(ex, t.remove("assistants")));
                t.put("count", ((List<?>) t.get("assistantVoList")).size());
                return t;
            }
        }
        throw new StubServer.Failure(1004, "no topic " + id);
    }

    /** The banners of one place in the app, in the posted language (else English). */
    private static List<Map<String, Object>> banners(HttpExchange ex, String lanCode, String place) throws IOException {
        List<Map<String, Object>> all = list(data(ex, "banners.json").get("list"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String lan : new String[]{lanCode, "en"}) {
            for (Map<String, Object> banner : all) {
                if (lan.equals(banner.get("lanCode")) && ((List<?>) banner.get("places")).contains(place)) {
                    banner.remove("places");
                    out.add(banner);
                }
            }
            if (!out.isEmpty()) {
                break;
            }
        }
        return out;
    }

    /** The improve page: recommended mixes, music categories, banners, albums, topics, knowledge. */
    private static Map<String, Object> improve(HttpExchange ex, Map<String, Object> b) throws IOException {
        Map<String, Object> music = data(ex, "music.json");
        List<Map<String, Object>> mixes = list(music.get("recommend"));
        for (Map<String, Object> mix : mixes) {
            mix.put("assistantVoList", tracks(ex, mix.remove("assistants")));
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map<String, Object> c : list(music.get("categories"))) {
            categories.add(map("id", c.get("id"), "title", c.get("title"), "typeIcon", c.get("typeLanguageImg")));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("configVersion", data(ex, "config.json").get("improveConfigVersion"));
        out.put("assistantRecommend", section(1, mixes));
        out.put("assistantType", section(2, categories));
        out.put("banner", section(3, banners(ex, str(b.get("languageCode")), "improve")));
        out.put("story", section(164, albums(ex, 164)));
        out.put("guide", section(165, albums(ex, 165)));
        out.put("specialTopic", section(4, topics(ex)));
        out.put("knowledge", section(5, list(data(ex, "albums.json").get("knowledge"))));
        return out;
    }

    /** One improve section: its items, all their ids and the ids marked "recommend". */
    private static Map<String, Object> section(int type, List<Map<String, Object>> items) {
        List<Object> ids = new ArrayList<>();
        List<Object> recommended = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (item.containsKey("id")) {
                ids.add(item.get("id"));
            }
            if (Boolean.TRUE.equals(item.remove("recommend"))) {
                recommended.add(item.get("id"));
            }
        }
        return map("type", type, "list", items, "listIds", ids, "listRecommendIds", recommended);
    }

    private static List<Map<String, Object>> plan21(HttpExchange ex) throws IOException {
        Map<String, Object> plan = data(ex, "plan21.json");
        List<Map<String, Object>> items = list(plan.get("items"));
        List<Map<String, Object>> tracks = tracks(ex, plan.get("assistants"));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int day = 1; day <= num(plan.get("days")); day++) {
            Map<String, Object> item = items.get((day - 1) % items.size());
            Map<String, Object> track = tracks.get((day - 1) % tracks.size());
            days.add(map("day", day, "id", track.get("id"), "assistantTitle", track.get("assistantTitle"),
                    "assistantFile", track.get("assistantFile"), "assistantDuration", track.get("assistantDuration"),
                    "userAccess", track.get("userAccess"), "productType", item.get("productType")));
        }
        return days;
    }

    // ---- what is kept per user

    private static Object collect(StubServer s, Map<String, Object> b, String ids, long type) {
        String key = type + ":" + ids;
        synchronized (s.state) {
            Map<String, Object> mine = (Map<String, Object>) table(s, "collect").computeIfAbsent(uid(b), k -> new LinkedHashMap<String, Object>());
            Map<String, Object> was = (Map<String, Object>) mine.remove(key);
            if (num(b.get("status")) == 0) {
                Map<String, Object> all = new LinkedHashMap<>();
                all.put(key, map("collectIds", ids, "type", type));
                all.putAll(mine);
                mine.clear();
                mine.putAll(all);
            } else if (was == null) {
                throw new StubServer.Failure(1003, "not collected: " + ids);
            }
        }
        return null;
    }

    private static List<Object> collected(StubServer s, Map<String, Object> b) {
        synchronized (s.state) {
            Map<String, Object> mine = (Map<String, Object>) table(s, "collect").get(uid(b));
            return mine == null ? new ArrayList<>() : new ArrayList<>(mine.values());
        }
    }

    private static List<Object> collectedIds(StubServer s, Map<String, Object> b, long type, boolean asNumber) {
        List<Object> ids = new ArrayList<>();
        for (Object o : collected(s, b)) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (num(c.get("type")) == type) {
                ids.add(asNumber ? (Object) num(c.get("collectIds")) : c.get("collectIds"));
            }
        }
        return ids;
    }

    /** A count kept by the server, starting from a catalogue figure and moved on by step. */
    private static long count(StubServer s, String name, Object start, int step) {
        synchronized (s.state) {
            long n = table(s, "counts").containsKey(name) ? (Long) table(s, "counts").get(name) : num(start);
            table(s, "counts").put(name, n + step);
            return n + step;
        }
    }

    /** STS credentials for the backup upload, naming this server as the OSS endpoint. */
    private static Map<String, Object> ossToken(StubServer s, HttpExchange ex, Map<String, Object> b) throws IOException {
        Map<String, Object> oss = (Map<String, Object>) data(ex, "config.json").get("oss");
        String endPoint = (String) oss.get("endPoint");
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The key id, secret and token are random text that no storage service issued, unlike real
        // STS credentials. They work only against an endpoint that does not verify them.
        Map<String, Object> token = map("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "securityToken", UUID.randomUUID().toString(),
                "expiration", gmt.format(new Date(System.currentTimeMillis() + num(oss.get("minutes")) * 60_000L)),
                "endPoint", endPoint, "bucket", oss.get("bucket"),
                "pathPrefix", oss.get("pathPrefix") + uid(b) + "/",
                "hostName", endPoint + "/" + oss.get("bucket"));
        synchronized (s.state) {
            table(s, "ossTokens").put((String) token.get("accessKeyId"), token);
        }
        return token;
    }

    // ---- files

    private static void files(StubServer s, String path, String folder, String type) {
        s.raw(path, ex -> {
            Path root = dir(folder).toAbsolutePath().normalize();
            Path file = root.resolve(ex.getRequestURI().getPath().substring(path.length())).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                StubServer.send(ex, 200, type, Files.readAllBytes(file));
            } else {
                StubServer.send(ex, 404, "text/plain", ("no such file: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    // ---- small helpers

    private static Map<String, Object> table(StubServer s, String name) {
        return (Map<String, Object>) s.state.computeIfAbsent("app." + name, k -> new LinkedHashMap<String, Object>());
    }

    private static String uid(Map<String, Object> b) {
        String uid = str(b.get("uid"));
        if (uid.isEmpty()) {
            throw new StubServer.Failure(1001, "uid missing");
        }
        return uid;
    }

    private static Map<String, Object> retDate(List<?> list) {
        return map("list", list);
    }

    private static Map<String, Object> participate(long amount) {
        return map("participateAmount", amount);
    }

    private static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    /** A posted or stored value as a whole number (posted numbers arrive as doubles). */
    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }

    /** A posted body with its whole numbers (which arrive as doubles) made whole again. */
    private static Map<String, Object> whole(Map<String, Object> b) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : b.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        }
        return out;
    }

    /** A posted value as text, whole numbers without ".0". */
    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? "" : o.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
