/*
 * Carries a change to a pending order: the uid of the order it started from, the list of item
 * changes and a splitAction flag. The flag is a primitive boolean read through getSplitAction, so
 * it is false unless set, and the uid reads 0 when absent.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class HangItemChange implements Serializable {
    private long originalOrderUid;
    private java.util.List<SocketHangItemChange> socketHangItemChanges;
    private boolean splitAction;

    public long getOriginalOrderUid() {
        return originalOrderUid;
    }

    public void setOriginalOrderUid(long originalOrderUid) {
        this.originalOrderUid = originalOrderUid;
    }

    public java.util.List<SocketHangItemChange> getSocketHangItemChanges() {
        return socketHangItemChanges;
    }

    public void setSocketHangItemChanges(java.util.List<SocketHangItemChange> socketHangItemChanges) {
        this.socketHangItemChanges = socketHangItemChanges;
    }

    public boolean getSplitAction() {
        return splitAction;
    }

    public void setSplitAction(boolean splitAction) {
        this.splitAction = splitAction;
    }
}
