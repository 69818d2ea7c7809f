/*
 * Holds a rough process order for transfer: bill number, code, dates and scheduling date as text,
 * the BOM name, remarks, a WorkState value, a uid and a list of nested orders. Every member is a
 * plain field with a getter and setter, so nothing here checks that the dates are in order or that
 * the state matches them.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

import cn.valririo.www.mo.process.v1.enumerate.WorkState;
import java.util.List;

public class RoughProcessOrderDTO implements Serializable {
    private String billNo;
    private String code;
    private String createDate;
    private String endDate;
    private String erpBomInfoName;
    /**
     * Typed as a list of Object, so readers must cast each element themselves, and the compiler
     * checks nothing about what is stored.
     */
    private List<Object> processOrderDTOList;
    private String remarks;
    private String schedulingDateStr;
    /**
     * Null until set, since enum fields default to null; callers switching on it must handle that
     * case.
     */
    private WorkState workState;
    /**
     * Primitive, so an unset order reads uid 0 rather than null.
     */
    private long uid;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getErpBomInfoName() {
        return erpBomInfoName;
    }

    public void setErpBomInfoName(String erpBomInfoName) {
        this.erpBomInfoName = erpBomInfoName;
    }

    public List<Object> getProcessOrderDTOList() {
        return processOrderDTOList;
    }

    public void setProcessOrderDTOList(List<Object> processOrderDTOList) {
        this.processOrderDTOList = processOrderDTOList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSchedulingDateStr() {
        return schedulingDateStr;
    }

    public void setSchedulingDateStr(String schedulingDateStr) {
        this.schedulingDateStr = schedulingDateStr;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
