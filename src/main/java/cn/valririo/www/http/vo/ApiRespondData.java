/*
 * Holds one backend reply: the status, success flag, messages and error code from the response
 * envelope, the parsed result of type T, the raw text and JSON, the headers, and any Volley
 * transport error. isSuccess combines the explicit flag with the status string.
 * getVolleyErrorMessage chooses between the transport error text and the server's messages, which
 * getAllErrorMessage joins into one string.
 */
package cn.valririo.www.http.vo;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A backend reply: the envelope's status, messages, errorCode and parsed result, the raw text, and the request's tag. */
public class ApiRespondData<T> {
    private String tag;
    private int requestType;
    private String status;
    /**
     * This is a nullable Boolean, so "not sent" is kept apart from false, and isSuccess falls back
     * to status only when it is null.
     */
    private Boolean success;
    private String message;
    private String[] messages;
    private Integer errorCode;
    private T result;
    private String raw;
    private JSONObject rawJson;
    private Map<String, String> headers;
    /**
     * This is set when the request failed in transport rather than with a server reply, and
     * getVolleyErrorMessage uses it first.
     */
    private VolleyError volleyError;

    public boolean isSuccess() {
        // The explicit flag wins. For example, success = false with status "success" gives false,
        // while success = null with status "SUCCESS" gives true because the comparison ignores
        // case.
        if (success != null) {
            return success;
        }
        // A null status gives false, because equalsIgnoreCase(null) returns false.
        return "success".equalsIgnoreCase(status);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getMessages() {
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    /** The server's messages joined one a line, or the single message when there are none. */
    public String getAllErrorMessage() {
        // With no messages, the single message is used. A null message becomes "" so callers never
        // get null.
        if (messages == null || messages.length == 0) {
            return message == null ? "" : message;
        }
        StringBuilder builder = new StringBuilder();
        for (String msg : messages) {
            // Newlines go only between entries. For example, ["a", "b"] gives "a\nb". A null entry
            // is appended as the text "null".
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(msg);
        }
        return builder.toString();
    }

    /** The network failure's text when the request failed in transport, otherwise the server's messages. */
    public String getVolleyErrorMessage() {
        // A transport error takes priority over any server messages that were also set.
        if (volleyError != null) {
            return getVolleyErrorString(volleyError);
        }
        return getAllErrorMessage();
    }

    public static String getVolleyErrorString(VolleyError error) {
        if (error == null) {
            return "";
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // The error body is decoded as UTF-8, and missing data is treated as an empty body.
            String body = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
            // For example, status 500 with body "x" gives "HTTP 500: x", and an empty body gives
            // just "HTTP 500".
            return "HTTP " + response.statusCode + (body.isEmpty() ? "" : ": " + body);
        }
        // With no HTTP response, the exception's message is used.
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        // The last fallback is the error class's simple name, such as TimeoutError, so the result
        // is never empty for a non-null error.
        return error.getClass().getSimpleName();
    }
}
