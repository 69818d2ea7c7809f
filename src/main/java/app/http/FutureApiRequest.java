package app.http;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.RequestFuture;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import api.ApiRequest;
import cn.valririo.www.util.CryptoUtil;

/**
 * A backend request whose reply (an ApiRespondData) or failure goes into a RequestFuture, signed with
 * the access token: the tokenSignature header is the digest of body, timestamp and token.
 */
public class FutureApiRequest<T> extends ApiRequest<T> {
    private final String accessToken;

    public FutureApiRequest(String url, Map<String, ?> params, Class<?> resultClass, RequestFuture<Object> future, String accessToken) {
        super(url, params, resultClass, (String) null);
        this.accessToken = accessToken;
        setSuccessListener(future);
        setErrorListener(future);
        future.setRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        long timestamp = System.currentTimeMillis();
        headers.put("timestamp", String.valueOf(timestamp));
        headers.put("tokenSignature", CryptoUtil.digest(new String(getBody(), StandardCharsets.UTF_8) + timestamp + accessToken));
        return headers;
    }
}
