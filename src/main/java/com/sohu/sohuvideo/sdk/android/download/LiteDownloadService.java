/*
 * Retrofit GET taking a full URL per call; @Streaming leaves the body unbuffered.
 */
package com.sohu.sohuvideo.sdk.android.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LiteDownloadService {
    @Streaming
    @GET
    Call<ResponseBody> createConnection(@Url String url);
}
