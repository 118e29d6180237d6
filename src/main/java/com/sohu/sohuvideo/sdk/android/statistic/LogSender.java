/*
 * Sends statistic log items to the server through bounded blocking queues, each served by an
 * endless worker thread started once when the singleton is built. saveAndSendLog offers an item to
 * saveQueue, whose worker stores it with status 2 and then passes it to sendLog. sendLog offers
 * the item to sendQueue, whose worker sends it over HTTP with retries, then keeps the row as
 * status 1 or deletes it. When either queue is full, the item goes to saveQueueWhenFull, whose
 * worker only stores it as status 1 for a later database pass. After each send,
 * StatisticManager.sendItemInDatabaseSync is called to pull more stored rows. initialize must set
 * the Application context before items are processed.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

import android.app.Application;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;
import com.sohu.sohuvideo.sdk.android.net.HttpUtils;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

public class LogSender {

    /**
     * Once an item's fail count reaches this value, it is no longer saved back and its row is
     * deleted.
     */
    private static final int MAX_SEND_FAIL_TIMES = 20;

    private static final int MAX_SAVE_QUEUE_SIZE = 600; //全速存数据库阈值

    private static final int MAX_SAVE_QUEUE_SIZE_FULL = 200; //降低速度存数据库阈值

    private static final int SAFE_QUEUE_SIZE = 600; //安全发送阈值

    private static final int HTTP_STATUS_CODE_OK = 200;

    private static final int HTTP_STATUS_CODE_ERROR = 400;

    /**
     * Taken from SendService so that both send paths expire items at the same age.
     */
    public static final long EXPIRE_TIME = SendService.EXPIRE_TIME;

    private static final int SEND_RETRY_TIME = 3;

    private static final int MAX_QUEUE_SIZE = 1000;

    private static final int ONE_MINUTES = 60 * 1000;

    private static final int MAX_DATABASE_SIZE = 30000;

    /**
     * Shared by both save threads: after a count passes, further counts are skipped for one
     * minute.
     */
    private static long lastCheckTime = 0;

    private ExecutorService sendThreadPool;

    /**
     * Holds up to 1000 items, and sendLog uses a non-blocking offer that falls back to
     * saveQueueWhenFull when this queue is full.
     */
    private BlockingQueue<StatisticItem> sendQueue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);

    private BlockingQueue<StatisticItem> saveQueue;

    private BlockingQueue<StatisticItem> saveQueueWhenFull;

    public static final String TAG = "LogSender";

    /**
     * Set only by initialize, and every database and network call in this class reads it.
     */
    private static Context context;

    /**
     * The holder class builds the instance on the first getInstance call, and that is also when
     * the three worker threads start.
     */
    private static class LogSenderHolder {

        private static final LogSender instance = new LogSender();
    }

    private LogSender() {

        //单独一个线程从队列取数据发送
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        LogUtils.d(TAG, "take , send queue size is : " + sendQueue.size());
                        // take blocks until an item arrives, so the loop does not spin, and any
                        // exception is logged before the loop carries on.
                        StatisticItem item = sendQueue.take();
                        realSendLog(item);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });

        //单独一个线程从队列取数据保存到数据库
        saveQueue = new ArrayBlockingQueue<>(MAX_SAVE_QUEUE_SIZE);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        LogUtils.d(TAG, "take, save queue size is : " + saveQueue.size());
                        StatisticItem item = saveQueue.take();
                        // Status 2 marks a row as being sent, and
                        // StatisticManager.initStatisticManager sets such rows back to 1.
                        item.setSendStatus(2);
                        // When the row limit rejects the save, the item is neither stored nor
                        // sent, and the thread pauses five seconds, during which saveQueue can
                        // fill up.
                        if (!save2DB(item)) {
                            Thread.sleep(5000);
                        } else {
                            sendLog(item);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });

        //单独一个线程从队列取数据保存到数据库
        saveQueueWhenFull = new ArrayBlockingQueue<>(MAX_SAVE_QUEUE_SIZE_FULL);
        ThreadPoolUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        LogUtils.d(TAG, "take, save queue when full size is : " + saveQueueWhenFull.size());
                        StatisticItem item = saveQueueWhenFull.take();
                        // Items stored with status 1 are not offered to sendQueue here; they are
                        // reached later when sendItemInDatabaseSync pulls status-1 rows.
                        item.setSendStatus(1);
                        if (!save2DB(item)) {
                            Thread.sleep(5000);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Counts status-1 and status-2 rows at most once a minute. With 30001 such rows it returns
     * false without inserting, and because lastCheckTime is not advanced, the next call counts
     * again. insertOrReplace keeps one row per key.
     */
    private boolean save2DB(final StatisticItem item) {
        //每分钟检查一次sqlite是否超出容量，超出了就抛弃本次数据
        if (System.currentTimeMillis() - lastCheckTime > ONE_MINUTES) {
            long size = OpenDbManager.getInstance(context).getStatisticDao()
                    .queryBuilder()
                    .whereOr(StatisticItemDao.Properties.SendStatus.eq(1),
                            StatisticItemDao.Properties.SendStatus.eq(2))
                    .count();
            if (size > MAX_DATABASE_SIZE) {
                LogUtils.d(TAG, "exceed max sendQueue , return");
                return false;
            }
            lastCheckTime = System.currentTimeMillis();
        }
        OpenDbManager.getInstance(context).getStatisticDao().insertOrReplace(item);
        return true;
    }

    public static LogSender getInstance() {
        return LogSenderHolder.instance;
    }

    /**
     * Only the Application instance itself is accepted, and any other context, such as an
     * Activity, throws.
     */
    public static void initialize(Context context) {
        if (context instanceof Application) {
            LogSender.context = context;
        } else {
            throw new RuntimeException("only application context is allowed");
        }
    }

    /**
     * 把数据投入队列发送，如果队列满了就放到缓冲队列慢慢存
     */
    public void sendLog(StatisticItem item) {
        // offer never blocks the caller; if saveQueueWhenFull is also full, its offer returns
        // false and the item is dropped.
        boolean offerSuccess = sendQueue.offer(item);
        if (!offerSuccess) {
            saveQueueWhenFull.offer(item);
        }
    }

    /**
     * 先存数据库,再投入队列发送,如果队列满了就放到缓冲队列慢慢存
     */
    public void saveAndSendLog(final StatisticItem item) {
        boolean offerSuccess = saveQueue.offer(item);
        if (!offerSuccess) {
            saveQueueWhenFull.offer(item);
        }
    }

    //实际发送日志到服务器
    private void realSendLog(StatisticItem item) {
        if (item == null || item.getLogableEntity() == null) {
            return;
        }

        boolean isSendSuccess = false;
        boolean needSaveToDatabase = false;
        Logable logEntity = item.getLogableEntity();

        // When offline, no request is made and isSendSuccess stays false.
        if (NetworkUtils.isOnline(context)) {
            String uniformStatisticsUrl = logEntity.toUrl(context);
            LogUtils.d(TAG, "sendStatistic : " + uniformStatisticsUrl);
            if (logEntity.isOnlySendOnce()) {//一次发送
                isSendSuccess = sendLogable(logEntity, uniformStatisticsUrl);
            } else {//多次尝试
                int sendTime = 0;
                // Makes at most SEND_RETRY_TIME attempts and stops at the first success.
                while (!isSendSuccess && sendTime < SEND_RETRY_TIME) {
                    isSendSuccess = sendLogable(logEntity, uniformStatisticsUrl);
                    sendTime++;
                }
            }
        }

        // Only retried items flagged for heartbeat sending can be kept; every other item reaches
        // the delete below whatever the send result.
        if (!logEntity.isOnlySendOnce() && logEntity.needSendByHeartbeat()) {

            long createTime = 0;
            try {
                // An unparsable create time becomes 0, whose age is far beyond EXPIRE_TIME, so the
                // item is treated as expired and deleted.
                createTime = Long.parseLong(item.getCreateTime());
            } catch (NumberFormatException e) {
                createTime = 0;
            }
            //不是一次性发送多次(需要存储)且超过一定时间的记录抛弃
            if (!isSendSuccess && !(Math.abs(System.currentTimeMillis() - createTime) > EXPIRE_TIME)) {
                item.setSendStatus(1);
                // Failures while offline do not raise the count, so waiting for the network uses
                // up no attempts. An item at 19 fails that fails again online reaches 20, which is
                // not below the limit, so it is deleted.
                if (NetworkUtils.isOnline(context)) {
                    item.setFailTimes(item.getFailTimes() + 1);
                }
                //超过一定次数之后抛弃
                if (item.getFailTimes() < MAX_SEND_FAIL_TIMES) {
                    OpenDbManager.getInstance(context).getStatisticDao().insertOrReplace(item);
                    needSaveToDatabase = true;
                }
            }
        }

        if (!needSaveToDatabase) {
            delete(item.getId());
        }

        //    每发完一条检查一次，队列小了就补充数据
        if (sendQueue.size() <= SAFE_QUEUE_SIZE) {
            StatisticManager.sendItemInDatabaseSync();
        }
    }

    /**
     * 根据类型选择发送方式
     */
    private boolean sendLogable(Logable logable, String uniformStatisticsUrl) {
        return logable.isGetMethod() ? onSend(uniformStatisticsUrl) :
                onSendPost(logable);
    }

    private boolean onSend(String url) {
        long startTime = System.currentTimeMillis();
        int ret = HttpUtils.doGet(url, -1, false);
        LogUtils.d(TAG, "onSend, ret:" + ret + ",url:" + url + ", elapsed:"
                + (System.currentTimeMillis() - startTime));
        // A return of 0, or any code from 200 to 399, counts as success, so 302 succeeds and 404
        // fails.
        boolean sendSuccess = ret == 0;
        if (!sendSuccess) {
            sendSuccess = isRespondCodeStandForSuccess(ret);
        }
        return sendSuccess;
    }

    private boolean onSendPost(Logable logable) {
        List pairs = logable.getParamsPairs();
        String url = logable.toUrl(context);
        long startTime = System.currentTimeMillis();
        int ret = HttpUtils.doPost(url, -1, pairs, false);
        LogUtils.d(TAG, "onSendPost, ret:" + ret + ",url:" + url + ", elapsed:"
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

    private void delete(String id) {
        OpenDbManager.getInstance(context).getStatisticDao().deleteByKey(id);
    }

}
