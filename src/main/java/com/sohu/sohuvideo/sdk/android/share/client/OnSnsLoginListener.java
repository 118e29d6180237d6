package com.sohu.sohuvideo.sdk.android.share.client;

/**
 * Progress and outcome of a login through a third-party account.
 */
public interface OnSnsLoginListener {

    /**
     * @param expiresIn seconds the token stays valid
     * @param unionId may be null where the platform has none
     */
    void onLoginSuccess(String nickname, String openId, long expiresIn, String accessToken,
            String headPicUrl, String unionId);

    void onLoginFailed(String message);

    /**
     * Authorized; the nickname is being fetched.
     */
    void onFetchingUsernick();
}
