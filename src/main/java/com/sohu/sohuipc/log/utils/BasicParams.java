/*
 * Serializable container for the basic parameters sent with log reports, all held as strings. It
 * has no logic of its own. BasicParamsBuilder.buildBasicParams fills every field except tKey,
 * which a caller must set separately if it is needed.
 */
package com.sohu.sohuipc.log.utils;

import java.io.Serializable;

public class BasicParams implements Serializable{
	
	/**
	 * Fixed so that instances serialized earlier can still be deserialized after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 2405504698833544999L;
	
	private String passport;//用户ID
	private String enterId;//入口id
	private String startId;//开机画面id
	private String networkType;//网络状态
	private String isNewUser;//新用户标示
	private String hasSim;//是否存在sim卡
	
	private String tKey;//t/key
	
	public String getPassport() {
		return passport;
	}
	
	public void setPassport(String passport) {
		this.passport = passport;
	}
	
	public String getEnterId() {
		return enterId;
	}
	
	public void setEnterId(String enterId) {
		this.enterId = enterId;
	}
	
	public String getStartId() {
		return startId;
	}
	
	public void setStartId(String startId) {
		this.startId = startId;
	}
	
	public String getNetworkType() {
		return networkType;
	}
	
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	
	public String getIsNewUser() {
		return isNewUser;
	}
	
	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}
	
	public String getHasSim() {
		return hasSim;
	}
	
	public void setHasSim(String hasSim) {
		this.hasSim = hasSim;
	}
	
	public String gettKey() {
		return tKey;
	}
	
	public void settKey(String tKey) {
		this.tKey = tKey;
	}
	
}
