package cn.valririo.www.valririo_pos_android_new.main.http;

import java.util.ArrayList;
import java.util.List;

/** Response envelope read by HttpRequest: status, errorCode, messages and result. */
public class HttpResult<T> {
    private String status;
    private Integer errorCode;
    private List<String> messages;
    private T result;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public List<String> getMessages() {
        return messages == null ? new ArrayList<String>() : messages;
    }

    public T getResult() {
        return result;
    }

    /** The backend's status says success. */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }
}
