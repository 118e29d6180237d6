/*
 * Static entry point of the statistics pipeline, backed by LogSender and the StatisticItem table.
 * initStatisticManager stores the context, initializes LogSender and, on a background thread, sets
 * rows left in status 2 back to status 1. sendStatistic wraps a Logable in a StatisticItem for
 * LogSender.saveAndSendLog. sendItemInDatabaseSync pulls the oldest status-1 rows, up to 30 at a
 * time, marks them status 2 and passes them to LogSender.sendLog. statisticQueue is an in-memory
 * buffer that is drained either into the database or into the send path.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class StatisticManager {

    private static final String TAG = "StatisticManager";

    /**
     * 内存队列容量
     */
    private static final int QUEUE_SIZE = 1000;

    /**
     * 每次从数据库取出发送的条数
     */
    private static final int BUFFER_SIZE = 30;

    /**
     * 2分钟只检测一次数据库
     */
    public static final long TWO_MINUTES = 2 * 60 * 1000;

    // 每次修正状态的条数上限
    private static final int LIMIT_VALUE = 1000;

    /**
     * Updated after every pull attempt, whether or not it found rows, and used for the two-minute
     * throttle.
     */
    private static long lastDBSendTime = 0;
    // 上次从数据库取到了待发送的日志
    private static boolean lastDBSendValid = false;

    private static boolean testEnv = false;

    /**
     * Holds up to 1000 Logables and is emptied by saveLogInQueue2DB and sendLogInQueue.
     */
    private static Queue<Logable> statisticQueue = new ArrayBlockingQueue<Logable>(QUEUE_SIZE);

    private static Context context;

    /**
     * Must run before sendStatistic, which drops logs while context is null; LogSender.initialize
     * throws unless the context is the Application.
     */
    public static void initStatisticManager(Context context) {
        StatisticManager.context = context;
        LogSender.initialize(context);
        // 把数据库中发送中状态的记录改回待发送状态
        ThreadPoolUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long start;
                    // Each batch is updated to status 1, so it stops matching the query and the
                    // loop ends once none are left; 2500 stuck rows go in batches of 1000, 1000
                    // and 500, then an empty query.
                    while (true) {
                        start = System.currentTimeMillis();
                        List<StatisticItem> list = OpenDbManager.getInstance(context)
                                .getStatisticDao().queryBuilder()
                                .where(StatisticItemDao.Properties.SendStatus.eq(2))
                                .limit(LIMIT_VALUE)
                                .list();
                        if (list == null || list.size() <= 0) {
                            break;
                        }
                        for (StatisticItem statisticItem : list) {
                            statisticItem.setSendStatus(1);
                        }
                        OpenDbManager.getInstance(context).getStatisticDao().updateInTx(list);
                        long end = System.currentTimeMillis();
                        LogUtils.d(LogSender.TAG,
                                "statisticManager fixed " + list.size() + " items in "
                                        + (end - start) + "milisecond");
                    }
                    LogUtils.d(LogSender.TAG, "fix over");
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    public static void setTestEnvironment(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    public static boolean isTestEnvironment() {
        return testEnv;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Logs are ignored while the context is null.
     */
    public static void sendStatistic(Logable logEntity) {
        if (context != null) {
            sendLog(logEntity);
        }
    }

    // 保存到数据库
    public static void saveLogInQueue2DB() {
        int count = 0;
        count = statisticQueue.size();
        // Loops until the queue is empty rather than count times, and an entry whose insert throws
        // is logged and not retried.
        while (!statisticQueue.isEmpty()) {
            try {
                Logable logEntity = statisticQueue.poll();
                if (logEntity != null) {
                    StatisticItem statisticItem = new StatisticItem(logEntity);
                    // Status 1 lets sendItemInDatabaseSync pick these rows up on a later pull.
                    statisticItem.setSendStatus(1);
                    OpenDbManager.getInstance(context).getStatisticDao().insert(statisticItem);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        LogUtils.d("TkeyInstructionPresenter", count + " logs in queue saved to db");
    }

    // 1、从队列中取出日志过来。2、直接发送服务器
    public static void sendLogInQueue() {
        int count = 0;
        count = statisticQueue.size();
        while (!statisticQueue.isEmpty()) {
            try {
                Logable logEntity = statisticQueue.poll();
                if (logEntity != null) {
                    sendStatistic(logEntity);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        LogUtils.d("TkeyInstructionPresenter", count + " logs in queue send to server");
        // After draining the queue, one database pull is scheduled on a background thread.
        sendItemInDatabase();
    }

    private static void sendLog(Logable logEntity) {
        StatisticItem statisticItem = new StatisticItem(logEntity);
        LogSender.getInstance().saveAndSendLog(statisticItem);
    }

    /**
     * 发送数据库中积压满的日志
     */
    public static synchronized void sendItemInDatabase() {
        ThreadPoolUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                sendItemInDatabaseSync();
            }
        });
    }

    /**
     * 发送数据库中积压满的日志
     */
    public static synchronized void sendItemInDatabaseSync() {
        if (!NetworkUtils.isOnline(context)) {
            return;
        }
        if (context == null) {
            return;
        }
        // 上次取到了日志或者距上次同步时间超过两分钟即可重新同步
        if (lastDBSendValid
                || (System.currentTimeMillis() - lastDBSendTime) >= TWO_MINUTES) {
            try {
                List<StatisticItem> list = OpenDbManager.getInstance(context)
                        .getStatisticDao()
                        .queryBuilder()
                        .where(StatisticItemDao.Properties.SendStatus
                                .eq(1))
                        .orderAsc(StatisticItemDao.Properties.CreateTime)
                        .limit(BUFFER_SIZE)
                        .list();
                if (list != null && list.size() > 0) {
                    lastDBSendValid = true;
                    LogUtils.d("TkeyInstructionPresenter", "will send " + list.size()
                            + " items in db");
                    for (StatisticItem statisticItem : list) {
                        // Rows are marked status 2 before the handoff, so the next pull skips
                        // them; if LogSender's send queue is full, the item goes back into the
                        // database as status 1.
                        statisticItem.setSendStatus(2);
                        OpenDbManager.getInstance(context)
                                .getStatisticDao()
                                .update(statisticItem);
                        statisticItem.getLogableEntity();
                        realSendLog(statisticItem);
                    }
                } else {
                    lastDBSendValid = false;
                }

                lastDBSendTime = System.currentTimeMillis();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    /**
     * The URL is built here only for logging, and the real send happens on LogSender's send
     * thread.
     */
    private static void realSendLog(StatisticItem statisticItem) {
        String uniformStatisticsUrl = statisticItem.getLogableEntity().toUrl(context);
        LogUtils.d("TkeyInstructionPresenter", "send item: "
                + uniformStatisticsUrl);
        LogSender.getInstance().sendLog(statisticItem);
    }

}
