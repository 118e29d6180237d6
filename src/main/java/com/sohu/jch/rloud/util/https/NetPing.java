/*
 * Runs the system ping command against one target and passes each line of its output to a
 * NetPingEvent listener as it is read. The listener must be set before startPing, because ping
 * calls it without a null check. startPing blocks the calling thread until the command ends or is
 * stopped. stopPing clears a volatile flag that the read loop checks only after each output line,
 * and the finally block destroys the process and clears the flag.
 */
package com.sohu.jch.rloud.util.https;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetPing {

    public interface NetPingEvent {
        public abstract void pingMsg(String s);
        public abstract void pingAvgTime(float time);
        public abstract void pingResult(String s);
        public abstract void pingError(String error);
    }

    private volatile boolean pingFlag = false;

    private NetPingEvent netPingEvent = null;

    /**
     * Seconds to wait for each reply, passed as -W; count is the number of echo requests, passed
     * as -c.
     */
    private int timeout =2;

    private int count =3;

    public NetPing(int timeout,int count ){
        this.timeout = timeout;
        this.count =count;
    }
    public NetPingEvent getNetPingEvent() {
        return netPingEvent;
    }

    public void setNetPingEvent(NetPingEvent netPingEvent) {
        this.netPingEvent = netPingEvent;
    }

    public void startPing(String ip) {
        pingFlag = true;
        ping(ip);
    }

    public void stopPing() {
        pingFlag = false;
    }

    private void ping(String ip) {
        pingFlag = true;
        Process proc = null;
        try {
            // The target is passed as a single argument so it cannot add extra ping options.
            String[] pingCmd = {"ping", "-s", "100", "-c", String.valueOf(count), "-W", String.valueOf(timeout), ip};
            proc = Runtime.getRuntime().exec(pingCmd);

            InputStream input = proc.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(input);
            BufferedReader bufReader = new BufferedReader(inputReader);


            String line = "";
            while ((line = bufReader.readLine()) != null) {
                NBMLogCat.debug("ping : " + line);
                netPingEvent.pingMsg(line);
                // Only the summary line starting with rtt carries the round-trip statistics, so
                // the average is parsed from that line alone.
                if (line.startsWith("rtt")){
                    netPingEvent.pingAvgTime(getAvgTime(line));
                }
                if (!pingFlag) {
                    proc.destroy();
                    break;
                }
            }
            input.close();
            inputReader.close();
            bufReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            NBMLogCat.debug("ping error: "+e.getMessage());
            netPingEvent.pingError(e.getMessage());
        }finally {
            if (proc != null) {
                proc.destroy();
            }
            pingFlag = false;
        }

    }
    /**
     * Splits the line at = into names and values, splits each at /, and returns the value at the
     * index of avg, or -1 when the line has no single = or no avg name. For rtt min/avg/max/mdev =
     * 1.2/3.4/5.6/0.7 ms, avg is at index 1, giving 3.4.
     */
    private float getAvgTime(String line){
        float avg = -1;
        if (null!=line){
            String[] split = line.split("=");
            if (split.length==2){
                String[] name = split[0].trim().split("/");
                String[] value = split[1].trim().split("/");
                for (int i = 0; i<name.length; i++){
                    if (name[i].equals("avg")){
                        avg = Float.valueOf(value[i]);
                    }
                }
            }
        }
        return avg;
    }
}
