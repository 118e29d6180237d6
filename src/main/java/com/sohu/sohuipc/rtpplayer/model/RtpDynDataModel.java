/*
 * Response wrapper built on AbstractBaseModel whose data field carries one RtpDynModel, read and
 * replaced through the getter and setter.
 */
package com.sohu.sohuipc.rtpplayer.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RtpDynDataModel extends AbstractBaseModel {
	private RtpDynModel data;

	public RtpDynModel getData() {
		return data;
	}

	public void setData(RtpDynModel data) {
		this.data = data;
	}
}
