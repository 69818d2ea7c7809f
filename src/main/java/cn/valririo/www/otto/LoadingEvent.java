/*
 * A progress or result report for one request. The sender sets tag, type, status, msg and the two
 * codes, and a subscriber reads them back.
 */
package cn.valririo.www.otto;

/** Bus event: progress and result of a request, matched by tag. */
public class LoadingEvent {
    /**
     * The key a subscriber compares against its own request's tag. An event with another tag
     * belongs to another request.
     */
    private String tag;
    private int type;
    private int status;
    private String msg;
    /**
     * callBackCode and actionCode are int codes carried alongside status, each with its own getter
     * and setter.
     */
    private int callBackCode;
    private int actionCode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCallBackCode() {
        return callBackCode;
    }

    public void setCallBackCode(int callBackCode) {
        this.callBackCode = callBackCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
