/*
 * Represents one candidate server URL and ranks it by measured ping. As a NetPing listener,
 * pingAvgTime stores the average as speed and then notifies the optional callback. compareTo
 * orders by speed ascending, so sorting a list of addresses puts the fastest first and any address
 * still at NO_CONNECT last.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.https.NetPing;

public class NBMWSAddress implements NetPing.NetPingEvent, Comparable<NBMWSAddress>{

    private String url;
    public static final Float NO_CONNECT= Float.MAX_VALUE;
    private Float speed = NO_CONNECT;
    private String location;
    private String delay;
    private NBMWSPingCallBack callBack;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() throws Exception {

        return parseHost(url);
    }

    public void setCallBack(NBMWSPingCallBack callBack) {
        this.callBack = callBack;
    }

    private String parseHost(String url) throws Exception {

        if (url != null){

             String[] ss = url.split(":");
             if (ss != null && ss.length > 2)
                   return ss[1].substring(2);
        }
        throw new Exception(" parse host error for : " + url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Float getSpeed() {
        return speed;
    }

    @Override
    public void pingMsg(String errMsg) {

    }

    @Override
    public void pingResult(String ping) {

    }

    @Override
    public void pingAvgTime(final float ping) {

        NBMLogCat.debug("ping ip : " + url + " average time is : " + ping);
        // A ping of -1 marks a failed measurement and resets speed to NO_CONNECT, but the callback
        // still receives the raw -1.
        if (ping == -1)
            speed = NO_CONNECT;
        else
            speed = ping;

        if (callBack != null)
            callBack.onPingOver(url, ping);
    }

    @Override
    public void pingError(String line) {
        NBMLogCat.debug(line);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NBMWSAddress ipaddr = (NBMWSAddress) o;

        // Equality needs both the same url and the same speed, compared with Float.compare.
        if (Float.compare(ipaddr.speed, speed) != 0) return false;
        return url != null ? url.equals(ipaddr.url) : ipaddr.url == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        return result;
    }

    @Override
    public int compareTo(NBMWSAddress ipaddress) {
        return  this.getSpeed().compareTo(ipaddress.getSpeed());
    }

    public interface NBMWSPingCallBack{

        void  onPingOver(String ip, float ping);
    }
}
