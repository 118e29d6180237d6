/*
 * Abstract base for the bd-style records: it holds the app and device identity fields shared by
 * its subclasses, copies them from the device helpers in fillGlobleAppParams, and turns them into
 * an ordered parameter map in buildParams. AttentionLogItem extends both methods by calling super
 * and then adding its own values, while BDStatLogItem replaces fillGlobleAppParams with its own
 * list. Every field defaults to an empty string, so buildParams run before any fill sends empty
 * values for all seven keys.
 */
package com.sohu.sohuipc.log.statistic.items;

import android.content.Context;

import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计类基础日志类
 *
 */
public abstract class BDLogItem extends Logable {

    private static final long serialVersionUID = -7451420278589491675L;

    protected String api_key = "";
    protected String poid = "";
    protected String plat = "";
    protected String sver = "";
    protected String partner = "";
    protected String sysver = "";
    protected String uid = "";
    /**
     * nettype and netname are neither filled nor put into the map here; of the shown subclasses
     * only BDStatLogItem adds them, and nothing shown fills them.
     */
    protected String nettype = "";
    protected String netname = "";

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getSver() {
        return sver;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSysver() {
        return sysver;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public String getNetname() {
        return netname;
    }

    public void setNetname(String netname) {
        this.netname = netname;
    }

    @Override
    public Map<String, String> buildParams() {
        // LinkedHashMap keeps insertion order, so the map iterates in this order and keys that
        // subclasses add come after these seven.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

        params.put("uid", getUid());
        params.put("api_key", getApi_key());
        params.put("poid", getPoid());
        params.put("plat", getPlat());
        params.put("sver", getSver());
        params.put("partner", getPartner());
        params.put("sysver", getSysver());

        return params;
    }

    @Override
    public void fillGlobleAppParams(Context context) {
        // The uid lookup uses the application-wide context from the singleton, while the version
        // and partner lookups use the context passed in.
        setUid(UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
        setPoid(DeviceConstants.getPoid());
        setPlat(DeviceConstants.getPlatform());
        setSver(DeviceConstants.getAppVersion(context));
        setPartner(DeviceConstants.getPartnerNo(context));
        setSysver(DeviceConstants.getSystemVersion());
        setApi_key(DeviceConstants.getApiKey());
    }
}
