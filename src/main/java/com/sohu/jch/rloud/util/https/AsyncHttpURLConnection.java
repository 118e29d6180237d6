/*
 * Sends one HTTP GET or POST request on a new background thread and reports the result through an
 * AsyncHttpEvents callback. A constructor fixes the method, URL, body and timeout, setContentType
 * may be called before send, and send starts a thread that runs sendHttpMessage. For GET, the
 * params map is first appended to the stored URL as a query string; the UTF-8 body is written only
 * for POST. A 200 response body goes to onHttpComplete, while any other status, a timeout or an IO
 * failure goes to onHttpError, both on the background thread.
 */
package com.sohu.jch.rloud.util.https;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AsyncHttpURLConnection{
    /**
     * Lower bound, in milliseconds, for the connect and read timeouts; smaller values given to a
     * constructor are raised to it.
     */
    private static final int HTTP_TIMEOUT_MS = 3000;
    private String urlStr;
    private final String message;
    private final AsyncHttpEvents events;
    private final HTTPMETHOD method;
    private int timeOut;
    private String contentType;
    /**
     * Query parameters for GET; only the params constructor sets them, so with the other
     * constructor this stays null and the URL is sent as given.
     */
    private HashMap<String, String> params;
    
    // Http request type.
    public enum HTTPMETHOD {GET, POST};
    /**
     * Delegates host name checks to the platform's default HTTPS verifier, only adding a log line
     * first.
     */
    public class NullHostNameVerifier implements HostnameVerifier {
        private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        public boolean verify(String hostname, SSLSession session) {
            NBMLogCat.info("RestUtilImpl : Verifying certificate for " + hostname);
            return defaultVerifier.verify(hostname, session);
        }
    }
    // Http request callbacks interface.
    public static interface AsyncHttpEvents {
        public void onHttpError(RLError error);
        public void onHttpComplete(String response);
    }

    /**
     * Timeout is in milliseconds and is clamped, so 1000 becomes 3000 while 5000 stays 5000.
     */
    public AsyncHttpURLConnection(HTTPMETHOD method, String url,  String message,
            AsyncHttpEvents events, int timeout) throws MalformedURLException {
        NBMLogCat.debug("AsyncHttpURLConnection.AsyncHttpURLConnection: method  " +url);
        this.method = method;
        this.urlStr = url;
        this.message = message;
        this.events = events;
        timeOut = timeout<HTTP_TIMEOUT_MS?HTTP_TIMEOUT_MS:timeout;
    }
    /**
     * Always builds a GET whose params become the query string when sent; the timeout is clamped
     * as in the other constructor.
     */
    public AsyncHttpURLConnection(HashMap<String, String> params,String url,  String message,
            AsyncHttpEvents events, int timeout)  {
        NBMLogCat.debug("AsyncHttpURLConnection.AsyncHttpURLConnection: params  " +url);
        this.method = HTTPMETHOD.GET;
        this.params = params;
        this.urlStr = url;
        this.message = message;
        this.events = events;
        timeOut = timeout<HTTP_TIMEOUT_MS?HTTP_TIMEOUT_MS:timeout;
    }
    /**
     * Overrides the Content-Type header; while it is null, requests go out as text/plain with
     * UTF-8.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    // Send Http request with provided type and params, in a separate thread.
    public void send() {
        // Each call starts a fresh thread, so callbacks arrive off the caller's thread; IO
        // failures are reported inside sendHttpMessage, and only the two security exceptions are
        // caught here.
        new Thread(new Runnable() {
            public void run() {
                try {
                    NBMLogCat.debug(AsyncHttpURLConnection.class.getName() + " send reqeust .");
                    sendHttpMessage();
                }catch (NoSuchAlgorithmException e){
                    e.printStackTrace();
                    NBMLogCat.debug(e.getLocalizedMessage().toString());
                    events.onHttpError(new RLError(2228483,e.getMessage(), RLError.RLErrorLevel.ERROR));
                }catch (KeyManagementException e1){
                    e1.printStackTrace();
                    NBMLogCat.debug(e1.getLocalizedMessage().toString());
                    events.onHttpError(new RLError(2230017, e1.getMessage(), RLError.RLErrorLevel.ERROR));
                }

            }
        }).start();
    }

    // Helper method to send Http request.
    private void sendHttpMessage() throws NoSuchAlgorithmException, KeyManagementException {
        if (null!=urlStr&&urlStr.toString().startsWith("https")) {
            NBMLogCat.debug("do ssl for https");
        }

        HttpURLConnection connection = null;
        try {
            // Appends the query string to urlStr itself, so the URL opened below includes it.
            if (this.method == HTTPMETHOD.GET){
                this.encodeUrlWithParams();
            }
            NBMLogCat.debug("AsyncHttpURLConnection.sendHttpMessage: with params :" +urlStr);
            URL url = new URL(this.urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // A null message leaves an empty body, so a POST then declares a length of zero and
            // writes nothing.
            byte[] postData = new byte[0];
            if (message != null) {
                postData = message.getBytes("UTF-8");
            }

            connection.setRequestMethod(method.name());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.addRequestProperty("origin", url.getHost());
            boolean doOutput = false;
            if (method == HTTPMETHOD.POST) {
                doOutput = true;
                // Must be set before the connection is made; the body length is declared up front
                // instead of buffering the body.
                connection.setFixedLengthStreamingMode(postData.length);
            }
            connection.setDoOutput(doOutput);
            if (contentType == null) {
                connection.setRequestProperty(
                        "Content-Type", "text/plain; charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", contentType);
            }

            // Send POST request.
            if (doOutput && postData.length > 0) {
                OutputStream outStream = connection.getOutputStream();
                outStream.write(postData);
                outStream.close();
            }

            // Get response.
            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // reported as an error and the body is not read.
            if (responseCode != 200) {
                String errorMessage = "Non-200 response to " + method
                        + " to URL: " + url + " : "
                        + connection.getHeaderField(null);
                NBMLogCat.debug(errorMessage);
                events.onHttpError(new RLError(2228482,errorMessage, RLError.RLErrorLevel.ERROR));
                connection.disconnect();
                return;
            }
            InputStream responseStream = connection.getInputStream();
            String response = drainStream(responseStream);
            responseStream.close();
            connection.disconnect();
                events.onHttpComplete(response);
        }catch (SocketTimeoutException e){
            NBMLogCat.debug("http do timeOut");
            events.onHttpError(new RLError(2228225,e.getMessage(), RLError.RLErrorLevel.WARN));
        }catch (IOException e) {
            NBMLogCat.debug("http error "+ e.getMessage());
            events.onHttpError(new RLError(2228224,e.getMessage(), RLError.RLErrorLevel.ERROR));
        }finally {
            // Covers the exception paths; the success and non-200 paths have already disconnected
            // above.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins pairs in HashMap iteration order, each followed by &, then drops the last character.
     * Keys starting with token are written as given, while other keys and values are URL-encoded
     * as UTF-8, so {b=x y} appends ?b=x+y. An empty map leaves only the ?, which the delete
     * removes, so the URL is unchanged.
     */
    private String encodeUrlWithParams() throws UnsupportedEncodingException {
        if (null!=params){
            StringBuffer buffer = new StringBuffer("?");
            for (String key :this.params.keySet()){
                if (key.startsWith("token")) {
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(this.params.get(key));
                    buffer.append("&");
                }else  {
                    buffer.append(URLEncoder.encode(key, "UTF-8"));
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(this.params.get(key), "UTF-8"));
                    buffer.append("&");
                }
            }
            buffer.deleteCharAt(buffer.length()-1);
            this.urlStr +=  buffer.toString();
        }
        NBMLogCat.debug("AsyncHttpURLConnection.encodeUrlWithParams: " +this.urlStr);
        return this.urlStr;
    }

    // Return the contents of an InputStream as a String. Scanner way.
    private static String drainStream(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream yields "".
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
