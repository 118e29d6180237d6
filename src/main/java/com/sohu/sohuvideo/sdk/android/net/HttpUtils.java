package com.sohu.sohuvideo.sdk.android.net;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Blocking HTTP calls that only report the status code, for senders that need no body.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static final int DEFAULT_TIMEOUT = 10000;

    /**
     * @param timeout connect and read timeout in ms; -1 for the default
     * @param followRedirects false to report a redirect's own code
     * @return the HTTP status code, or -1 when no response came
     */
    public static int doGet(String url, int timeout, boolean followRedirects) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, timeout, followRedirects);
            conn.setRequestMethod("GET");
            return finish(conn);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts pairs as a URL-encoded form. Same parameters and result as doGet.
     */
    public static int doPost(String url, int timeout, List<NameValuePair> pairs, boolean followRedirects) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, timeout, followRedirects);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = URLEncodedUtils.format(pairs, "UTF-8").getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            return finish(conn);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, int timeout, boolean followRedirects) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        conn.setConnectTimeout(t);
        conn.setReadTimeout(t);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(followRedirects);
        return conn;
    }

    private static int finish(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (is != null) {
            is.close();
        }
        return code;
    }
}
