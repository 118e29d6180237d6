/*
 * Response wrapper whose data field holds the H5Model set of page URLs.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * 返回H5地址相关数据
 */
public class H5DataModel extends AbstractBaseModel {

	private H5Model data;

	public H5Model getData() {
		return data;
	}

	public void setData(H5Model data) {
		this.data = data;
	}
	
}
