/*
 * Holds one notification row: several ids (id, uid, userId, fromUserId, toUserId, stockFlowId), a
 * confirmed int, an insert date as text, the message content and type, remarks, and sender and
 * receiver SdkUser objects. There are no setters, so every value arrives from outside its methods.
 */
package cn.valririo.www.vo.notification;

import java.io.Serializable;

public class NotifyData implements Serializable {
    private int confirmed;
    private cn.valririo.www.vo.SdkUser fromSdkUser;
    private int fromUserId;
    private int id;
    private String insertDate;
    private String messageContent;
    private int messageType;
    private String remarks;
    /**
     * A String, unlike fromSdkUser and toSdkUser, which are SdkUser objects.
     */
    private String sdkUser;
    private int stockFlowId;
    private cn.valririo.www.vo.SdkUser toSdkUser;
    private int toUserId;
    private long uid;
    private int userId;

    public int getConfirmed() {
        return confirmed;
    }

    public cn.valririo.www.vo.SdkUser getFromSdkUser() {
        return fromSdkUser;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getId() {
        return id;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSdkUser() {
        return sdkUser;
    }

    public int getStockFlowId() {
        return stockFlowId;
    }

    public cn.valririo.www.vo.SdkUser getToSdkUser() {
        return toSdkUser;
    }

    public int getToUserId() {
        return toUserId;
    }

    public long getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }
}
