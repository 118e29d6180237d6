/*
 * Maps the three traffic categories to fixed integer codes, which RecordConverter writes to the
 * data_type column and valueOf turns back into constants when rows are read.
 */
package com.sohu.trafficstatistics.model;

public enum TrafficDataType {

	DATA_TYPE_IMAGE(0), DATA_TYPE_DATA(1), DATA_TYPE_DOWNLOAD(2);

	private final int value;

	public int getValue() {
		return value;
	}

	private TrafficDataType(int value) {
		this.value = value;
	}

	/**
	 * Any code other than 0, 1 or 2 yields null, so a record read from a stored row can carry a
	 * null type.
	 */
	public static TrafficDataType valueOf(int value) { // parsing method
		TrafficDataType v = null;
		switch (value) {
		case 0:
			v = DATA_TYPE_IMAGE;
			break;
		case 1:
			v = DATA_TYPE_DATA;
			break;
		case 2:
			v = DATA_TYPE_DOWNLOAD;
		default:
			break;
		}
		return v;
	}
}
