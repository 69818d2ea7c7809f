/*
 * Serializable page of an appointment query response: a success flag, result and error message
 * strings, paging sizes, a tag and the appointments array, each set and read as stored. totalSize
 * and pageSize are separate fields; nothing here checks them against each other or against the
 * length of the array.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class AppointmentByPageRespond implements Serializable {
    private String allErrorMessage;
    private int pageSize;
    private int requestType;
    private String result;
    private boolean success;
    private String tag;
    private int totalSize;
    /**
     * An array rather than a list, and null until set, so check it before looping.
     */
    private Appointment[] appointments;

    public String getAllErrorMessage() {
        return allErrorMessage;
    }

    public void setAllErrorMessage(String allErrorMessage) {
        this.allErrorMessage = allErrorMessage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /** The appointments of this page. */
    public Appointment[] getAppointments() {
        return appointments;
    }

    /**
     * Stores the given array itself, so later changes to it show through getAppointments.
     */
    public void setAppointments(Appointment[] appointments) {
        this.appointments = appointments;
    }
}
