/*
 * Abstract base for the tracker-style records. It keeps client, device, network and session values
 * as strings and fills them in fillGlobleAppParams from the device helpers and an optional
 * BasicParams. buildParams then maps them to short query keys in a fixed order. The BasicParams
 * object comes in through the constructor and is read only during fillGlobleAppParams, so the
 * session values reflect its state at that moment. UserActionLogItem and VideoPlayLogItem call
 * super.buildParams and append their keys. Fields such as video id, location and auth are sent
 * only when a subclass adds them.
 */
package com.sohu.sohuipc.log.statistic.items;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.sohuipc.log.utils.BasicParams;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LogItem extends Logable {

    private static final long serialVersionUID = -7766508464112231555L;

    protected String mClientVersion = "";                                  // 客户端版本号
    protected String mOperatingSystem = "";                                  // 操作系统类型
    protected String mOperatingSystemVersion = "";                                  // 操作系统版本号
    protected String mPlatform = "";                                  // 平台
    protected String mVideoId = "";                                  // 视频id
    protected String mManufacturer = "";                                  // 生产制造商
    protected String mModel = "";                                  // 机型
    protected String mPartnerNo = "";                                  // 渠道号
    protected String mProductId = "";                                  // 产品id
    protected String mDeviceId = "";                                  // 设备id（唯一）
    protected String mNetworkType = "";                                  // 网络类型
    protected String mPassport = "";                                  // 通行证账号
    protected String mHasSim = "";                                  //是否插入sim卡
    protected String mEnterId = "";                                  // 进入值
    protected String startId = "";                                  // 每次app启动一个id
	/**
	 * Filled with current epoch milliseconds by fillGlobleAppParams only when still empty; a value
	 * set earlier is kept.
	 */
	protected String mStartTime = "";                                  // 起始时间
    protected String mExtraInfo = "";                                   // 额外的信息
    protected String mLocation = "";                                    // 位置信息
    /**
     * Stays empty until setAuthType runs, which stores the decimal text, for example
     * setAuthType(1) gives "1"; the base map does not include it, VideoPlayLogItem sends it under
     * auth.
     */
    protected String mAuth = "";                                        //是否验证成功

    /**
     * May be null; fillGlobleAppParams then skips the passport, enter id, start id, network type
     * and sim fields.
     */
    private BasicParams params;

    public void setAuthType(int auth) {
        mAuth = String.valueOf(auth);
    }

    public String getAuthType() {
        return mAuth;
    }

    /**
     * 取得版本名字
     *
     * @return version name
     */
    public String getClientVersion() {
        return mClientVersion;
    }

    public void setClientVersion(String version) {
        this.mClientVersion = version;
    }

    /**
     * 取得操作系统类型
     *
     * @return mOperatingSystem
     */
    public String getOperatingSystem() {
        return mOperatingSystem;
    }

    public void setOperatingSystem(String type) {
        this.mOperatingSystem = type;
    }

    /**
     * 取得操作系统版本号
     *
     * @return mOperatingSystemVersion
     */
    public String getOperatingSystemVersion() {
        return mOperatingSystemVersion;
    }

    public void setOperatingSystemVersion(String versionNo) {
        this.mOperatingSystemVersion = versionNo;
    }

    /**
     * 取得平台
     *
     * @return mPlatform
     */
    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    /**
     * 取得生产厂商
     *
     * @return 生产厂商
     */
    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.mManufacturer = manufacturer;
    }

    /**
     * 取得机型
     *
     * @return 机型
     */
    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    /**
     * 取得渠道号
     *
     * @return 渠道号
     */
    public String getPartnerNo() {
        return mPartnerNo;
    }

    public void setPartnerNo(String partnerNo) {
        this.mPartnerNo = partnerNo;
    }

    /**
     * 取得产品ID
     *
     * @return 产品ID
     */
    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    /**
     * 取得设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * 取得网络类型
     *
     * @return 网路类型
     */
    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String networkType) {
        this.mNetworkType = networkType;
    }

    /**
     * 取得通行证
     *
     * @return 通行证
     */
    public String getPassport() {
        return mPassport;
    }

    public void setPassport(String passport) {
        this.mPassport = passport;
    }

    /**
     * 取得是否插入sim卡
     *
     * @return 是否插入sim卡
     */
    public String getHasSim() {
        return mHasSim;
    }

    public void setHasSim(String hasSim) {
        this.mHasSim = hasSim;
    }

    /**
     * 取得进入值
     *
     * @return 进入值
     */
    public String getEnterId() {
        return mEnterId;
    }

    public void setEnterId(String enterId) {
        this.mEnterId = enterId;
    }
    
    /**
     * 取得每次app启动的id
     *
     * @return 启动id
     */
    public String getStartId() {
    	return startId;
    }
    
    public void setStartId(String startId) {
    	this.startId = startId;
    }

    /**
     * 取得位置信息
     *
     * @return 位置信息
     */
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    /**
     * 取得起始时间
     *
     * @return 起始时间
     */
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    /**
     * 取得额外信息
     *
     * @return 额外信息
     */
    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    /**
     * Accepts null; the only effect is that fillGlobleAppParams skips the BasicParams copy.
     */
    public LogItem(BasicParams params) {
        this.params = params;
    }

    @Override
    public Map<String, String> buildParams() {
        // Field names and query keys differ, so read this table when adding keys: device id goes
        // out as uid, model as mfov, extra info as memo, partner number as channelid, start time
        // as time.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // mDeviceId is filled from UidTools in fillGlobleAppParams, so this uid matches the one
        // BDLogItem sends.
        map.put("uid", getDeviceId());
        map.put("mtype", getPlatform());
        map.put("mfov", getModel());
        // Extra info is never filled here; memo is empty unless a caller sets it.
        map.put("memo", getExtraInfo());
        map.put("passport", getPassport());
        map.put("cv", getClientVersion());
        map.put("mos", getOperatingSystem());
        map.put("mosv", getOperatingSystemVersion());
        map.put("pro", getProductId());
        map.put("mfo", getManufacturer());
        map.put("webtype", getNetworkType());
		map.put("time", getStartTime()); 
		map.put("channelid", getPartnerNo());
		map.put("sim", getHasSim());
		map.put("enterid", getEnterId());
		map.put("startid", getStartId());

        return map;
    }

	@Override
	public void fillGlobleAppParams(Context context) {
		setClientVersion(DeviceConstants.getAppVersion(context));
        // Written as the fixed string "2" on every fill, not read from the device.
        setOperatingSystem("2");
        setOperatingSystemVersion(DeviceConstants.getSystemVersion());
        setPlatform(DeviceConstants.getPlatform());
        setManufacturer(DeviceConstants.getManufacturer());
        setModel(DeviceConstants.getDeviceModel());
        setPartnerNo(DeviceConstants.getPartnerNo(context));
        // Product id takes the poid value, the same source BDLogItem uses for its poid key.
        setProductId(DeviceConstants.getPoid());
        // Uses the application context from the singleton, not the context argument, unlike the
        // version and partner lookups above.
        setDeviceId(UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
        
        // Without BasicParams these five keep whatever they held before, which is an empty string
        // unless a setter ran, and go out that way.
        if (params != null) {
            setPassport(params.getPassport());
            setEnterId(params.getEnterId());
            setStartId(params.getStartId());
            setNetworkType(params.getNetworkType());
            setHasSim(params.getHasSim());
        }
        
        // Placed after the other fills so any start time set beforehand wins. For example, a
        // record filled at 1500 ms gets "1500", and a second fill at 2000 ms leaves "1500" because
        // the field is no longer empty.
        if (TextUtils.isEmpty(mStartTime)) {
        	setStartTime(String.valueOf(System.currentTimeMillis()));
		}
	}
}
