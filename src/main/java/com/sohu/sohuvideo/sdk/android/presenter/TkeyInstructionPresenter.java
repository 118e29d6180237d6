/*
 * Holds one shared pair of time-limited instructions, restores it from config preferences at
 * construction, and refreshes it over the network. From the pair it decides whether queued
 * statistics logs need a fresh fetch and which decrypted key is current. fetchInstructionsFromNet
 * uses an atomic flag so only one request runs at a time. It stores and persists the result, and
 * records a clock offset against the server's time. getFetchType and getInstruction compare each
 * instruction's end time with getCurrentTime, which applies that offset. A failed or
 * already-expired fetch moves queued logs into the database, while a successful fetch triggered by
 * config sends them.
 */
package com.sohu.sohuvideo.sdk.android.presenter;

import android.content.Context;

import com.android.sohu.sdk.common.encrypt.EncryptUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuvideo.sdk.android.enums.InstructionFetchType;
import com.sohu.sohuvideo.sdk.android.models.Instruction;
import com.sohu.sohuvideo.sdk.android.models.InstructionWrapper;
import com.sohu.sohuvideo.sdk.android.models.Instructions;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.tools.BaseRequestUtils;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

public class TkeyInstructionPresenter implements ITkeyInstructionPresenter {

    public static final String TAG = "TkeyInstructionPresenter";

    private Context mContext;
    private OkhttpManager requestManagerEx;

    private static final long MIN_DIFF = 60L;// 一分钟

    private AtomicBoolean isInProcessing = new AtomicBoolean(false);// 请求指令在进行中

    private Instructions instructions;// 指令对象
    private long diffOfLocalAndServer;// 本地与网络时间差，只有大于60秒才会生效

    protected static volatile TkeyInstructionPresenter instance;

    protected TkeyInstructionPresenter(Context context) {
        this.mContext = context;
        this.requestManagerEx = new OkhttpManager();

        BaseConfigPreference configPreference = new BaseConfigPreference(mContext);
        String tkeyInstruction = configPreference.getTkeyInstruction();
        // The two expire-time getters read this field without a null check, so they must only run
        // once it is set.
        this.instructions = (Instructions)SerializeUtils.deserialize(tkeyInstruction);
    }

