/*
 * Callback that receives the outcome of one share as a ShareResponse.
 */
package com.sohu.sohuvideo.sdk.android.share;

import com.sohu.sohuvideo.sdk.android.models.ShareResponse;

public interface ShareResultListener {
    void onShareResponse(ShareResponse shareResponse);
}
