/*
 * Parcelable carrier for a camera's basic settings: serial sn, name, permission, hardCv and model,
 * so they can pass between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order. The framework rebuilds instances through CREATOR.
 */
package com.sohu.sohuipc.rtpplayer.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

public class RtpCameraSettingModel implements Parcelable {

	private String sn;
	private String cameraName;
	private int permission;
	private String hardCv;
	private String cameraModel;

	public RtpCameraSettingModel() {
	}

	/**
	 * Reads in writeToParcel's order: sn, cameraName, permission, cameraModel, then hardCv. Here
	 * cameraModel comes before hardCv, unlike the field declarations; swapping the two reads would
	 * silently exchange their values.
	 */
	public RtpCameraSettingModel(Parcel in) {
		sn = in.readString();
		cameraName = in.readString();
		permission = in.readInt();
		cameraModel = in.readString();
		hardCv = in.readString();
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getCameraModel() {
		return cameraModel;
	}

	public void setCameraModel(String cameraModel) {
		this.cameraModel = cameraModel;
	}

	public String getHardCv() {
		return hardCv;
	}

	public void setHardCv(String hardCv) {
		this.hardCv = hardCv;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor; a new field has to be appended in both
		// places at the same position.
		dest.writeString(sn);
		dest.writeString(cameraName);
		dest.writeInt(permission);
		dest.writeString(cameraModel);
		dest.writeString(hardCv);
	}

	public static final Parcelable.Creator<RtpCameraSettingModel> CREATOR = new Parcelable.Creator<RtpCameraSettingModel>() {

		@Override
		public RtpCameraSettingModel createFromParcel(Parcel source) {
			return new RtpCameraSettingModel(source);
		}

		@Override
		public RtpCameraSettingModel[] newArray(int size) {
			return new RtpCameraSettingModel[size];
		}
	};
}
