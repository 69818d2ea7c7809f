package cn.valririo.www.mo.process.v1.enumerate;

/** Kind of a material order: picking (requisition) or return, with the code the server knows it by. */
public enum PickingOrderType {
    Picking(1), Return(2);

    private final int code;

    PickingOrderType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
