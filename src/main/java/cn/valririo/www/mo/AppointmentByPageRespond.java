package cn.valririo.www.mo;

import java.io.Serializable;

public class AppointmentByPageRespond implements Serializable {
    private String allErrorMessage;
    private String pageSize;
    private int requestType;
    private String result;
    private boolean success;
    private String tag;
    private String totalSize;

    public String getAllErrorMessage() {
        return allErrorMessage;
    }

    public void setAllErrorMessage(String allErrorMessage) {
        this.allErrorMessage = allErrorMessage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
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

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }
}
