/*
 * Handles one intent at a time on MyIntentService's worker, each carrying a serialized
 * StatisticItem. It sends the item's Logable by GET or POST, making up to three attempts unless
 * the item is send-once. Retried heartbeat items are then kept or deleted: the row is deleted on
 * success, on expiry or at 100 failures, and otherwise updated with status 1. For those items it
 * also asks StatisticManager, at most every two minutes, to push more stored rows through
 * LogSender.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;
import com.sohu.sohuvideo.sdk.android.net.HttpUtils;

import java.util.List;

/**
 * 发送服务：发送统计日志，根据发送结果删除或更新数据库中的记录
 */
public class SendService extends MyIntentService {

    /**
     * The extra for intent.
     */
    public static final String EXTRA_STATISTIC_ITEM = "extra_statistic_item";

    /**
     * This limit is separate from LogSender's limit of 20 for the same kind of item.
     */
    private static final int MAX_SEND_FAIL_TIMES = 100;

    private static final int HTTP_STATUS_CODE_OK = 200;

    private static final int HTTP_STATUS_CODE_ERROR = 400;

    // 创建时间超过5天的日志直接删除
    public static final long EXPIRE_TIME = 5 * 24 * 60 * 60 * 1000l;

    private static final int SEND_RETRY_TIME = 3;

    /**
     * 两次发送数据库中日志的最小间隔
     */
    public static final long TWO_MINUTES = 2 * 60 * 1000l;

    // 距上次同步时间超过两分钟即可重新同步
    private static long lastCheckTime = 0;

    /**
     * Instantiates a new send service.
     */
    public SendService() {
        super("com.sohu.statistic.SendService");
    }

    @Override
    protected String getLogTag() {
        return "MyIntentService: com.sohu.statistic.SendService";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                StatisticItem statisticItem = null;
                statisticItem = (StatisticItem) intent.getSerializableExtra(EXTRA_STATISTIC_ITEM);
                if (statisticItem == null) {
                    return;
                }
                String itemId = statisticItem.getId();
                Logable logEntity = statisticItem.getLogableEntity();

                boolean isSendSuccess = false;

                // When offline, no request is made and the item counts as a failure in the
                // bookkeeping below.
                if (NetworkUtils.isOnline(getApplicationContext())) {
                    String uniformStatisticsUrl = logEntity.toUrl(this);
                    LogUtils.d("MyIntentService", "sendStatistic : " + uniformStatisticsUrl);
                    if (logEntity.isOnlySendOnce()) {//一次发送
                        isSendSuccess = sendLogable(logEntity, uniformStatisticsUrl);
                    } else {//多次尝试
                        int sendTime = 0;
                        while (!isSendSuccess && sendTime < SEND_RETRY_TIME) {
                            isSendSuccess = sendLogable(logEntity, uniformStatisticsUrl);
                            sendTime++;
                        }
                    }
                }

                // Send-once and non-heartbeat items leave the database untouched here and do not
                // trigger a refill.
                if (!logEntity.isOnlySendOnce() && logEntity.needSendByHeartbeat()) {

                    long createTime = 0;
                    try {
                        createTime = Long.parseLong(statisticItem.getCreateTime());
                    } catch (NumberFormatException e) {
                        createTime = 0;
                    }
                    // The absolute value means a create time more than five days in the future
                    // also counts as expired, and an unparsable time (0) always does.
                    if (Math.abs(System.currentTimeMillis() - createTime) > EXPIRE_TIME) {
                        delete(itemId);
                    } else {
                        if (!isSendSuccess) {
                            statisticItem.setSendStatus(1);
                            // Only failures while online raise the count, so time spent offline
                            // does not use up attempts.
                            if (NetworkUtils.isOnline(getApplicationContext())) {
                                statisticItem.setFailTimes(statisticItem.getFailTimes() + 1);
                            }
                            // An item at 99 fails that fails again online reaches 100 and is
                            // deleted.
                            if (statisticItem.getFailTimes() >= MAX_SEND_FAIL_TIMES) {
                                delete(itemId);
                            } else {
                                // update only changes an existing row, unlike the insertOrReplace
                                // used by LogSender.
                                OpenDbManager.getInstance(this).getStatisticDao()
                                        .update(statisticItem);
                            }
                        } else {

                            delete(itemId);
                        }
                    }

                    // 把数据库中的记录投入队列发送，但是要限制发送频率
                    if (Math.abs(System.currentTimeMillis() - lastCheckTime) >= TWO_MINUTES) {
                        StatisticManager.sendItemInDatabaseSync();
                        lastCheckTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("MyIntentService", e);
        }
    }

    private boolean sendLogable(Logable logable, String uniformStatisticsUrl) {
        return logable.isGetMethod() ? onSend(uniformStatisticsUrl) :
                onSendPost(logable);
    }

    private void delete(String itemId) {
        OpenDbManager.getInstance(this).getStatisticDao().deleteByKey(itemId);
    }

    private boolean onSend(String url) {
        long startTime = System.currentTimeMillis();
        int ret = HttpUtils.doGet(url, -1, false);
        LogUtils.d("MyIntentService", "onSend, ret:" + ret + ",url:" + url + ", elapsed:"
                + (System.currentTimeMillis() - startTime));
        boolean sendSuccess = ret == 0;
        if (!sendSuccess) {
            sendSuccess = isRespondCodeStandForSuccess(ret);
        }
        return sendSuccess;
    }

    private boolean onSendPost(Logable logable) {
        List pairs = logable.getParamsPairs();
        String url = logable.toUrl(this);
        long startTime = System.currentTimeMillis();
        int ret = HttpUtils.doPost(url, -1, pairs, false);
        LogUtils.d("MyIntentService", "onSendPost, ret:" + ret + ",url:" + url + ", elapsed:"
                + (System.currentTimeMillis() - startTime) + " ,pairs : " + pairs.toString());
        boolean sendSuccess = ret == 0;
        if (!sendSuccess) {
            sendSuccess = isRespondCodeStandForSuccess(ret);
        }
        return sendSuccess;
    }

    /**
     * 300-400也认为是发送成功
     */
    private boolean isRespondCodeStandForSuccess(int code) {
        return code >= HTTP_STATUS_CODE_OK && code < HTTP_STATUS_CODE_ERROR;
    }

}
