/*
 * Flattens one WebRTC statistics snapshot, an array of StatsReport, into a single NBMStatsReport
 * holding one audio, one video and one transport object. Each report is handled by its type. The
 * active googCandidatePair and VideoBwe reports both fill the shared transport object. Each ssrc
 * report that has moved bytes is copied into the audio or video holder, chosen by its mediaType,
 * and other report types are ignored. All three holders are always created and attached, so an
 * empty array gives nulls and zeros rather than null parts.
 */
package com.sohu.jch.rloudsdk.webrtcpeer.been;

import org.webrtc.StatsReport;

public class NBMParseReport {
    /**
     * Walks the array once, in order. Only values that are present are written, and reports of one
     * media kind share a holder, so later reports overwrite fields while missing ones keep earlier
     * values. For example, a first audio report with bytesSent 500 and a second with only
     * bytesReceived 800 leave both set. A null array throws NullPointerException, and a numeric
     * stat that does not parse throws NumberFormatException out of this method.
     */
    public static NBMStatsReport parsReport(StatsReport[] reports){
        NBMStatsReport retRep = new NBMStatsReport();
        NBMStatsReport.NBMStatsMedia audio = new NBMStatsReport.NBMStatsMedia();
        NBMStatsReport.NBMStatsMedia video = new NBMStatsReport.NBMStatsMedia();
        NBMStatsReport.NBMStatsTransport transport = new NBMStatsReport.NBMStatsTransport();

        // Both flags are scratch state reused across reports. Each branch that reads them resets
        // them first, so their starting values never matter.
        boolean isAudio = true;
        boolean bVal = true;
        for(StatsReport statsRes:reports){
            if("googCandidatePair".equals(statsRes.type)){
                // only the active candidate pair is reported
                bVal = false;
                // A pair counts as active only if it has a googActiveConnection value equal to
                // "true" ignoring case; a pair without that value is skipped.
                for(StatsReport.Value value:statsRes.values){
                    if("googActiveConnection".equals(value.name)){
                        if(value.value.equalsIgnoreCase("true")){
                            bVal = true;
                            break;
                        }
                    }
                }
                if(!bVal){
                    continue;
                }

                // If more than one pair were active, the last one's addresses, counters and RTT
                // would remain on the transport.
                for(StatsReport.Value value:statsRes.values){
                    switch (value.name){
                        case "googLocalAddress":
                            transport.setLocalAddress(value.value);
                            break;
                        case "googRemoteAddress":
                            transport.setRemoteAddress(value.value);
                            break;
                        case "googTransportType":
                            transport.setProtocol(value.value);
                            break;
                        case "bytesSent":
                            transport.setBytesSent(Long.valueOf(value.value));
                            break;
                        case "bytesReceived":
                            transport.setBytesReceived(Long.valueOf(value.value));
                            break;
                        case "googRtt":
                            transport.setRTT(Long.valueOf(value.value));
                            break;
                        default:
                            break;
                    }
                }
            }
            else if("VideoBwe".equals(statsRes.type)){
                for(StatsReport.Value value:statsRes.values){
                    switch (value.name) {
                        case "googAvailableSendBandwidth":
                            transport.setAvailableSendBitrate(Long.valueOf(value.value));
                            break;
                        case "googTransmitBitrate":
                            transport.setTransmitBitrate(Long.valueOf(value.value));
                            break;
                        case "googAvailableReceiveBandwidth":
                            transport.setAvailableRecvBitrate(Long.valueOf(value.value));
                            break;
                        default:
                            break;
                    }
                }
            }
            else if("ssrc".equals(statsRes.type)){
                StatsReport.Value[] values = statsRes.values;
                bVal = false;
                // A report with no mediaType value therefore goes to the audio holder.
                isAudio = true;
                NBMStatsReport.NBMStatsMedia statsMedia;
                // skip streams that have not carried any bytes yet
                for(StatsReport.Value value:values){
                    switch (value.name){
                        case "mediaType":
                            // A mediaType of "audio" gives true; "video" gives false and routes
                            // the stream to the video holder.
                            isAudio = "audio".endsWith(value.value);
                            break;
                        case "bytesSent":
                            // A stream passes if either counter is above zero, so reporting 0 for
                            // both, or carrying neither, drops it. These counters are parsed again
                            // below when copied.
                            if(Long.parseLong(value.value)>0){
                                bVal = true;
                            }
                            break;
                        case "bytesReceived":
                            if(Long.parseLong(value.value)>0){
                                bVal = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(!bVal){
                    continue;
                }

                if(isAudio){
                    statsMedia = audio;
                }
                else{
                    statsMedia = video;
                }

                // Second pass over the same values: each recognised name is copied into the chosen
                // holder.
                for(StatsReport.Value value:statsRes.values){
                    switch (value.name){
                        case "googCodecName":
                            statsMedia.setCodec(value.value);
                            break;
                        case "ssrc":
                            statsMedia.setSsrc(Long.valueOf(value.value));
                            break;
                        case "bytesSent":
                            statsMedia.setBytesSent(Long.valueOf(value.value));
                            break;
                        case "bytesReceived":
                            statsMedia.setByteReceived(Long.valueOf(value.value));
                            break;
                        case "packetsLost":
                            statsMedia.setPacketsLost(Long.valueOf(value.value));
                            break;
                        case "packetsReceived":
                            statsMedia.setPacketsReceived(Long.valueOf(value.value));
                            break;
                        case "framesEncoded":
                            statsMedia.setFramesEncoded(Integer.valueOf(value.value));
                            break;
                        // Sent and received variants feed the same field, so the holder keeps
                        // whichever came last.
                        case "googFrameRateSent":
                        case "googFrameRateReceived":
                            statsMedia.setFrameRate(Integer.valueOf(value.value));
                            break;
                        case "googFrameWidthSent":
                        case "googFrameWidthReceived":
                            statsMedia.setWidth(Integer.valueOf(value.value));
                            break;
                        case "googFrameHeightSent":
                        case "googFrameHeightReceived":
                            statsMedia.setHeight(Integer.valueOf(value.value));
                            break;
                        case "googNacksReceived":
                            statsMedia.setNacks(Integer.valueOf(value.value));
                            break;
                        case "googPlisReceived":
                            statsMedia.setPlis(Integer.valueOf(value.value));
                            break;
                        case "googFirsReceived":
                            statsMedia.setFirs(Integer.valueOf(value.value));
                            break;
                        case "googCurrentDelayMs":
                            statsMedia.setDelay(Integer.valueOf(value.value));
                            break;
                        case "googJitterBufferMs":
                            statsMedia.setJitterBuf(Integer.valueOf(value.value));
                            break;
                        default:
                            break;
                    }
                }
            }

        }

        // lifeState is not set here, so it stays null from the no-argument constructor.
        retRep.setAudio(audio);
        retRep.setVideo(video);
        retRep.setTransport(transport);

        return retRep;
    }
}
