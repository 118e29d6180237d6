/*
 * Turns a DaylilyRequest into an Apache HttpClient request and executes it. performRequest builds
 * the method-specific request through createRequest, copies the additional headers and then the
 * request's own header params onto it, and lets subclasses adjust it in prepareRequest. It then
 * sets a fixed 7-second connect timeout and the request's read timeout, and hands the request to
 * the wrapped HttpClient. POST and PUT carry the request's body and content type, while GET and
 * DELETE carry only the URL with its query string.
 */
package com.common.sdk.net.connect.http;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {
    /**
     * Client that executes every request built here; it is supplied by the caller at construction.
     */
    protected final HttpClient httpClient;

    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    public HttpClientStack(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Uses setHeader, so a later value for an existing name replaces the earlier one; a null map
     * adds nothing.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @SuppressWarnings("deprecation")
    private static List<NameValuePair> toNameValuePairs(Map<String, String> postParams) {
        List<NameValuePair> result = new ArrayList<NameValuePair>(postParams.size());
        for (String key : postParams.keySet()) {
            result.add(new BasicNameValuePair(key, postParams.get(key)));
        }
        return result;
    }

    @Override
    public HttpResponse performRequest(DaylilyRequest request,
            Map<String, String> additionalHeaders) throws IOException {
        HttpUriRequest httpRequest = createRequest(request, additionalHeaders);
        // Order matters: the request's own headers are applied second, so they override any
        // additional header with the same name.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaderParams());
        prepareRequest(httpRequest);
        HttpParams params = httpRequest.getParams();
        int timeoutMs = request.getReadTimeoutMs();
        // The connect timeout is fixed at 7000 ms for every request, while the socket read timeout
        // comes from the request; for example, a value of 15000 allows up to 15 s of inactivity
        // while reading.
        int CONNECTION_TIMEOUT_MS = 7000;
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);
        return httpClient.execute(httpRequest);
    }

    @SuppressWarnings("deprecation")
    static HttpUriRequest createRequest(DaylilyRequest request, Map<String, String> additionalHeaders) {
        // Method codes are 0 GET, 1 POST, 2 PUT and 3 DELETE; any other value throws
        // IllegalStateException.
        switch (request.getMethod()) {
        case 0: // GET
            return new HttpGet(request.getUrlWithQueryString());
        case 1: { // POST
            HttpPost postRequest = new HttpPost(request.getUrlWithQueryString());
            // Added with addHeader, so a Content-Type supplied in either header map is set
            // afterwards through setHeader and takes its place.
            postRequest.addHeader(CONTENT_TYPE_HEADER, request.getBodyContentType());
            setRequestBody(postRequest, request);
            return postRequest;
        }
        case 2: { // PUT
            HttpPut putRequest = new HttpPut(request.getUrlWithQueryString());
            putRequest.addHeader(CONTENT_TYPE_HEADER, request.getBodyContentType());
            setRequestBody(putRequest, request);
            return putRequest;
        }
        case 3: { // DELETE
            return new HttpDelete(request.getUrlWithQueryString());
        }
        default:
            throw new IllegalStateException("Unknown request method.");
        }
    }

    private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest,
            DaylilyRequest request) {
        // A null body leaves the request without an entity, so it is sent with no content.
        byte[] body = request.getBody();
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }

    /**
     * Hook called after headers are applied and before timeouts are set; it does nothing here, and
     * subclasses can override it to modify the request.
     */
    protected void prepareRequest(HttpUriRequest request) {
    }

    /**
     * Entity-enclosing request that uses the PATCH method.
     */
    public static final class HttpPatch
        extends HttpEntityEnclosingRequestBase {

        /**
         * Returned by getMethod, which the base request class uses as the HTTP verb.
         */
        public final static String METHOD_NAME = "PATCH";

        public HttpPatch() {
            super();
        }

        public HttpPatch(final URI uri) {
            super();
            setURI(uri);
        }

        /**
         * @throws IllegalArgumentException if the uri is invalid.
         */
        public HttpPatch(final String uri) {
            super();
            setURI(URI.create(uri));
        }

        @Override
        public String getMethod() {
            return METHOD_NAME;
        }

    }



}
