/*
 * Plain serializable record with a getter and setter for every field. The product list is stored
 * as given, not copied, so later edits to the caller's list show up in the report.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/** A sell-off (estimate) report sent to the backend: who made it, when, and its products. */
public class SdkEstimateProductDto implements Serializable {
    /**
     * Primitive long, so a report without a uid reads 0 rather than null.
     */
    private long uid;
    private long cashierUid;
    private String remark;
    /**
     * Date and time are kept as a String; no format is checked here, so the sender and receiver
     * must agree on one.
     */
    private String dateTime;
    /**
     * An int operation type whose values the class gives no meaning to; a new report has 0.
     */
    private int operateType;
    private List<SdkEstimateProductItem> estimateProducts;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public List<SdkEstimateProductItem> getEstimateProducts() {
        return estimateProducts;
    }

    public void setEstimateProducts(List<SdkEstimateProductItem> estimateProducts) {
        this.estimateProducts = estimateProducts;
    }
}
