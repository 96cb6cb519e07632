package stubserver;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The object storage the STS token names (OSS PutObject): a PUT stores the body under the object
 * key, the request path. It takes the server's root, so it answers only PUT.
 */
class OssEndpoints {

    static void register(StubServer s) {
        s.raw("/", ex -> {
            if (!"PUT".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            // an endpoint given as an IP address gets "//key" (which URI would read as a host)
            String key = URI.create("/" + ex.getRequestURI().toString().replaceFirst("^/+", "")).getPath().substring(1);
            byte[] bytes = StubServer.readAll(ex.getRequestBody());
            synchronized (s.state) {
                objects(s).put(key, bytes);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            StubServer.send(ex, 200, "text/plain", new byte[0]);
        });
    }

    /** Stored objects by key. */
    @SuppressWarnings("unchecked")
    static Map<String, byte[]> objects(StubServer s) {
        return (Map<String, byte[]>) s.state.computeIfAbsent("oss.objects", k -> new HashMap<>());
    }
}