    /**
     * Double-checked locking on a volatile field builds a single instance. It keeps the context
     * from the first call and ignores the contexts passed later.
     */
    public static TkeyInstructionPresenter getInstance(Context context) {
        if (instance == null) {
            synchronized (TkeyInstructionPresenter.class) {
                if (instance == null) {
                    instance = new TkeyInstructionPresenter(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchInstructionsFromNet(final boolean fromConfigNet) {

        // A call made while a request is in flight does nothing. The flag is cleared in onSuccess
        // or in doOnFailure.
        if (isInProcessing.compareAndSet(false, true)) {
            Request request = BaseRequestUtils.getInstructionRequest();
            DefaultResultParser parser = new DefaultResultParser(InstructionWrapper.class);
            requestManagerEx.enqueue(request, new DefaultDataResponse() {
                @Override
                public void onSuccess(Object model, OkHttpSession httpSession) {
                    InstructionWrapper wrapper = (InstructionWrapper)model;
                    instructions = wrapper.getData();

                    // The serialized copy is what the constructor restores next time, so the last
                    // fetched pair survives a restart.
                    String serialize = SerializeUtils.serialize(instructions);
                    new BaseConfigPreference(mContext).updateTKeyInstruction(serialize);

                    // Both values are in seconds. For example, now 1,000,200 and current 1,000,000
                    // give an offset of 200, and getCurrentTime then subtracts 200.
                    long now = System.currentTimeMillis() / 1000;
                    long current = instructions.getCurrent();

                    diffOfLocalAndServer = now - current;
                    // Any result below 60 is zeroed, negative ones included. If the local clock
                    // runs 100 seconds behind the server, the offset of -100 becomes 0.
                    if (diffOfLocalAndServer < MIN_DIFF) {
                        diffOfLocalAndServer = 0;
                    }

                    LogUtils.d(TAG, "instruction fetch success");
                    // The flag is cleared before the expiry check, so the doOnFailure call below
                    // only clears it again.
                    isInProcessing.set(false);
                    if (getCurrentTime() > getSecondExpireTime()) {// 随着判断周期的累积会有超过判断周期范围的情况，遇见这种情况也应该当失败处理
                        doOnFailure();
                    } else {
                        // When the fetch did not come from config, a successful fetch does nothing
                        // more.
                        if (fromConfigNet) {
                            // 同步模式下直接将当前队列中的日志发送出去即可
                            LogUtils.d(TAG, "notify send manager to send logs in queue");
                            StatisticManager.sendLogInQueue();
                        }
                    }
                }

                @Override
                public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                    doOnFailure();
                }
            }, parser);
        }
    }

    /**
     * Used by both the HTTP failure path and the expired-result path. It releases the in-progress
     * flag so a new fetch can start.
     */
    private void doOnFailure() {
        isInProcessing.set(false);
        LogUtils.d(TAG, "instruction fetch fail, save logs to db");
        // 请求失败后的策略不依赖请求方式，一律将内存中队列的日志存入数据库
        StatisticManager.saveLogInQueue2DB();
    }

    @Override
    public InstructionFetchType getFetchType() {
        // Any state other than exactly two instructions is treated as needing a blocking fetch.
        if (instructions == null) {
            return InstructionFetchType.FETCH_TYPE_SYNC;
        }
        List<Instruction> list = instructions.getList();
        if (CollectionUtils.isEmpty(list)) {
            return InstructionFetchType.FETCH_TYPE_SYNC;
        } else if (list.size() != 2) {
            return InstructionFetchType.FETCH_TYPE_SYNC;
        } else {
            // 取两个指令中较长时间的一个做为请求时间，这样在指令内都可以不进行网络请求
            long firstExpireTime = getFirstExpireTime();
            long secondExpireTime = getSecondExpireTime();
            if (firstExpireTime >= secondExpireTime) {
                long swap = firstExpireTime;
                firstExpireTime = secondExpireTime;
                secondExpireTime = swap;
            }
            // With ends 100 and 200 in either order, a time of 50 gives NONE, 150 gives ASYNC, and
            // 250 gives SYNC.
            if (getCurrentTime() >= firstExpireTime && getCurrentTime() < secondExpireTime) {
                return InstructionFetchType.FETCH_TYPE_ASYNC;
            } else if (getCurrentTime() >= secondExpireTime) {
                return InstructionFetchType.FETCH_TYPE_SYNC;
            } else {
                return InstructionFetchType.FETCH_TYPE_NONE;
            }
        }
    }

    @Override
    public String getInstruction() {
        if (instructions == null) {
            return "";
        }
        List<Instruction> list = instructions.getList();
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }else if (list.size() != 2) {
            return "";
        }
        // Unlike getFetchType, the list order is used as is. With end1 = 100, end2 = 200 and time
        // 150, the second key is decrypted.
        Instruction instruction1 = list.get(0);
        Instruction instruction2 = list.get(1);
        long exp1 = instruction1.getEnd();
        long exp2 = instruction2.getEnd();

        try {
            if (getCurrentTime() < exp1) {
                return new String(EncryptUtils.decrypt(instruction1.getKey()));
            }else if (getCurrentTime() < exp2) {
                return new String(EncryptUtils.decrypt(instruction2.getKey()));
            }else {
                return "";
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    /**
     * Local Unix seconds shifted by the stored offset, so they line up with the server's end
     * times.
     */
    protected long getCurrentTime() {
        return System.currentTimeMillis() / 1000 - diffOfLocalAndServer;
    }

    @Override
    public boolean isInProcessing() {
        return isInProcessing.get();
    }

    public long getFirstExpireTime() {
        List<Instruction> list = instructions.getList();
        // This returns 0 for fewer than two entries. getFetchType only calls it when the list
        // holds exactly two.
        if (CollectionUtils.isEmpty(list) || list.size() < 2) {
            return 0;
        } else {
            return list.get(0).getEnd();
        }
    }

    public long getSecondExpireTime() {
        List<Instruction> list = instructions.getList();
        if (CollectionUtils.isEmpty(list) || list.size() < 2) {
            return 0;
        } else {
            return list.get(1).getEnd();
        }
    }
}
