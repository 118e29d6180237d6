/*
 * Contract for exporting recorded traffic for a query; export reports whether it succeeded.
 */
package com.sohu.trafficstatistics;

import com.sohu.trafficstatistics.model.TrafficQuery;

public interface FlowExporter {

    boolean export(TrafficQuery query);
}
