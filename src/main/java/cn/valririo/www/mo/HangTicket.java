/*
 * Serializable holder of a ticket's hang data: account and mark strings, two int codes, a split
 * flag and a linked SocketVallaDor order. Each getter and setter returns or stores its value
 * unchanged, with no null or range checks.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class HangTicket implements Serializable {
    private String account;
    private int hangAction;
    private String markNO;
    /**
     * The setter keeps the caller's object itself, so later changes to that order show through
     * this ticket. Java serialization of a ticket fails unless this order is null or serializable.
     */
    private SocketVallaDor sdkSocketOrder;
    private boolean splitAction;
    private int type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getHangAction() {
        return hangAction;
    }

    public void setHangAction(int hangAction) {
        this.hangAction = hangAction;
    }

    public String getMarkNO() {
        return markNO;
    }

    public void setMarkNO(String markNO) {
        this.markNO = markNO;
    }

    public SocketVallaDor getSdkSocketOrder() {
        return sdkSocketOrder;
    }

    public void setSdkSocketOrder(SocketVallaDor sdkSocketOrder) {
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
