package cn.valririo.www.mo.process.v1.enumerate;

/** State of a chain store stock flow request; code is the server's number. */
public enum ChainStoreStockFlowState {
    WaitAudit(0),
    Audited(1),
    Rejected(2);

    private final int code;

    ChainStoreStockFlowState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
