/*
 * Serializable log entry for SDK kitchen operations, holding a message, a result code, a
 * timestamp, a uid and a response. The message constructor stamps a fresh uid from
 * DecimalUtil.createUid and the current date string from DateUtils. The no-arg constructor leaves
 * every field at its default for later setters.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import cn.valririo.www.util.DecimalUtil;

import java.io.Serializable;

public class SdkKitchenLog implements Serializable {
    public SdkKitchenLog() {
    }
    /**
     * Only msg, uid and dateTime are filled here. handleResult stays 0 and response stays null
     * until their setters are called.
     */
    public SdkKitchenLog(String msg) {
        this.uid = DecimalUtil.createUid();
        this.dateTime=DateUtils.getCurrentDateStr();
        this.msg=msg;
    }
    private String msg;// 内容
    private int handleResult;// 结果
    private String dateTime;//时间
    private long uid;
    private String response;
    public String getDateTime() {
        return dateTime;
    }
    public int getHandleResult() {
        return handleResult;
    }
    public String getMsg() {
        return msg;
    }
    public String getResponse() {
        return response;
    }
    public long getUid() {
        return uid;
    }
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setResponse(String response) {
        this.response = response;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
}
