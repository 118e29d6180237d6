/*
 * Static entry point for traffic statistics: initialize stores an application Context, and every
 * other public method checks it first. recordImage and recordData stamp a new TrafficRecord with
 * its category and the current time and hand it to a strategy from StrategyFactory. They then run
 * at most one expired-data cleanup per day, tracked in SharedPreferences. submitRecord passes a
 * query to DatabaseFlowExporter and returns its result.
 */
package com.sohu.trafficstatistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.trafficstatistics.AbsStatisticStrategy;
import com.sohu.trafficstatistics.DataStrategy;
import com.sohu.trafficstatistics.DatabaseFlowExporter;
import com.sohu.trafficstatistics.ImageStrategy;
import com.sohu.trafficstatistics.StrategyFactory;
import com.sohu.trafficstatistics.model.TrafficDataType;
import com.sohu.trafficstatistics.model.TrafficQuery;
import com.sohu.trafficstatistics.model.TrafficRecord;

public class TrafficStatisticUtil {
	private static Context appContext = null;

	/**
	 * U must invoke this method first !
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		appContext = context;
	}

	/**
	 * will record image traffic
	 * 
	 * @param key
	 *            image url etc
	 * @param length
	 *            image size
	 */
	public static void recordImage(String key, long length) {
		// The whole body is guarded, so an uninitialized util or a failing strategy is only logged
		// and the caller never sees an exception.
		try {
			checkInitialized();
			TrafficRecord record = new TrafficRecord(key, length);
			record.setDataType(TrafficDataType.DATA_TYPE_IMAGE);
			record.setRecordTime(System.currentTimeMillis());

			AbsStatisticStrategy strategy = StrategyFactory.getStrategy(ImageStrategy.class, appContext);
			if (strategy != null) {
				strategy.record(record);
			}

			// Cleanup runs after the record has been handed over, on the same strategy instance.
			cleanExpiredDataDaily(strategy);

		} catch (Exception e) {
			LogUtils.e("TrafficStatisticUtil", e);
		}
	}

	/**
	 * will record video/audio/document traffic
	 */
	public static void recordData(String key, long length) {
		try {
			checkInitialized();
			TrafficRecord record = new TrafficRecord(key, length);
			record.setDataType(TrafficDataType.DATA_TYPE_DATA);
			record.setRecordTime(System.currentTimeMillis());

			AbsStatisticStrategy strategy = StrategyFactory.getStrategy(DataStrategy.class, appContext);
			if (strategy != null) {
				strategy.record(record);
			}

			cleanExpiredDataDaily(strategy);

		} catch (Exception e) {
			LogUtils.e("TrafficStatisticUtil", e);
		}
	}

	private static void cleanExpiredDataDaily(AbsStatisticStrategy strategy) {
		SharedPreferences prefs = appContext
				.getSharedPreferences("statistics_prefences", Context.MODE_PRIVATE);
		long lastCleanTime = prefs.getLong("com.sohu.trafficstatistics.last_clean_time", 0L);
		long currentTime = System.currentTimeMillis();
		// 24 * 3600 * 1000 is 86,400,000 ms, within int range; with no stored time the default 0
		// makes the first call clean immediately.
		if (currentTime - lastCleanTime > (24 * 3600 * 1000)) {
			strategy.cleanExpireData();
			// The time is saved only after cleanExpireData returns, so a throw there keeps the old
			// time and the next record retries.
			prefs.edit().putLong("com.sohu.trafficstatistics.last_clean_time", currentTime).commit();
		}
	}

	/**
	 * exports the traffic records matching the query
	 */
	public static boolean submitRecord(TrafficQuery query) {
		// Unlike the record methods, this call is not wrapped, so calling it before initialize
		// throws the RuntimeException to the caller.
		checkInitialized();
		DatabaseFlowExporter exporter = new DatabaseFlowExporter(appContext);
		return exporter.export(query);
	}

	private static void checkInitialized() {
		if (appContext == null) {
			throw new RuntimeException("U should invoke TrafficStatisticUtil.initialize(context) first !");
		}
	}
}
