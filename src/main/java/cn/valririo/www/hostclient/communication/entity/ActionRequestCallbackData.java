/*
 * A plain bean with nine fields, a getter and setter for each, and no logic: whatever a caller
 * stores comes back unchanged. Unset fields read as null or false. It implements Serializable, so
 * Java serialization of it succeeds only when the objects held in its reference fields are
 * serializable too.
 */
package cn.valririo.www.hostclient.communication.entity;

import app.selling.SellingData;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import java.io.Serializable;
import java.util.List;

/** What the till knew when it sent a request to the LAN host, kept for the request's answer. */
public class ActionRequestCallbackData implements Serializable {
    /**
     * Held by reference, so later changes to that object show through getSellingData.
     */
    private SellingData sellingData;
    /**
     * The four flags are set independently; nothing here stops several from being true at once.
     */
    private boolean refundDishes;
    private boolean itemModify;
    private boolean giftDishes;
    private boolean updateServiceFeeInfo;
    /**
     * The setter keeps the caller's list itself, not a copy, so editing that list afterwards
     * changes what the getter returns.
     */
    private List<PendingOrderItem> orderItems;
    /**
     * No check is made; null or empty text is stored as given.
     */
    private String dishDelReason;
    private PendingOrderExtend pendingOrderExtend;
    /**
     * A second slot of the same type, kept apart from the first; setting one leaves the other
     * untouched.
     */
    private PendingOrderExtend pendingOrderExtend2;

    public SellingData getSellingData() {
        return sellingData;
    }

    public void setSellingData(SellingData sellingData) {
        this.sellingData = sellingData;
    }

    public boolean isRefundDishes() {
        return refundDishes;
    }

    public void setRefundDishes(boolean refundDishes) {
        this.refundDishes = refundDishes;
    }

    public boolean isItemModify() {
        return itemModify;
    }

    public void setItemModify(boolean itemModify) {
        this.itemModify = itemModify;
    }

    public boolean isGiftDishes() {
        return giftDishes;
    }

    public void setGiftDishes(boolean giftDishes) {
        this.giftDishes = giftDishes;
    }

    public boolean isUpdateServiceFeeInfo() {
        return updateServiceFeeInfo;
    }

    public void setUpdateServiceFeeInfo(boolean updateServiceFeeInfo) {
        this.updateServiceFeeInfo = updateServiceFeeInfo;
    }

    public List<PendingOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<PendingOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public String getDishDelReason() {
        return dishDelReason;
    }

    public void setDishDelReason(String dishDelReason) {
        this.dishDelReason = dishDelReason;
    }

    public PendingOrderExtend getPendingOrderExtend() {
        return pendingOrderExtend;
    }

    public void setPendingOrderExtend(PendingOrderExtend pendingOrderExtend) {
        this.pendingOrderExtend = pendingOrderExtend;
    }

    public PendingOrderExtend getPendingOrderExtend2() {
        return pendingOrderExtend2;
    }

    public void setPendingOrderExtend2(PendingOrderExtend pendingOrderExtend2) {
        this.pendingOrderExtend2 = pendingOrderExtend2;
    }
}
