/*
 * Mutable Serializable bean with one plain getter and setter per field and no other logic. Numeric
 * fields default to 0 and String fields to null until they are set, so a newly built record reads
 * as id 0 with no date, device or content.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** A received notification, as recorded in the notifyRecords table. */
public class NotifyRecords implements Serializable {
    /**
     * id is a long and insertDate is a String; nothing here parses or checks either one, so any
     * value passes through unchanged.
     */
    private long id;
    private int messageType;
    private String insertDate;
    private long fromUserId;
    private long toUserId;
    /**
     * hasSubTable and isNotify are ints, not booleans, so whatever integer is set is stored and
     * returned as is.
     */
    private int hasSubTable;
    private int isNotify;
    private String deviceUid;
    /**
     * clientType, like messageType, is a plain int with no range check, and it reads 0 until its
     * setter runs.
     */
    private int clientType;
    private String messageContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public int getHasSubTable() {
        return hasSubTable;
    }

    public void setHasSubTable(int hasSubTable) {
        this.hasSubTable = hasSubTable;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
