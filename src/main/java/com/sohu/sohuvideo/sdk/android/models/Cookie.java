/*
 * Holds three passport cookie strings and a jumpCenter flag as plain bean properties; CookieData
 * carries one as its data. Nothing here checks or combines the values, and jumpCenter stays false
 * until set.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * Passport cookie values a WebView sets so its pages see the logged-in user.
 */
public class Cookie {

    private String ppinf;
    private String pprdig;
    private String ppsmu;
    private boolean jumpCenter;

    public String getPpinf() {
        return ppinf;
    }

    public void setPpinf(String ppinf) {
        this.ppinf = ppinf;
    }

    public String getPprdig() {
        return pprdig;
    }

    public void setPprdig(String pprdig) {
        this.pprdig = pprdig;
    }

    public String getPpsmu() {
        return ppsmu;
    }

    public void setPpsmu(String ppsmu) {
        this.ppsmu = ppsmu;
    }

    public boolean isJumpCenter() {
        return jumpCenter;
    }

    public void setJumpCenter(boolean jumpCenter) {
        this.jumpCenter = jumpCenter;
    }
}
