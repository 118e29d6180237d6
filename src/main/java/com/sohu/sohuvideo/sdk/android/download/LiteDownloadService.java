package com.sohu.sohuvideo.sdk.android.download;

import okhttp3.ResponseBody;

import retrofit2.a.f;
import retrofit2.a.w;
import retrofit2.a.x;
import retrofit2.Call;

/**
 * Retrofit builds the implementation in LiteDownloadEngine, and each call passes the full file
 * URL.
 */
public interface LiteDownloadService {
    @w
    @f
    Call<ResponseBody> createConnection(@x String url);
}
