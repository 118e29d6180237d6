/*
 * Builds one log request aimed at the chase/device/add path. It takes the ordered parameter map
 * from BDLogItem and adds passport, ts and verify to it. Before sending, it fills the shared
 * device fields and a start time. Callers supply the passport to the constructor and set ts and
 * verify themselves. The record is flagged for heartbeat sending, and it returns a production URL
 * and a test URL.
 */
package com.sohu.sohuipc.log.statistic.items;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * 用户关注日志类
 *
 */
public class AttentionLogItem extends BDLogItem {

	private static final long serialVersionUID = -3425580033552602570L;
	
    /**
     * Neither ts nor verify is filled by fillGlobleAppParams, so each goes out as an empty string
     * unless a caller sets it first.
     */
    protected String ts = "";			//timestamp
	protected String verify = ""; 		// 校验串
	protected String startTime = "";	//startTime(该ipc开始被关注时间)
	protected String passport = ""; 	//用户账号信息

    public String getTs() {
		return ts;
	}


	public void setTs(String ts) {
		this.ts = ts;
	}


	public String getVerify() {
		return verify;
	}


	public void setVerify(String verify) {
		this.verify = verify;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	/**
	 * 构造方法,用户关注日志初始化
	 */
	public AttentionLogItem(String passport) {
		this.passport = passport;
	}
	

	@Override
	public Map<String, String> buildParams() {
		// The base map is a LinkedHashMap, so these three keys iterate after uid, api_key, poid,
		// plat, sver, partner and sysver.
		Map<String, String> params = super.buildParams();
		
		params.put("passport", getPassport());
		params.put("ts", getTs());
		params.put("verify", getVerify());
		
		return params;
	}
 
	public String getPassport() {
		return passport;
	}


	public void setPassport(String passport) {
		this.passport = passport;
	}


	@Override
	public void fillGlobleAppParams(Context context) {
		super.fillGlobleAppParams(context);
		
		// Stamps current epoch milliseconds only when no start time is present, so a value set by
		// the caller is kept; an explicit empty string is overwritten.
		if (TextUtils.isEmpty(startTime)) {
        	setStartTime(String.valueOf(System.currentTimeMillis()));
		}
	}

	
	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}


	@Override
	protected String buildFormalUrl() {
		return "http://api.videoapp.example/v4/chase/device/add.json?";
	}


	@Override
	protected String buildTestUrl() {
		return "http://dev.videoapp.example/v4/chase/device/add.json?";
	}
}
