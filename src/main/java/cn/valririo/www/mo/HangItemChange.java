package cn.valririo.www.mo;

import java.io.Serializable;

public class HangItemChange implements Serializable {
    private long originalOrderUid;
    private String socketHangItemChanges;
    private boolean splitAction;

    public long getOriginalOrderUid() {
        return originalOrderUid;
    }

    public void setOriginalOrderUid(long originalOrderUid) {
        this.originalOrderUid = originalOrderUid;
    }

    public String getSocketHangItemChanges() {
        return socketHangItemChanges;
    }

    public void setSocketHangItemChanges(String socketHangItemChanges) {
        this.socketHangItemChanges = socketHangItemChanges;
    }

    public boolean getSplitAction() {
        return splitAction;
    }

    public void setSplitAction(boolean splitAction) {
        this.splitAction = splitAction;
    }
}
