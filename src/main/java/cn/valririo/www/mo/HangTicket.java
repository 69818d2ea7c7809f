package cn.valririo.www.mo;

import java.io.Serializable;

public class HangTicket implements Serializable {
    private int account;
    private String hangAction;
    private String markNO;
    private String sdkSocketOrder;
    private boolean splitAction;
    private int type;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getHangAction() {
        return hangAction;
    }

    public void setHangAction(String hangAction) {
        this.hangAction = hangAction;
    }

    public String getMarkNO() {
        return markNO;
    }

    public void setMarkNO(String markNO) {
        this.markNO = markNO;
    }

    public String getSdkSocketOrder() {
        return sdkSocketOrder;
    }

    public void setSdkSocketOrder(String sdkSocketOrder) {
        this.sdkSocketOrder = sdkSocketOrder;
    }

    public boolean getSplitAction() {
        return splitAction;
    }

    public void setSplitAction(boolean splitAction) {
        this.splitAction = splitAction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
