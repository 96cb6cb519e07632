package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP services, which can't be had here: one small server on this
 * machine (the JDK's HTTP server) that answers the endpoints the app calls, in the app's envelope
 * {c, m, d} (c 0 ok), from what was posted to it and from the data files in stubs/data.
 * Each service group registers its paths in {@link #register}.
 */
public class StubServer {

    /** Answers one posted JSON body (empty map when there is none) with the envelope's d. */
    public interface Endpoint {
        Object answer(Map<String, Object> body, HttpExchange exchange) throws Exception;
    }

    /** A failure answered in the envelope: c and m. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();
    private static StubServer shared;

    private final HttpServer server;
    /** What the server holds between calls (users, tokens, collections ...), by name. */
    public final Map<String, Object> state = new HashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        register(this);
        server.start();
    }

    private static void register(StubServer s) {
        CasEndpoints.register(s);
        PayEndpoints.register(s);
        OssEndpoints.register(s);
        WeatherEndpoints.register(s);
        AppEndpoints.register(s);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /**
     * Starts one server on a free port for this JVM and points the app's setting
     * "sleeptheory.server" at it, unless the setting is already given.
     */
    public static synchronized String startForApp() throws IOException {
        String host = System.getProperty("sleeptheory.server");
        if (host == null) {
            shared = start(0);
            host = "http://127.0.0.1:" + shared.port();
            System.setProperty("sleeptheory.server", host);
        }
        return host;
    }

    public static StubServer shared() {
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A POST endpoint answering in the envelope. */
    public void post(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                out.put("c", 0);
                out.put("m", "ok");
                out.put("d", endpoint.answer(readJson(exchange), exchange));
            } catch (Failure f) {
                out.put("c", f.code);
                out.put("m", f.getMessage());
            } catch (Exception e) {
                out.put("c", -1);
                out.put("m", String.valueOf(e));
            }
            send(exchange, 200, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A raw endpoint: the handler writes its own answer. */
    public void raw(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    public static Map<String, Object> readJson(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || !text.startsWith("{")) {
            return new HashMap<>();
        }
        return GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** A data file of stubs/data (the folder is the setting "stubs.data"), parsed as JSON. */
    public static Object data(String name) throws IOException {
        String dir = System.getProperty("stubs.data", "stubs/data");
        String text = new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
        return GSON.fromJson(text, Object.class);
    }

    /** Runs the server on the port of the setting "sleeptheory.server" (default 8090). */
    public static void main(String[] args) throws IOException {
        URI uri = URI.create(System.getProperty("sleeptheory.server", "http://127.0.0.1:8090"));
        StubServer s = start(uri.getPort());
        System.out.println("stub server on " + uri);
    }
}
