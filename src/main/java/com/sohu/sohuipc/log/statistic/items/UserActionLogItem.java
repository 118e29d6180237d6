/*
 * Records one user action for the tracker endpoint. The action id is sent under the url key after
 * the base LogItem parameters, and the start time is stamped when the object is created. Whether
 * the record goes with the heartbeat depends on the action id parsed as an integer. The production
 * and test URLs are the same.
 */
package com.sohu.sohuipc.log.statistic.items;

import com.sohu.sohuipc.log.utils.BasicParams;

import java.util.Map;

/**
 * 用户行为统计日志类
 * 
 */
public class UserActionLogItem extends LogItem {

    private static final long serialVersionUID = -6826197618305974765L;

    private String mActionValue = "";                               // 事件值
    private String mActionId = "";                                  // 事件id
    private String mnc = "";
    private int mBitFlag = -1;
    private String mActionProp = String.valueOf(1);                 // 行为属性，默认为1

    public UserActionLogItem(BasicParams params) {
        super(params);
        
        // Setting it here means LogItem.fillGlobleAppParams finds a non-empty start time and keeps
        // creation time instead of fill time.
        mStartTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected String buildFormalUrl() {
        return "https://z.tracker.example/ccc.gif?";
    }

    @Override
    protected String buildTestUrl() {
        return "https://z.tracker.example/ccc.gif?";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();

        // The action id is sent under the url key after all base keys; for example
        // setActionId(1001) stores "1001" and yields url=1001.
        params.put("url", getActionId());

        return params;
    }

    @Override
    public String getTitleOfLog() {
        return "用户行为统计:" + getActionId();
    }

    /**
     * 取得事件行为属性
     * 
     * @return 行为属性
     */
    public String getActionProp() {
        return mActionProp;
    }

    /**
     * 设置事件行为属性
     * 
     * @param type 行为属性
     * @see #setActionProp(String)
     */
    public void setActionProp(int type) {
        this.mActionProp = String.valueOf(type);
    }
    
    /**
     * 设置事件行为属性
     * 
     * @param type 行为属性
     */
    public void setActionProp(String type) {
        this.mActionProp = type;
    }

    /**
     * 取得事件值
     * 
     * @return 事件值
     */
    public String getActionValue() {
        return mActionValue;
    }

    public void setActionValue(String actionValue) {
        this.mActionValue = actionValue;
    }

    public String getActionId() {
        return mActionId;
    }

    public void setActionId(int actionId) {
        this.mActionId = String.valueOf(actionId);
    }

    public void setActionId(String actionId) {
        this.mActionId = actionId;
    }

    public void setBitFlag(int mBitFlag) {
        this.mBitFlag = mBitFlag;
    }

    public int getBitFlag() {
        return mBitFlag;
    }

    @Override
    public boolean needSendByHeartbeat() {
        try {
            // The default empty id, null or any non-numeric id makes parseInt throw and falls to
            // the catch; "1003" returns true, "2001" and "abc" return false.
            int actionId = Integer.parseInt(mActionId);
            // 仅事件 1001-1004 随心跳发送
            switch (actionId) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                return true;
            default:
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
