package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URLEncoder;

public class ActionProtocol implements Parcelable {
	public static final int INNER_BLOWSER = 2;//app内打开网页

	private long sid;//专辑id
	private int urlFlag;//跳转url flag
	private int action;//跳转动作
	private long cid;//视频专区id
	private long vid;//进入播放页传vid
	private String url;//路由
	private String cateCode;// 视频类别ID
	private String live_id;//直播id
	private int site;

	public ActionProtocol() {
	}

	/**
	 * Reads must follow writeToParcel exactly: long, int, int, long, long, three strings, int.
	 * Reordering either side corrupts every later field.
	 */
	public ActionProtocol(Parcel in) {
		sid = in.readLong();
		urlFlag = in.readInt();
		action =in.readInt();
		cid = in.readLong();
		vid = in.readLong();
		url = in.readString();
		cateCode = in.readString();
		live_id = in.readString();
		site = in.readInt();
	}

	/**
	 * Flatten this object in to a Parcel.
	 *
	 * @param dest  The Parcel in which the object should be written.
	 * @param flags Additional flags about how the object should be written.
	 *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep in step with the Parcel constructor; a new field must go at the same position in
		// both.
		dest.writeLong(sid);
		dest.writeInt(urlFlag);
		dest.writeInt(action);
		dest.writeLong(cid);
		dest.writeLong(vid);
		dest.writeString(url);
		dest.writeString(cateCode);
		dest.writeString(live_id);
		dest.writeInt(site);
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation.
	 *
	 * @return a bitmask indicating the set of special object types marshaled
	 * by the Parcelable.
	 */
	@Override
	public int describeContents() {
		// 0: no file descriptors are carried.
		return 0;
	}

	public static final Parcelable.Creator<ActionProtocol> CREATOR = new Parcelable.Creator<ActionProtocol>() {
		public ActionProtocol createFromParcel(Parcel in) {
			return new ActionProtocol(in);
		}

		public ActionProtocol[] newArray(int size) {
			return new ActionProtocol[size];
		}
	};

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public int getUrlFlag() {
		return urlFlag;
	}

	public void setUrlFlag(int urlFlag) {
		this.urlFlag = urlFlag;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * 视频专区id
	 */
	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	/**
	 * 进入播放页传vid
	 */
	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCateCode() {
		return cateCode;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public String getActionUrl() {
		String actionStr = String.valueOf(getAction());
		String baseUrl = "sva://action.cmd?action=" + actionStr;

		// URLEncoder.encode throws NullPointerException on null, so url must be set before
		// calling; the one-argument form uses the platform default charset.
		if (actionStr.contains(".")) {
			baseUrl += "&urls=" + URLEncoder.encode(getUrl());
		} else {
			baseUrl += "&url=" + URLEncoder.encode(getUrl());
		}

		StringBuffer actionUrl = new StringBuffer(baseUrl);
		// Null or empty cateCode and live_id go out as empty values, not "null"; numeric fields
		// are always appended, zero included.
		actionUrl.append("&sid=").append(getSid())
				.append("&vid=").append(getVid())
				.append("&cid=").append(getCid())
				.append("&cateCode=").append(TextUtils.isEmpty(getCateCode()) ? "" : getCateCode())
				.append("&live_id=").append(TextUtils.isEmpty(getLive_id()) ? "" : getLive_id())
				.append("&site=").append(getSite())
				.append("&urlFlag=").append(getUrlFlag());

		return actionUrl.toString();
	}
}
