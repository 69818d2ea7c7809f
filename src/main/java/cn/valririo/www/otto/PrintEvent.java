/*
 * Reports one print job to subscribers. uid and the Class token clazz identify the job, status
 * gives its state, and printErrorMsg gives the error text.
 */
package cn.valririo.www.otto;

/** Bus event: the status of a print job. */
public class PrintEvent {
    private long uid;
    private Class<?> clazz;
    private int status;
    private String printErrorMsg;

    public long getUid() {
        return uid;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public int getStatus() {
        return status;
    }

    public String getPrintErrorMsg() {
        return printErrorMsg;
    }
}
