package app.http;

import com.android.volley.AuthFailureError;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    private IOException readError;

    public UploadRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag, ApiCallback callback) {
        super(Method.PUT, url, params, resultClass, tag, null, callback);
    }

    /** In an upload the text given here names the local file whose content is uploaded (callers hand over its path). */
    @Override
    public void setContentType(String filePath) {
        try {
            this.body = filePath == null ? new byte[0] : Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            // Kept for getBody: the request then fails and its callback's error() is called.
            this.readError = e;
        }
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
        if (readError != null) {
            throw new UncheckedIOException(readError);
        }
        return body;
    }
}
