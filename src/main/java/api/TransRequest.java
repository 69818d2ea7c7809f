package api;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import cn.valririo.www.http.vo.ApiRespondData;

/**
 * A JSON POST to a payment terminal on the local network; the terminal's raw reply reaches the listener.
 * T is the type of the parameter values.
 */
public class TransRequest<T> extends ApiRequest<ApiRespondData> {
    private static final Gson GSON = new Gson();

    private final Map<String, T> params;

    public TransRequest(String url, Map<String, T> params, Class<?> resultClass, String tag, String signature) {
        super(url, params, resultClass, tag, signature);
        this.params = params;
    }

    /** The JSON body this request sends. */
    public String requestData() {
        return GSON.toJson(params == null ? new HashMap<String, Object>() : params);
    }

    public TransRequest<T> setListener(Response.Listener<ApiRespondData> listener) {
        setResponseListener(listener);
        return this;
    }
}
