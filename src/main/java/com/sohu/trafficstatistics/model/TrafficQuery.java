/*
 * Has no state; an instance is only passed through submitRecord to the exporter.
 */
package com.sohu.trafficstatistics.model;

public class TrafficQuery {
}
