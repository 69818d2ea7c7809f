/*
 * Holds a stock flow request: its ids, order number, user and outbound user names, remarks, source
 * text, requested arrival time as text, a status code with its name, and a list of
 * ChainStoreStockFlowRequestItem rows. All members are plain fields with getters and setters.
 * Nothing here keeps the status code and status name in step, and nothing copies this request's
 * values into its item rows.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ChainStoreStockFlowRequest implements Serializable {
    /**
     * Both id and uid are primitive longs that default to 0, and neither is derived from the other
     * here.
     */
    private long id;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getItemList.
     */
    private List<ChainStoreStockFlowRequestItem> itemList;
    private String orderNumber;
    private String outUserName;
    private String remarks;
    private String sourceStr;
    private String specifiedArriveTime;
    private int status;
    private String statusName;
    private long uid;
    /**
     * Boxed, unlike uid, so it can be null when no user is set.
     */
    private Long userId;
    private String userName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<ChainStoreStockFlowRequestItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ChainStoreStockFlowRequestItem> itemList) {
        this.itemList = itemList;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOutUserName() {
        return outUserName;
    }

    public void setOutUserName(String outUserName) {
        this.outUserName = outUserName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSourceStr() {
        return sourceStr;
    }

    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }

    public String getSpecifiedArriveTime() {
        return specifiedArriveTime;
    }

    public void setSpecifiedArriveTime(String specifiedArriveTime) {
        this.specifiedArriveTime = specifiedArriveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
