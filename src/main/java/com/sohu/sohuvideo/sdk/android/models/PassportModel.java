package com.sohu.sohuvideo.sdk.android.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * The passport account and the session token the passport login returns.
 */
public class PassportModel {

    private String passport;
    private String appSessionToken;

    /**
     * Usable only with both the passport and the session token.
     */
    public static boolean checkPassportData(PassportModel model) {
        return model != null && StringUtils.isNotBlank(model.getPassport())
                && StringUtils.isNotBlank(model.getAppSessionToken());
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAppSessionToken() {
        return appSessionToken;
    }

    public void setAppSessionToken(String appSessionToken) {
        this.appSessionToken = appSessionToken;
    }

    @Override
    public String toString() {
        return "PassportModel{passport='" + passport + "'}";
    }
}
