package app.http;

import com.android.volley.AuthFailureError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;
import http.ApiCallback;

/**
 * A PUT of raw content to a storage url, answered through the callback. Its headers are kept in the
 * request, so callers add them through getHeaders().
 */
public class UploadRequest<T> extends ApiRequest<T> {
    private final Map<String, String> uploadHeaders = new HashMap<>();
    private byte[] body = new byte[0];

    public UploadRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag, ApiCallback callback) {
        super(Method.PUT, url, params, resultClass, tag, null, callback);
    }

    /** In an upload the text given here is the content uploaded, as UTF-8. */
    @Override
    public void setContentType(String content) {
        this.body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
    }

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return uploadHeaders;
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
