/*
 * Holds one traffic sample (a key, byte length, category, timestamp and count). It can be rebuilt
 * from a database row whose column names match those RecordConverter writes and the traffic table
 * defines.
 */
package com.sohu.trafficstatistics.model;

import android.database.Cursor;

import com.android.sohu.sdk.common.toolbox.CursorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficRecord {
	private String key;
	private long dataLength;
	private TrafficDataType dataType;
	/**
	 * Epoch milliseconds; recordImage and recordData stamp it from System.currentTimeMillis().
	 */
	private long recordTime;
	/**
	 * A newly built record counts as a single occurrence until a row or setter says otherwise.
	 */
	private int recordCount = 1;

	public TrafficRecord() {
		super();
	}

	public TrafficRecord(String key, long dataLength) {
		super();
		this.key = key;
		this.dataLength = dataLength;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getDataLength() {
		return dataLength;
	}

	public void setDataLength(long dataLength) {
		this.dataLength = dataLength;
	}

	public TrafficDataType getDataType() {
		return dataType;
	}

	public void setDataType(TrafficDataType dataType) {
		this.dataType = dataType;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			TrafficRecord r2 = (TrafficRecord) o;
			boolean isEquals = false;
			if (key != null && key.equals(r2.getKey())) {
				isEquals = true;
			} else {
				isEquals = super.equals(o);
			}
			return isEquals;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The pattern keeps milliseconds after a colon, and fields are joined by four tabs in the
		// order time, key, length, count.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date date = new Date(recordTime);
		sb.append(sdf.format(date)).append("\t\t\t\t").append(key).append("\t\t\t\t").append(dataLength)
				.append("\t\t\t\t").append(recordCount);
		return sb.toString();
	}

	/**
	 * The cursor must already sit on a row; an unknown data_type code leaves the type null.
	 */
	public static TrafficRecord fromCursor(Cursor c) {
		TrafficRecord record = new TrafficRecord();
		record.setKey(CursorUtils.getString(c, "key"));
		record.setDataType(TrafficDataType.valueOf(CursorUtils.getInt(c, "data_type")));
		record.setDataLength(CursorUtils.getLong(c, "data_length"));
		record.setRecordTime(CursorUtils.getLong(c, "record_time"));
		record.setRecordCount(CursorUtils.getInt(c, "record_count"));
		return record;
	}
}
