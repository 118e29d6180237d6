/*
 * Sets the lifecycle event receiver and switches delivery on or off; in RLLifeTimeReport,
 * switching it on flushes buffered events.
 */
package com.sohu.jch.rloudsdk.roomclient;

interface RLifeTimeReporter {
    void setEvent(RLLifeTimeReport.RLLifeTimeEvent event);
    void setReportAble(boolean reportAble);
}
