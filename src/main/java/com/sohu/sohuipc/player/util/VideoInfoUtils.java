/*
 * Helpers that turn a card recording's time blocks into playable VideoInfoModel entries for a
 * stream and answer time queries about them. createInitVideo and createCurrentVideo both find a
 * block with findBlockAt and build the RTP URL with buildStreamUrl. The initial position is one
 * hour before the last block's end, and it moves forward to a block start when it falls in a gap.
 * Other helpers pick a record id by player type, test record status codes, compare days, and match
 * times against video and motion ranges.
 */
package com.sohu.sohuipc.player.util;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.CardVideoBlock;
import com.sohu.sohuipc.player.model.CardVideoRecord;
import com.sohu.sohuipc.player.model.MotionBlock;
import com.sohu.sohuipc.player.model.enums.PlayerType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoInfoUtils {

    /**
     * Picks the record id that matches the player type: crid for cloud, trid for delay, drid for
     * abnormal. Any other type, or a null model, gives null.
     */
    public static String getRidByPlayerType(VideoInfoModel videoInfoModel, PlayerType playerType) {
        String rid = null;
        if (null != videoInfoModel) {
            switch (playerType) {
                case PLAYER_TYPE_CLOUD:
                    rid = videoInfoModel.getCrid();
                    break;
                case PLAYER_TYPE_DELAY:
                    rid = videoInfoModel.getTrid();
                    break;
                case PLAYER_TYPE_ABNORML:
                    rid = videoInfoModel.getDrid();
                    break;
            }
        }
        return rid;
    }

    /**
     * Status codes 0, 1 and 2 count as recording; a null model is not recording.
     */
    public static boolean isRecording(VideoInfoModel videoInfoModel) {
        return videoInfoModel != null && (videoInfoModel.getTrecord_status() == 0
                || videoInfoModel.getTrecord_status() == 1
                || videoInfoModel.getTrecord_status() == 2);
    }
    
    /**
     * Only status 4 counts as finished, and a null model also counts as finished, so codes such as
     * 3 are neither recording nor finished.
     */
    public static boolean isRecordFinished(VideoInfoModel videoInfoModel) {
        return videoInfoModel == null || videoInfoModel.getTrecord_status() == 4;
    }

    /**
     * Returns null when no block contains startPlayTime. Length is the offset into the block: a
     * block starting at 10000 with startPlayTime 12500 gives startTime 10000, startPos 12500 and
     * length 2500 ms.
     */
    public static VideoInfoModel createCurrentVideo(CardVideoRecord cardRecord,
                                                    String streamId,
                                                    String accessToken,
                                                    long startPlayTime) {
        VideoInfoModel tmpVideo = null;
        if (null != cardRecord && !CollectionUtils.isEmpty(cardRecord.getCardVideoBlocks())) {
            LogUtils.d("VideoInfoUtils", " createCurrentVideoFromCardRecord timeStamp " + startPlayTime);
            // seek出现在block内
            CardVideoBlock fitBlock = findBlockAt(cardRecord.getCardVideoBlocks(), startPlayTime);
            if (fitBlock != null) {
                tmpVideo = new VideoInfoModel();
                tmpVideo.setCardVideo(true);
                String videoUrl = buildStreamUrl(streamId, accessToken, startPlayTime);
                tmpVideo.setUrl(videoUrl);

                tmpVideo.setStartTime(fitBlock.getStart());
                tmpVideo.setStartPos(startPlayTime);
                tmpVideo.setLength(startPlayTime - fitBlock.getStart());// 这里单位毫秒
                LogUtils.d("VideoInfoUtils", " createCurrentVideoFromCardRecord timeStamp " + startPlayTime + " start pos " + tmpVideo.getStartPos() + " url " + tmpVideo.getUrl());
            }
        }
        return tmpVideo;
    }

    public static VideoInfoModel createInitVideo(CardVideoRecord cardRecord,
                                                 String streamId,
                                                 String accessToken) {
        VideoInfoModel initVideoInfo = null;
        if (null != cardRecord && !CollectionUtils.isEmpty(cardRecord.getCardVideoBlocks())) {
            // Playback starts one hour before the last block's end; if that time lies inside a
            // block, it is used unchanged.
            long initPosition = getInitPosition(cardRecord.getCardVideoBlocks());
            CardVideoBlock fitBlock = findBlockAt(cardRecord.getCardVideoBlocks(), initPosition);
            LogUtils.d("VideoInfoUtils", " createInitVideoFromCardRecord initPosition " + initPosition);

            // The position lies in a gap. Either the first block that starts after it wins, or the
            // block that follows a gap whose previous block ends at or before it. With blocks
            // [0,1000) and [5000,6000) and a position of 3000, block 0 ends before it and block 1
            // starts after it, so block 1 is chosen. If nothing qualifies, the last block is used.
            if (null == fitBlock) {
                List<CardVideoBlock> cardVideoBlocks = cardRecord.getCardVideoBlocks();
                for (int i = 0; i < cardVideoBlocks.size(); i++) {
                    CardVideoBlock block = cardVideoBlocks.get(i);

                    if (fitBlock == null && initPosition < block.getStart()) {
                        fitBlock = block;
                    }

                    if (fitBlock == null && i + 1 < cardVideoBlocks.size()) {
                        if (block.getEnd() <= initPosition && initPosition < cardVideoBlocks.get(i + 1).getStart()) {
                            fitBlock = cardVideoBlocks.get(i + 1);
                        }
                    }
                }

                if (null == fitBlock) {
                    int blockSize = cardRecord.getCardVideoBlocks().size();
                    fitBlock = cardRecord.getCardVideoBlocks().get(blockSize - 1);
                }

                // Moving the position to the block start makes startPos equal startTime below, so
                // the stored length is 0.
                initPosition = fitBlock.getStart();
            }

            if (fitBlock != null) {
                initVideoInfo = new VideoInfoModel();
                initVideoInfo.setCardVideo(true);
                String videoUrl = buildStreamUrl(streamId, accessToken, initPosition);
                initVideoInfo.setUrl(videoUrl);

                initVideoInfo.setStartTime(fitBlock.getStart());
                initVideoInfo.setStartPos(initPosition);
                initVideoInfo.setLength(initPosition - fitBlock.getStart());// 这里单位毫秒
                LogUtils.d("VideoInfoUtils", " createInitVideoFromCardRecord initPosition " + initPosition + " start pos " + initVideoInfo.getStartPos() + " url " + initVideoInfo.getUrl());
            }
        }
        return initVideoInfo;
    }

    /**
     * Returns the start of the first block, in list order, that begins strictly after timestamp,
     * or -1 when there is none or the record has no blocks.
     */
    public static long findNextBlockStart(CardVideoRecord cardRecord, long timestamp) {
        long nextBlockStartTime = -1L;
        if (null != cardRecord && !CollectionUtils.isEmpty(cardRecord.getCardVideoBlocks())) {
            List<CardVideoBlock> cardVideoBlocks = cardRecord.getCardVideoBlocks();
            if (CollectionUtils.isNotEmpty(cardVideoBlocks)) {
                for (int i = 0; i < cardVideoBlocks.size(); i++) {
                    CardVideoBlock block = cardVideoBlocks.get(i);
                    if (timestamp < block.getStart()) {
                        nextBlockStartTime = block.getStart();
                        break;
                    }

                    LogUtils.d("VideoInfoUtils", " findNextBlockByTimestamp block index " + i
                            + " start " + block.getStart() + " end " + block.getEnd());
                }
            }
        }
        return nextBlockStartTime;
    }

    /**
     * get cardBlock, position in range [start, end)
     *
     * @param cardVideoBlocks blocks to search
     * @param seekTo position to look up
     * @return the last block containing the position, or null
     */
    private static CardVideoBlock findBlockAt(List<CardVideoBlock> cardVideoBlocks, long seekTo) {
        CardVideoBlock fitBlock = null;
        if (CollectionUtils.isNotEmpty(cardVideoBlocks)) {
            // The loop does not stop at a match, so every block is logged and checked.
            for (int i = 0; i < cardVideoBlocks.size(); i++) {
                CardVideoBlock block = cardVideoBlocks.get(i);

                if (seekTo >= block.getStart() && seekTo < block.getEnd()) {
                    fitBlock = block;
                }

                LogUtils.d("VideoInfoUtils", "block index " + i + " start " + block.getStart() + " end " + block.getEnd());
            }
        }
        return fitBlock;
    }

    /**
     * Builds the RTP URL from the connection manager's base stream URL, with the token, streamId
     * used for both roomid and streamid, a timeout of 30000 and a cache size of 524288.
     */
    public static String buildStreamUrl(String streamId, String accessToken, long position) {
        return new StringBuilder().append(RtpConnectionManager.getInstance().getStreamUrl()).append("?")
                .append("token=").append(accessToken)
                .append("&roomid=").append(streamId)
                .append("&userid=ffmpeg_ipc")
                .append("&streamid=").append(streamId)
                .append("&timeout=").append(30000)
                .append("&cachesize=524288")
                .append("&speed=1&pos=0")
                .toString();
    }

    /**
     * Returns the last block's end minus 3600000 ms (one hour), or 0 for an empty list; a last end
     * of 7200000 gives 3600000. The last list element is taken as the most recent.
     */
    public static long getInitPosition(List<CardVideoBlock> blockList) {
        long initPosition = 0L;
        if (CollectionUtils.isNotEmpty(blockList)) {
            long recentTime = 0L;
            //find last block end time
            recentTime = blockList.get(blockList.size() - 1).getEnd();
            CardVideoBlock lastBlock = blockList.get(blockList.size() - 1);
            lastBlock.getStart();
            initPosition = recentTime - 3600000L; //一小时之前播放
        }
        return initPosition;
    }

    /**
     * 视频选择时间与所选视频日期相同
     *
     * @param time 选择的时间
     * @param videoList 视频列表
     * @return 是否同一天
     */
    public static boolean isSameDay(final long time, final List<VideoInfoModel> videoList) {
        if (CollectionUtils.isNotEmpty(videoList)) {
            VideoInfoModel first = videoList.get(0);
            VideoInfoModel last = videoList.get(videoList.size() - 1);
            // Only the first video's start date is compared with the chosen time, both formatted
            // as yyyy-MM-dd in the default time zone.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
            String dayStart = new SimpleDateFormat("yyyy-MM-dd").format(new Date(first.getStartTime()));
            return day.equals(dayStart);
        } else {
            return false;
        }
    }

    /**
     * 返回视频所处时间范围内的视频
     */
    public static VideoInfoModel findVideoAt(long time, List<VideoInfoModel> videoList) {
        VideoInfoModel target = null;
        if (CollectionUtils.isNotEmpty(videoList)) {
            // Each match overwrites the previous one, so the last video containing time is
            // returned. Every matched entry in the list gets its startPos set to the offset from
            // its start: time 65000 in a video starting at 60000 gives 5000.
            for (VideoInfoModel entry : videoList) {
                if (entry.isTimeInVideo(time)) {
                    target = entry;
                    target.setStartPos(time - target.getStartTime());
                }
            }
        }
        return target;
    }

    public static boolean isInMotionBlock(long diffTime, List<MotionBlock> motionBlocks) {
        if (CollectionUtils.isNotEmpty(motionBlocks)) {
            for (int i = 0; i < motionBlocks.size(); i++) {
                MotionBlock block = motionBlocks.get(i);
                // The start is compared with diffTime directly, but length is multiplied by 1000,
                // so a block starting at 2000 with length 3 covers [2000, 5000). A null or empty
                // list gives false.
                if (diffTime >= block.getStart() && diffTime < (block.getStart() + block.getLength() * 1000)) {
                    return true;
                }
            }
        }
        return false;
    }
}
