/*
 * Holds one recorded video segment of a device, filled from JSON through fastjson (with key
 * overrides on some fields) and passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. size, startPos and
 * isCardVideo are not parceled, so they come back as 0 or false. Two models are equal when any of
 * crid, drid or trid is non-blank on both and matches. getEndTime and isTimeInVideo treat
 * startTime as milliseconds and length as seconds.
 */
package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.List;

/**
 * 视频片段信息实体类
 */
public class VideoInfoModel implements Parcelable {
	// 设备sn
	private String sn;

	/**
	 * First of the three ids that equals() compares; a blank value here is skipped there rather
	 * than compared.
	 */
	private String crid; 
	
	// 视频片段开始时间（时间戳）
	@JSONField(name = "start_ts")
	private long startTime; 
	
	// 视频片段时长（单位：秒）
	private long length; 
	
	// 视频缩略图url
	@JSONField(name = "preview_image")
	private String imageUrl;
	
	private String drid; 
	
	// 视频播放url
	private String url;

	// 云相机名称
	private String cameraName;
	
	private String trid;

	// 日期
	private String date;
	
	private int trecord_status;
	
	// 权限
	private int permission;   

	/**
	 * Written with writeStringList, so a null list comes back as null after a parcel round trip,
	 * not as an empty list.
	 */
	private List<String> result; 
	
	/**
	 * Not written to the parcel, so a copy made through CREATOR always has false here; size and
	 * startPos likewise come back as 0.
	 */
	private boolean isCardVideo;
	
	// 视频大小
	private long size;
	// 视频包开始位置
	private long startPos;
	
	@JSONField(name = "drm_encrypted")
	private boolean isUserDrm;
	
	@JSONField(name = "package_args")
	private String pkgArgs;

	public VideoInfoModel() {
	}
	
	/**
	 * Every read must match the type and position of the matching write in writeToParcel; swapping
	 * two lines shifts all later fields or misreads a long as strings.
	 */
	public VideoInfoModel(Parcel in) {
		sn = in.readString();
		crid = in.readString();
		drid = in.readString();
		trid = in.readString();
		startTime = in.readLong();
		length = in.readLong();
		imageUrl = in.readString();
		url = in.readString();
		cameraName = in.readString();
		permission = in.readInt();
		date = in.readString();
		trecord_status = in.readInt();
		result = in.createStringArrayList();
		// The boolean travels as an int, 1 for true and 0 for false, so any non-zero value reads
		// as true.
		isUserDrm = in.readInt() != 0;
		pkgArgs = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format shared with the Parcel constructor; add new fields at the
		// same position in both.
		dest.writeString(sn);
		dest.writeString(crid);
		dest.writeString(drid);
		dest.writeString(trid);
		dest.writeLong(startTime);
		dest.writeLong(length);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeString(cameraName);
		dest.writeInt(permission);
		dest.writeString(date);
		dest.writeInt(trecord_status);
		dest.writeStringList(result);
		dest.writeInt(isUserDrm ? 1 : 0);
		dest.writeString(pkgArgs);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) { 
			return false;
		}

		// Lets a subclass instance compare against a plain VideoInfoModel, since both pass the
		// instanceof test; any other type returns false here, so the cast below cannot fail.
		if ((this.getClass() != o.getClass()) &&
				!((this instanceof VideoInfoModel) && (o instanceof VideoInfoModel))) {
			return false;
		}

		VideoInfoModel vo = (VideoInfoModel) o;
		// A mismatch on one id does not end the check; it falls through to the next id. For
		// example crid "a" vs "b" with drid "x" on both still returns true through drid.
		if (StringUtils.isNotBlank(this.crid) && StringUtils.isNotBlank(vo.crid)) {
			if (this.crid.equals(vo.crid)) {
				return true;
			}
		}

		if (StringUtils.isNotBlank(this.drid) && StringUtils.isNotBlank(vo.drid)) {
			if (this.drid.equals(vo.drid)) {
				return true;
			}
		}

		if (StringUtils.isNotBlank(this.trid) && StringUtils.isNotBlank(vo.trid)) {
			if (this.trid.equals(vo.trid)) {
				return true;
			}
		}

		// Reached when no id is non-blank on both sides with the same value, including when all
		// ids are blank on either object.
		return false;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCrid() {
		return crid;
	}

	public void setCrid(String crid) {
		this.crid = crid;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDrid() {
		return drid;
	}

	public void setDrid(String drid) {
		this.drid = drid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getTrid() {
		return trid;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getTrecord_status() {
		return trecord_status;
	}

	public void setTrecord_status(int trecord_status) {
		this.trecord_status = trecord_status;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public boolean isUserDrm() {
		return isUserDrm;
	}

	public void setUserDrm(boolean isUserDrm) {
		this.isUserDrm = isUserDrm;
	}

	public String getPkgArgs() {
		return pkgArgs;
	}

	public void setPkgArgs(String pkgArgs) {
		this.pkgArgs = pkgArgs;
	}

	public List<String> getResult() {
		return result;
	}

	public void setResult(List<String> result) {
		this.result = result;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isCardVideo() {
		return isCardVideo;
	}

	public void setCardVideo(boolean isCardVideo) {
		this.isCardVideo = isCardVideo;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}
	
	// 结束时间：开始时间加上时长（秒转毫秒）
	public long getEndTime() {
		// For example startTime 1,000,000 and length 60 give 1,000,000 + 60,000 = 1,060,000.
		return startTime + 1000 * length;
	}

	public boolean isTimeInVideo(long processPointTime) {
		// Half-open range: with the numbers above, 1,000,000 is inside, 1,059,999 is inside and
		// 1,060,000 is not, so back-to-back segments never both claim one instant.
		return processPointTime >= startTime && processPointTime < getEndTime();
	}
	
	/**
	 * Lets Android rebuild models, and arrays of them, from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<VideoInfoModel> CREATOR = new Creator<VideoInfoModel>() {

		@Override
		public VideoInfoModel[] newArray(int size) {
			return new VideoInfoModel[size];
		}

		@Override
		public VideoInfoModel createFromParcel(Parcel source) {
			return new VideoInfoModel(source);
		}
	};
}
