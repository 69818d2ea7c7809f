package cn.valririo.www.mo.process.v1.enumerate;

/** State of the picking request made from a production plan; code is the server's number. */
public enum PlanPickingState {
    WaitSubmit(0, "待提交"),
    WaitAudit(1, "待审核"),
    Audited(2, "已审核"),
    Rejected(3, "已驳回");

    private final int code;
    private final String description;

    PlanPickingState(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** The state with this code; a null or unknown code counts as WaitSubmit. */
    public static PlanPickingState getType(Integer code) {
        for (PlanPickingState state : values()) {
            if (code != null && state.code == code) {
                return state;
            }
        }
        return WaitSubmit;
    }
}
