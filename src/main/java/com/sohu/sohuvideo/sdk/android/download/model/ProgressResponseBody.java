/*
 * Wraps an OkHttp response body so that reading it reports download progress. Content type and
 * length come from the wrapped body. source() lazily builds one buffered source over a
 * ForwardingSource that counts the bytes of each read. A progress callback fires only when at
 * least CALLBACK_BUFFER_SIZE bytes or CALLBACK_INTERVAL milliseconds have passed since the last
 * one, passing the running total and the wrapped body's length.
 */
package com.sohu.sohuvideo.sdk.android.download.model;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private static final String TAG = "ProgressResponseBody";
    private static final long CALLBACK_INTERVAL = 1000L;
    /**
     * 500 * 1024 = 512000 bytes.
     */
    private static final long CALLBACK_BUFFER_SIZE = 500 * 1024L;

    private final ResponseBody responseBody;
    private final ILiteDownloadListener progressListener;
    private BufferedSource bufferedSource;
    private LiteDownloadRequest request;
    /**
     * Both start at 0, so the first read always reports, because the current time is far more than
     * 1000 ms past zero.
     */
    private long lastReadBytes;
    private long lastReadTime;

    public ProgressResponseBody(LiteDownloadRequest request, ResponseBody responseBody,
            ILiteDownloadListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        this.request = request;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and reused, so repeated source() calls share one counting stream and the
        // byte total never restarts.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                if (null != progressListener) {
                    long curTime = System.currentTimeMillis();
                    // If quick reads each return 8192 bytes, then after the first report the next
                    // one fires once the total has grown by 63 reads, which is 516096 bytes. Slow
                    // reads report once a second however few bytes arrived.
                    if ((totalBytesRead - lastReadBytes >= CALLBACK_BUFFER_SIZE) ||
                            (curTime - lastReadTime >= CALLBACK_INTERVAL)) {
                        lastReadBytes = totalBytesRead;
                        lastReadTime = curTime;
                        LogUtils.d(TAG, "download file : " + totalBytesRead + " of " +
                                responseBody.contentLength());
                        progressListener
                                .onDownloadProgress(request, totalBytesRead,
                                        responseBody.contentLength());
                    }
                }
                // Returns -1 unchanged so the caller still sees the end of the stream.
                return bytesRead;
            }
        };
    }
}
