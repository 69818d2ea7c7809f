/*
 * Serializable refund request for a product order: its uid, the order's id and user id, a state
 * code, a comment and a reason, create and update times, the platform refund number and the
 * refunded items. It carries no logic; values are stored exactly as they are passed to the
 * setters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SyncProductOrderRefundRequest implements Serializable {
    private long uid;
    private long productOrderId;
    private long productOrderUserId;
    /**
     * A plain int; no allowed range is enforced here.
     */
    private int state;
    private String comment;
    /**
     * Both date-times stay strings, with no parsing and no ordering check between create and
     * update.
     */
    private String createDateTime;
    private String updateDateTime;
    /**
     * Free-text reason, kept separate from comment; neither is length-checked.
     */
    private String refundReason;
    /** The delivery platform's own number of the refund. */
    private String refundOrderNo;
    /**
     * Item type from the web_order package; null until set.
     */
    private java.util.List<cn.valririo.www.vo.web_order.ProductOrderRefundRequestItem> productOrderRefundRequestItemList;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProductOrderId(long productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setProductOrderUserId(long productOrderUserId) {
        this.productOrderUserId = productOrderUserId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundOrderNo() {
        return refundOrderNo;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public java.util.List<cn.valririo.www.vo.web_order.ProductOrderRefundRequestItem> getProductOrderRefundRequestItemList() {
        return productOrderRefundRequestItemList;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made through either reference are
     * shared.
     */
    public void setProductOrderRefundRequestItemList(java.util.List<cn.valririo.www.vo.web_order.ProductOrderRefundRequestItem> productOrderRefundRequestItemList) {
        this.productOrderRefundRequestItemList = productOrderRefundRequestItemList;
    }

    public long getUid() {
        return uid;
    }

    public long getProductOrderUserId() {
        return productOrderUserId;
    }

    public int getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }
}
