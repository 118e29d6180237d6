/*
 * Carries four floats across Android process or component boundaries through Parcelable. The
 * constructor that takes a Parcel and writeToParcel must handle the fields in the same order, x,
 * y, w, h, because a Parcel is read back by position and not by name.
 */
package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能框测携带数据
 */
public class DetectZoneModel implements Parcelable {

	private float detect_x;
	private float detect_y;
	private float detect_w;
	private float detect_h;

	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor, and allocate
	 * typed arrays for lists of this model.
	 */
	public static final Creator<DetectZoneModel> CREATOR = new Creator<DetectZoneModel>() {
		@Override
		public DetectZoneModel[] newArray(int size) {
			return new DetectZoneModel[size];
		}
		
		@Override
		public DetectZoneModel createFromParcel(Parcel source) {
			return new DetectZoneModel(source);
		}
	};

	/**
	 * Reads the four floats in exactly the order writeToParcel wrote them, so adding or reordering
	 * a field means changing both methods together.
	 */
	public DetectZoneModel(Parcel in) {
		this.detect_x = in.readFloat();
		this.detect_y = in.readFloat();
		this.detect_w = in.readFloat();
		this.detect_h = in.readFloat();
	}

	public DetectZoneModel() {
	}

	public float getDetect_x() {
		return detect_x;
	}

	public void setDetect_x(float detect_x) {
		this.detect_x = detect_x;
	}

	public float getDetect_y() {
		return detect_y;
	}

	public void setDetect_y(float detect_y) {
		this.detect_y = detect_y;
	}

	public float getDetect_w() {
		return detect_w;
	}

	public void setDetect_w(float detect_w) {
		this.detect_w = detect_w;
	}

	public float getDetect_h() {
		return detect_h;
	}

	public void setDetect_h(float detect_h) {
		this.detect_h = detect_h;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only plain floats and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.detect_x);
		dest.writeFloat(this.detect_y);
		dest.writeFloat(this.detect_w);
		dest.writeFloat(this.detect_h);
	}
}
