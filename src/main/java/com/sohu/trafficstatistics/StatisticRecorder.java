/*
 * Single entry point through which traffic records are handed to a strategy for counting.
 */
package com.sohu.trafficstatistics;

import com.sohu.trafficstatistics.model.TrafficRecord;

/**
 * 流量记录接口
 */
public interface StatisticRecorder {

    void record(TrafficRecord trafficRecord);
}
