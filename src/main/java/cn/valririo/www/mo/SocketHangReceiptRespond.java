package cn.valririo.www.mo;

import java.io.Serializable;

public class SocketHangReceiptRespond implements Serializable {
    private int account;
    private String message;
    private String sameIdMap;
    private String socketHangOrders;
    private String status;
    private String tableUidMap;
    private int type;
    private int versionType;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSameIdMap() {
        return sameIdMap;
    }

    public void setSameIdMap(String sameIdMap) {
        this.sameIdMap = sameIdMap;
    }

    public String getSocketHangOrders() {
        return socketHangOrders;
    }

    public void setSocketHangOrders(String socketHangOrders) {
        this.socketHangOrders = socketHangOrders;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTableUidMap() {
        return tableUidMap;
    }

    public void setTableUidMap(String tableUidMap) {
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
