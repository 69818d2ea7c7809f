/*
 * Holds a reply about hang orders as serializable data: account, status and message as strings,
 * int type and versionType codes, a list of hang orders, and two maps keyed by Long. Accessors
 * store and return the list and maps by reference without copying, so changes made through a
 * returned map or list show in this object.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SocketHangReceiptRespond implements Serializable {
    private String account;
    private String message;
    /**
     * Groups lists of hang orders under a Long key; nothing here checks the keys against the
     * orders' sameId values or against socketHangOrders.
     */
    private java.util.Map<Long, java.util.List<SocketVallaDor>> sameIdMap;
    private java.util.List<SocketVallaDor> socketHangOrders;
    private String status;
    /**
     * Maps a Long key to a list of Long values; this class gives no meaning to either.
     */
    private java.util.Map<Long, java.util.List<Long>> tableUidMap;
    private int type;
    private int versionType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public java.util.Map<Long, java.util.List<SocketVallaDor>> getSameIdMap() {
        return sameIdMap;
    }

    public void setSameIdMap(java.util.Map<Long, java.util.List<SocketVallaDor>> sameIdMap) {
        this.sameIdMap = sameIdMap;
    }

    public java.util.List<SocketVallaDor> getSocketHangOrders() {
        return socketHangOrders;
    }

    public void setSocketHangOrders(java.util.List<SocketVallaDor> socketHangOrders) {
        this.socketHangOrders = socketHangOrders;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.Map<Long, java.util.List<Long>> getTableUidMap() {
        return tableUidMap;
    }

    public void setTableUidMap(java.util.Map<Long, java.util.List<Long>> tableUidMap) {
        this.tableUidMap = tableUidMap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }
}
