package cn.valririo.www.vo.notification;

import java.io.Serializable;

public class NotifyData implements Serializable {
    private String confirmed;
    private String fromSdkUser;
    private int fromUserId;
    private int id;
    private String insertDate;
    private String messageContent;
    private int messageType;
    private String remarks;
    private String sdkUser;
    private int stockFlowId;
    private String toSdkUser;
    private int toUserId;
    private long uid;
    private int userId;

    public String getConfirmed() {
        return confirmed;
    }

    public String getFromSdkUser() {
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

    public String getToSdkUser() {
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
