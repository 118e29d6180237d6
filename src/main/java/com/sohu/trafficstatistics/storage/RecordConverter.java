/*
 * Flattens a TrafficRecord into ContentValues keyed by the traffic table's column names, ready for
 * StatisticDBHandler.insert2 or update2.
 */
package com.sohu.trafficstatistics.storage;

import android.content.ContentValues;

import com.sohu.trafficstatistics.model.TrafficRecord;

public class RecordConverter {
	/**
	 * The record's type must be set, because its integer code is read directly; _id is not filled.
	 */
	public static ContentValues toContentValues(TrafficRecord record) {
		ContentValues values = new ContentValues();
		values.put("key", record.getKey());
		values.put("data_length", record.getDataLength());
		values.put("data_type", record.getDataType().getValue());
		values.put("record_time", record.getRecordTime());
		values.put("record_count", record.getRecordCount());
		return values;
	}
}
