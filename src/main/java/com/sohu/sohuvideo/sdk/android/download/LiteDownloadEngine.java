/*
 * Downloads one URL into a local file synchronously and reports failure, progress and completion
 * to an optional listener. downloadFile builds a fresh Retrofit/OkHttp client through
 * createRetrofitRequest, runs the streaming GET on the calling thread and hands the body to
 * downloadAndWrite, which replaces the output file and copies the stream into it. Each client
 * chains a debug logger, a retry interceptor that allows up to three attempts, and an interceptor
 * that wraps the body in ProgressResponseBody. Progress is therefore reported both while bytes
 * pass through that wrapper and once per buffer in the copy loop. The static interrupt flag, set
 * through setInterrupt, is shared by every client and stops further attempts.
 */
package com.sohu.sohuvideo.sdk.android.download;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;
import com.sohu.sohuvideo.sdk.android.download.model.ProgressResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LiteDownloadEngine {
    private static final String TAG = "LiteDownloadEngine";
    public static final int BUFFER_SIZE = 8192;
    private static String CREATE_VIDEO_URL = "http://my.video.example/";
    /**
     * Shared by all downloads and volatile, so a value set on another thread is seen by the retry
     * loop. It stays set until it is reset with false.
     */
    private static volatile boolean interrupt = false;

    public static void downloadFile(LiteDownloadRequest request, File output, ILiteDownloadListener listener) {

        long time1 = System.currentTimeMillis();

        Retrofit retrofit = createRetrofitRequest(CREATE_VIDEO_URL, request, listener);
        LiteDownloadService liteDownloadService = retrofit.create(LiteDownloadService.class);
        Call<ResponseBody> responseBodyCall = liteDownloadService.createConnection(request.getUrl());

        ResponseBody response = null;
        try {
            // execute() blocks the calling thread. Retrofit's body() is null for a non-2xx
            // response, so a bad status after all attempts is reported below as a connect error,
            // just like a thrown exception.
            response = responseBodyCall.execute().body();
        } catch (Exception | Error e) {
            LogUtils.e(e);
        }

        long time2 = System.currentTimeMillis();

        LogUtils.d(TAG, "download spend time : " + (time2 - time1));

        if (null == response) {
            callbackFail(listener, request, LiteDownloadError.LITE_DOWNLOAD_ERROR_CONNECT);
        } else {
            // The boolean result is ignored, because downloadAndWrite reports its own outcome to
            // the listener.
            downloadAndWrite(request, response, output, listener);
            long time3 = System.currentTimeMillis();
            LogUtils.d(TAG, "save spend time : " + (time3 - time2));
        }
    }

    /**
     * Returns true only after the whole stream has been copied. Each failure path calls
     * onDownloadFailed and then returns false from the end of the method.
     */
    private static boolean downloadAndWrite(LiteDownloadRequest request, ResponseBody response,
            File output, ILiteDownloadListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            // contentLength() is -1 when the length is unknown, and that value is passed to the
            // listener unchanged.
            long totalBytes = response.contentLength();
            long totalCompleteBytes = 0;
            is = response.byteStream();
            // Any existing file is removed first, so the output never keeps bytes from an earlier
            // run. A failed delete or create is reported as a file error.
            if (output.exists() && !output.delete()) {
                LogUtils.d(TAG, "fail because file delete fail");
                callbackFail(listener, request, LiteDownloadError.LITE_DOWNLOAD_ERROR_FILE);
            } else if (!FileUtils.createFile(output)) {
                LogUtils.d(TAG, "fail because file create fail");
                callbackFail(listener, request, LiteDownloadError.LITE_DOWNLOAD_ERROR_FILE);
            } else {
                os = new FileOutputStream(output);
                while (true) {
                    int len = is.read(buf);
                    if (len == -1) {
                        break;
                    }
                    if (null != listener) {
                        // Reports the count before this chunk is added. For a 20000-byte body read
                        // in full 8192-byte chunks, the calls carry 0, 8192 and 16384, and then
                        // onDownloadComplete receives totalBytes.
                        listener.onDownloadProgress(request, totalCompleteBytes, totalBytes);
                    }
                    os.write(buf, 0, len);
                    totalCompleteBytes += len;
                }
                LogUtils.d(TAG, "save file : " + totalCompleteBytes + " of " + totalBytes);

                if (null != listener) {
                    listener.onDownloadComplete(request, totalBytes);
                }
                os.flush();
                return true;
            }
        } catch (Exception e) {
            // An exception from reading, writing or a listener call inside the try block is
            // reported as a read error.
            callbackFail(listener, request, LiteDownloadError.LITE_DOWNLOAD_ERROR_READ);
            LogUtils.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (null != is) {
                    is.close();
                }

                if (null != os) {
                    os.close();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
        }
        return false;
    }

    /**
     * A null listener is allowed, so callers may pass none.
     */
    private static void callbackFail(ILiteDownloadListener listener, LiteDownloadRequest request,
            LiteDownloadError error) {
        if (null != listener) {
            listener.onDownloadFailed(request, error);
        }
    }

    /**
     * Each call builds its own OkHttpClient, and request and callback are captured by the progress
     * interceptor, so each instance serves one download. If baseUrl is blank, no base URL is set
     * and Retrofit's build() throws IllegalStateException.
     */
    public static Retrofit createRetrofitRequest(String baseUrl,
            final LiteDownloadRequest request, final ILiteDownloadListener callback) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Logs only in debug mode. A multipart message is printed line by line up
                        // to and including the first Content-Length line, and a placeholder
                        // replaces the rest so file data stays out of the log.
                        if (LogUtils.isDebug()) {
                            try {
                                if (message.contains("Content-Type: multipart/form-data")) {
                                    StringReader stringReader = new StringReader(message);
                                    BufferedReader bufferedReader = new BufferedReader(stringReader);
                                    String line;
                                    while ((line = bufferedReader.readLine()) != null) {
                                        LogUtils.d(TAG, line);
                                        if (line.contains("Content-Length")) {
                                            LogUtils.d(TAG, "省略文件内容...");
                                            break;
                                        }
                                    }
                                } else {
                                    LogUtils.d(TAG, message);
                                }
                            } catch (Exception | Error e) {
                                LogUtils.e(TAG, e.getMessage(), e);
                            }
                        }
                    }
                });

        // Makes at most three attempts. An IOException on an attempt is logged and the request is
        // retried. If the last attempt made throws, or interrupt was already set, null is returned
        // instead of a response.
        Interceptor retryInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = null;
                boolean responseOK = false;
                int tryCount = 0;

                // tryCount rises in the finally block whether the attempt returned or threw.
                while (!responseOK && tryCount < 3 && !interrupt) {
                    try {
                        // Closes the previous unsuccessful response before retrying so that its
                        // connection is released.
                        if (response != null) {
                            response.close();
                            response = null;
                        }
                        response = chain.proceed(request);
                        // A non-2xx status also triggers a retry. After three such attempts, for
                        // example 500, 500, 500, the third 500 response is returned as it is.
                        responseOK = response.isSuccessful();
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        LogUtils.d(TAG, "Request is not successful - " + tryCount);
                    } finally {
                        tryCount++;
                    }
                }
                return response;
            }
        };

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor progressInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Wraps each attempt's body, so bytes read through the returned response drive the
                // listener's progress.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(request, originalResponse.body(), callback))
                        .build();
            }
        };

        // Application interceptors run in the order they were added. The logger sees the result
        // after all retries, and the progress wrapping runs inside each attempt.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging).addInterceptor(retryInterceptor).addInterceptor(progressInterceptor).build();

        Retrofit.Builder builder = new Retrofit.Builder();
        if (StringUtils.isNotBlank(baseUrl)) {
            builder.baseUrl(baseUrl);
        }
        return builder.client(client).build();
    }

    /**
     * Affects every client built here, including downloads already retrying on other threads.
     */
    public static void setInterrupt(boolean interrupt) {
        LiteDownloadEngine.interrupt = interrupt;
    }
}
