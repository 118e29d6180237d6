// Stand-in for the Xiaomi OAuth SDK's XiaomiOAuthResults: token, expiry and MAC key of a grant.
package com.xiaomi.account.openauth;

/**
 * Holds four grant values fixed at construction; hasError is always false in this stub, unlike the
 * SDK, which reports failed grants.
 */
public class XiaomiOAuthResults {

    private final String accessToken;
    private final String expiresIn;
    private final String macKey;
    private final String macAlgorithm;

    XiaomiOAuthResults(String accessToken, String expiresIn, String macKey, String macAlgorithm) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
    }

    public boolean hasError() {
        return false;
    }

    public String getErrorMessage() {
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }
}
