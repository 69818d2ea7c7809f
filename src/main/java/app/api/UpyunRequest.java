package app.api;

import java.util.Map;

import api.ApiRequest;
import http.ApiCallback;

/** A signed backend request for cloud storage (Upyun) upload authorisation, answered through the callback. */
public class UpyunRequest<T> extends ApiRequest<T> {

    public UpyunRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag, String signature, ApiCallback callback) {
        super(Method.POST, url, params, resultClass, tag, signature, callback);
    }
}
