/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the response body as one string.
 * The GET and POST helpers both call the six-argument httpRequestPost with 10-second timeouts; it
 * opens the connection through openConnection, writes the body if there is one, then reads the
 * success or error stream.
 */
package com.gartelin.app.cas_login.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetWorkUtil {

    public static HttpURLConnection openConnection(URL realUrl,
                                                   int connectTimeout, int readTimeout) throws IOException {

        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        // Redirects are not followed, so a 3xx reply comes back as a non-200 response rather than
        // as the target's body.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    public static String httpRequestGet(String url, String data, String contentType) throws IOException {
        // data must already be an encoded query string, since it is appended after "?" unchanged;
        // the null body passed below means no output stream is opened.
        url = url + "?" + data;
        return httpRequestPost("GET", url, null, contentType, 10000, 10000);
    }

    public static String httpRequestPost(String url, String data, String contentType) throws IOException {
        return httpRequestPost("POST", url, data, contentType, 10000, 10000);
    }

    /**
     * 发送HTTP请求
     *
     * @param connectTimeout 连接超时
     * @param readTimeout    数据流读取超时
     */
    public static String httpRequestPost(String httpType, String url, String data, String contentType, int connectTimeout, int readTimeout) throws IOException {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            HttpURLConnection conn = openConnection(new URL(url), connectTimeout, readTimeout);
            conn.setRequestMethod(httpType);
            if (contentType != null && !"".equals(contentType)) {
                conn.setRequestProperty("content-type", contentType);
            }
            // An empty body only connects; otherwise writing to the output stream opens the
            // connection and sends the data, and getResponseCode then completes the request.
            if (data == null || "".equals(data)) {
                conn.setDoInput(true);
                conn.connect();
            } else {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                PrintWriter pw = new PrintWriter(conn.getOutputStream());
                pw.write(data);
                pw.flush();
            }
            // Only status 200 counts as success; any other code, 201 included, is read from the
            // error stream.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
            if (is == null) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String responseLine = null;
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separators.
            while ((responseLine = reader.readLine()) != null) {
                sb.append(responseLine);
            }
            return sb.toString();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {

            }
        }
    }
}
