/*
 * Holds one production plan as a list row: its id and number, two state codes, the creator, a
 * remark, several time texts, a list of stock flow requests and the store picked for it. Fields
 * are plain and unchecked. Times are strings, ids and states are primitives that default to 0, and
 * pickStore stays null until set.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.util.List;

import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequest;

public class ErpProductionPlanListDTO implements Serializable {
    private String billTime;
    /**
     * Stored by reference and null until set; an empty list is a separate case from null.
     */
    private List<ChainStoreStockFlowRequest> chainStoreStockFlowRequestList;
    /**
     * An int code kept apart from the plan's own state field; unset, it reads 0, which cannot be
     * told apart from an explicit 0.
     */
    private int chainStoreStockFlowRequestState;
    private String createTime;
    private String createUserName;
    private String endTime;
    /**
     * The five time fields (billTime, createTime, endTime, expectTime, startTime) are unparsed
     * text, so ordering or comparing them as times needs parsing first.
     */
    private String expectTime;
    /**
     * A primitive long, so an object built without setId has id 0.
     */
    private long id;
    /**
     * A text identifier kept apart from the numeric id; the two are set independently and nothing
     * keeps them consistent.
     */
    private String number;
    private String remark;
    private String startTime;
    private int state;
    /** The store the plan is picked for, chosen on the detail screen. */
    private StoreUser pickStore;

    public String getBillTime() {
        return billTime;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public List<ChainStoreStockFlowRequest> getChainStoreStockFlowRequestList() {
        return chainStoreStockFlowRequestList;
    }

    public void setChainStoreStockFlowRequestList(List<ChainStoreStockFlowRequest> chainStoreStockFlowRequestList) {
        this.chainStoreStockFlowRequestList = chainStoreStockFlowRequestList;
    }

    public int getChainStoreStockFlowRequestState() {
        return chainStoreStockFlowRequestState;
    }

    public void setChainStoreStockFlowRequestState(int chainStoreStockFlowRequestState) {
        this.chainStoreStockFlowRequestState = chainStoreStockFlowRequestState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public StoreUser getPickStore() {
        return pickStore;
    }

    public void setPickStore(StoreUser pickStore) {
        this.pickStore = pickStore;
    }
}
