/*
 * Every handler first runs requestTime, which rejects a body whose decrypted key does not split
 * into exactly four fields (code 10001) or whose sign is not the lowercase hex HMAC of them
 * (10002), then reads that weekday's entry from the data file. The current temperature is temps at
 * index hour/3, so 14:00 gives 4 and each day's list needs eight values; the forecast repeats head
 * with the day's min and max for seven days from the request day.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The weather service (WeatherManager / FetchManager). A request is {key, sign}: key is the
 * AES/CBC of "lat;lon;units;requestTime" and sign the HMAC-SHA256 of its fields, both keyed by
 * the settings the app's SecurityUtil reads. Answers are the day of requestTime in
 * stubs/data/weather.json (a week of weather by weekday).
 */
class WeatherEndpoints {

    static void register(StubServer s) {
        s.post("/reminderWeather/weather/v1/v3/get/current", (body, ex) -> {
            ZonedDateTime time = requestTime(body);
            Map<String, Object> day = day(time);
            Map<String, Object> out = head(time, day);
            out.put("currentTemp", temps(day).get(time.getHour() / 3));
            return out;
        });
        s.post("/reminderWeather/weather/v1/v3/temp/difference", (body, ex) -> {
            ZonedDateTime time = requestTime(body);
            Map<String, Object> day = day(time);
            Map<String, Object> out = head(time, day);
            List<Double> temps = temps(day);
            double max = Collections.max(temps);
            double min = Collections.min(temps);
            out.put("currentTemp", temps.get(time.getHour() / 3));
            out.put("dayTempMax", max);
            out.put("dayTempMin", min);
            out.put("dayTempDiff", max - min);
            return out;
        });
        s.post("/reminderWeather/weather/v1/v3/get", (body, ex) -> {
            ZonedDateTime time = requestTime(body);
            List<Object> daily = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                ZonedDateTime t = time.plusDays(i);
                Map<String, Object> day = day(t);
                Map<String, Object> out = head(t, day);
                out.put("dayTempMax", Collections.max(temps(day)));
                out.put("dayTempMin", Collections.min(temps(day)));
                daily.add(out);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("daily", daily);
            return out;
        });
    }

    static String aesKey() {
        return System.getProperty("sleeptheory.weather.aesKey", "YOUR_AES_KEY_16B");
    }

    static String hmacKey() {
        return System.getProperty("sleeptheory.weather.hmacKey", "YOUR_HMAC_SECRET_KEY");
    }

    /** Decrypts key, checks sign, and gives requestTime in the data's time zone. */
    static ZonedDateTime requestTime(Map<String, Object> body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1201230125462244".getBytes(StandardCharsets.UTF_8)));
        String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(String.valueOf(body.get("key")))),
                StandardCharsets.UTF_8);
        String[] p = plain.split(";");
        if (p.length != 4) {
            throw new StubServer.Failure(10001, "parameter error");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sign = mac.doFinal(("lat" + p[0] + "lon" + p[1] + "units" + p[2] + "requestTime" + p[3])
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sign) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(body.get("sign"))) {
            throw new StubServer.Failure(10002, "sign error");
        }
        return Instant.ofEpochMilli(Long.parseLong(p[3])).atZone(ZoneId.of(String.valueOf(data().get("timezone"))));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() throws Exception {
        return (Map<String, Object>) StubServer.data("weather.json");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> day(ZonedDateTime time) throws Exception {
        return (Map<String, Object>) ((Map<String, Object>) data().get("week")).get(time.getDayOfWeek().name());
    }

    @SuppressWarnings("unchecked")
    static List<Double> temps(Map<String, Object> day) {
        return (List<Double>) day.get("temps");
    }

    static Map<String, Object> head(ZonedDateTime time, Map<String, Object> day) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("timezone", time.getZone().getId());
        out.put("timezoneOffset", time.getOffset().getTotalSeconds());
        out.put("weatherType", ((Number) day.get("weatherType")).intValue());
        out.put("dt", time.toEpochSecond());
        return out;
    }
}
