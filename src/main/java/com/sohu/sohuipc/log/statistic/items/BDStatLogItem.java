/*
 * Builds the bd statistics record. The constructor takes partner and sim, fillGlobleAppParams
 * fills the device fields, and buildParams adds nine keys after the base map from BDLogItem. Its
 * fillGlobleAppParams does not call the parent version and uses its own list instead. That list
 * leaves partner at the constructor's value rather than the device partner number. It also adds
 * device id, model, manufacturer and mnc. Records are flagged for heartbeat sending and for
 * sending a tkey, and the production and test URLs differ.
 */
package com.sohu.sohuipc.log.statistic.items;

import android.content.Context;

import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.Map;

public class BDStatLogItem extends BDLogItem {

    private static final long serialVersionUID = 3871630797243577775L;
    protected String olduid = "";
    /**
     * gentype, resolution, nettype and netname are never filled by fillGlobleAppParams, so they go
     * out as empty strings unless a caller sets them.
     */
    protected String gentype = "";
    protected String pid = "";
    protected String unittype = "";
    protected String resolution = "";
    protected String sim = "";
    protected String mfo = "";
    protected String mTkey = "";
    protected String mnc = "";

    public String getmTkey() {
        return mTkey;
    }

    public void setmTkey(String mTkey) {
        this.mTkey = mTkey;
    }

    public void setOlduid(String olduid) {
        this.olduid = olduid;
    }

    public String getOlduid() {
        return olduid;
    }

    public void setGentype(String gentype) {
        this.gentype = gentype;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getGentype() {
        return gentype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getSim() {
        return sim;
    }

    public void setMfo(String mfo) {
        this.mfo = mfo;
    }

    public String getMfo() {
        return mfo;
    }

    /**
     * Partner is set only here; fillGlobleAppParams never calls setPartner, so the value given to
     * the constructor is the one sent.
     */
    public BDStatLogItem(String partner, String sim) {
        this.partner = partner;
        this.sim = sim;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }

    @Override
    public void fillGlobleAppParams(Context context) {
        // No super call, so this list is the full fill; uid is set last, and pid, unittype, mfo
        // and mnc come from the device helpers.
        setPoid(DeviceConstants.getPoid());
        setPlat(DeviceConstants.getPlatform());
        setSver(DeviceConstants.getAppVersion(context));
        setSysver(DeviceConstants.getSystemVersion());
        setApi_key(DeviceConstants.getApiKey());
        setPid(DeviceConstants.getIMEI(context));
        setUnittype(DeviceConstants.getDeviceModel());
        setMfo(DeviceConstants.getManufacturer());
        // mnc and uid are looked up with the application context from the singleton; the other
        // context-dependent values use the context passed in.
        setMnc(DeviceConstants.getMnc(SohuIPCApplication.getInstance().getApplicationContext()));
        setUid(UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
    }

    @Override
    public Map<String, String> buildParams() {
        // Map order ends up as the seven base keys uid through sysver, then these nine from sim to
        // mnc.
        Map<String, String> params = super.buildParams();

        params.put("sim", getSim());
        params.put("gentype", getGentype());
        params.put("nettype", getNettype());
        params.put("netname", getNetname());
        params.put("pid", getPid());
        params.put("unittype", getUnittype());
        params.put("resolution", getResolution());
        params.put("mfo", getMfo());
        params.put("mnc", getMnc());

        return params;
    }


    @Override
    protected String buildFormalUrl() {
        return "http://bd.stats.example/mobile_stat/stat/bdstat.json?";
    }

    @Override
    protected String buildTestUrl() {
        return "http://stat.stats.example/stat/bdstat.json?";
    }

    @Override
    public boolean needSendTKey() {
        return true;
    }
}
