/*
 * Sends a request whose body is either the parameter map serialised by Gson or a preset text,
 * always as UTF-8. It merges the shared and per-request headers and parses the backend's JSON
 * reply into an ApiRespondData. Parsing runs in parseNetworkResponse; delivery then tries the
 * ApiCallback first, then the listeners, then the bus. Any parse failure turns into a ParseError
 * and takes the error path. The static factories group timeouts and retry counts by kind of call.
 */
package api;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;
import http.ApiCallback;

/**
 * A JSON POST to the backend. The reply becomes an ApiRespondData carrying the request's tag; it goes
 * to the callback or listeners when set, otherwise onto the event bus.
 */
public class ApiRequest<T> extends Request<T> {
    /**
     * One Gson instance is shared by all requests; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * May be null, in which case getBody sends {}.
     */
    private final Map<String, ?> params;
    private final Class<?> resultClass;
    private final String requestTag;
    private final String signature;
    private final int requestType;
    private final ApiCallback callback;
    /**
     * Per-request headers, laid over the shared ones in getHeaders.
     */
    private final Map<String, String> headers = new HashMap<>();
    private String contentType = "application/json; charset=UTF-8";
    /**
     * When set, this text replaces the serialised params entirely.
     */
    private String bodyText;
    private Response.Listener successListener;
    private Response.ErrorListener errorListener;

    public ApiRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag) {
        this(Method.POST, url, params, resultClass, tag, null, 0, null);
    }

    public ApiRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag, String signature) {
        this(Method.POST, url, params, resultClass, tag, signature, 0, null);
    }

    public ApiRequest(String url, Map<String, ?> params, Class<?> resultClass, int requestType, ApiCallback callback) {
        this(Method.POST, url, params, resultClass, null, null, requestType, callback);
    }

    /**
     * Volley's own error listener is null because deliverError is overridden; the tag is set only
     * when given, so cancelling by tag reaches only tagged requests.
     */
    private ApiRequest(int method, String url, Map<String, ?> params, Class<?> resultClass, String tag,
                       String signature, int requestType, ApiCallback callback) {
        super(method, url, null);
        this.params = params;
        this.resultClass = resultClass;
        this.requestTag = tag;
        this.signature = signature;
        this.requestType = requestType;
        this.callback = callback;
        setRetryPolicy(defaultRetryPolicy());
        if (tag != null) {
            setTag(tag);
        }
    }

    /**
     * This method, setResponseListener and onSuccess all write the same field, so the last call
     * wins.
     */
    public ApiRequest<T> setSuccessListener(Response.Listener<? super ApiRespondData<T>> listener) {
        this.successListener = listener;
        return this;
    }

    public ApiRequest<T> setResponseListener(Response.Listener listener) {
        this.successListener = listener;
        return this;
    }

    public ApiRequest<T> setErrorListener(Response.ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * The only public way to choose an HTTP method other than POST; the request carries no tag.
     */
    public static <T> ApiRequest<T> withCallback(int method, String url, Map<String, ?> params, Class<?> resultClass,
                                                 String signature, int requestType, ApiCallback callback) {
        return new ApiRequest<>(method, url, params, resultClass, null, signature, requestType, callback);
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void putHeaders(Map<String, String> extra) {
        if (extra != null) {
            headers.putAll(extra);
        }
    }

    /**
     * Later puts win: shared headers first, then this request's, then Accept and data-signature,
     * so a shared Accept of text/plain still goes out as application/json.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<>(ApiConfig.headers);
        all.putAll(headers);
        all.put("Accept", "application/json");
        if (signature != null) {
            all.put("data-signature", signature);
        }
        return all;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    /**
     * Encodes as UTF-8 whatever charset contentType names.
     */
    @Override
    public byte[] getBody() {
        String text = bodyText != null ? bodyText : GSON.toJson(params == null ? new HashMap<String, Object>() : params);
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The response charset comes from the Content-Type header, falling back to UTF-8. The success
     * and errorCode fields are set only when the reply has those keys, and errorCode only when its
     * value is not null.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String raw = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            ApiRespondData<Object> data = new ApiRespondData<>();
            data.setTag(requestTag);
            data.setRequestType(requestType);
            data.setRaw(raw);
            data.setHeaders(response.headers);
            JSONObject json = new JSONObject(raw);
            data.setRawJson(json);
            data.setStatus(json.optString("status", null));
            if (json.has("success")) {
                data.setSuccess(json.optBoolean("success"));
            }
            if (json.has("errorCode") && !json.isNull("errorCode")) {
                data.setErrorCode(json.optInt("errorCode"));
            }
            data.setMessage(json.optString("message", null));
            JSONArray messages = json.optJSONArray("messages");
            if (messages != null) {
                String[] texts = new String[messages.length()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = messages.optString(i);
                }
                data.setMessages(texts);
            }
            // If the "result" key exists, even holding null, "data" is ignored, e.g.
            // {"result":null,"data":{…}} sets no result.
            Object result = json.has("result") ? json.opt("result") : json.opt("data");
            if (resultClass != null && result != null && result != JSONObject.NULL) {
                // A text result asked for as text keeps its quotes, so a path such as "a/b.jpg" is read as one JSON string.
                data.setResult(GSON.fromJson(result instanceof String && resultClass == String.class
                        ? JSONObject.quote((String) result) : result.toString(), resultClass));
            }
            // The cast is unchecked: the delivered object is always an ApiRespondData, whatever T
            // is.
            return Response.success((T) data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(T response) {
        ApiRespondData data = (ApiRespondData) response;
        if (callback != null) {
            // A refused reply is a reply too: the callers' success() reads isSuccess(); error() is the network's failure.
            callback.success(data);
        } else if (successListener != null) {
            successListener.onResponse(data);
        } else {
            BusProvider.getInstance().post(data);
        }
    }

    /**
     * Unlike the callback and the bus, an errorListener receives the raw VolleyError, not the
     * ApiRespondData built here.
     */
    @Override
    public void deliverError(VolleyError error) {
        ApiRespondData data = new ApiRespondData();
        data.setTag(requestTag);
        data.setRequestType(requestType);
        data.setSuccess(false);
        data.setVolleyError(error);
        if (callback != null) {
            callback.error(data);
        } else if (errorListener != null) {
            errorListener.onErrorResponse(error);
        } else {
            BusProvider.getInstance().post(data);
        }
    }

    /** A fresh tag for a request nobody else answers to. */
    public static String getRequestTag() {
        // A random UUID, so no two calls return the same tag.
        return UUID.randomUUID().toString();
    }

    /**
     * A timeout of 10 s and one retry; with multiplier 1 Volley doubles the timeout on retry, so
     * the worst case is 10 s + 20 s = 30 s before an error.
     */
    public static DefaultRetryPolicy defaultRetryPolicy() {
        return new DefaultRetryPolicy(10000, 1, 1f);
    }

    /**
     * Each alias builds a new policy because Volley's DefaultRetryPolicy counts its retries inside
     * the instance and must not be shared between requests.
     */
    public static DefaultRetryPolicy getDefaultRetryPolicy() {
        return defaultRetryPolicy();
    }

    public static DefaultRetryPolicy getDefaultOption() {
        return defaultRetryPolicy();
    }

    public static DefaultRetryPolicy retryPolicyNormal() {
        return defaultRetryPolicy();
    }

    public static DefaultRetryPolicy retryPolicyStandard() {
        return defaultRetryPolicy();
    }

    /**
     * A single 5 s attempt with no retry.
     */
    public static DefaultRetryPolicy retryPolicyShort() {
        return new DefaultRetryPolicy(5000, 0, 1f);
    }

    public static DefaultRetryPolicy getQuickRetryPolicy() {
        return retryPolicyShort();
    }

    /**
     * 30 s, then one retry of 60 s.
     */
    public static DefaultRetryPolicy retryPolicyLong() {
        return new DefaultRetryPolicy(30000, 1, 1f);
    }

    public static DefaultRetryPolicy longRetryPolicy() {
        return retryPolicyLong();
    }

    public static DefaultRetryPolicy listRetryPolicy() {
        return retryPolicyLong();
    }

    public static DefaultRetryPolicy retryPolicyLongPolling() {
        return new DefaultRetryPolicy(60000, 0, 1f);
    }

    /**
     * Two retries with doubling timeouts: 10 s, 20 s and 40 s, or 70 s at worst.
     */
    public static DefaultRetryPolicy queryRetryPolicy() {
        return new DefaultRetryPolicy(10000, 2, 1f);
    }

    public static DefaultRetryPolicy stateRetryPolicy() {
        return queryRetryPolicy();
    }

    public static DefaultRetryPolicy cancelRetryPolicy() {
        return queryRetryPolicy();
    }

    public static DefaultRetryPolicy cancelCallbackRetryPolicy() {
        return queryRetryPolicy();
    }

    /** Payments are sent once with a long wait, so a slow reply never charges twice. */
    public static DefaultRetryPolicy payRetryPolicy() {
        return new DefaultRetryPolicy(60000, 0, 1f);
    }

    public static DefaultRetryPolicy onlinePayRetryPolicy() {
        return payRetryPolicy();
    }

    public static DefaultRetryPolicy scanPayRetryPolicy() {
        return payRetryPolicy();
    }

    public static DefaultRetryPolicy clientScanPosRetryPolicy() {
        return payRetryPolicy();
    }

    public static DefaultRetryPolicy qrCodeRetryPolicy() {
        return payRetryPolicy();
    }

    public static DefaultRetryPolicy waitPayingRetryPolicy() {
        return payRetryPolicy();
    }

    public static DefaultRetryPolicy rechargeRetryPolicy() {
        return payRetryPolicy();
    }

    /**
     * A single 15 s attempt; the multiplier of 0 would keep the timeout constant, but there are no
     * retries.
     */
    public static DefaultRetryPolicy fixedRetryPolicy() {
        return new DefaultRetryPolicy(15000, 0, 0f);
    }

    /** Receives the reply of a request in place of the event bus. */
    public interface SuccessListener {
        void onSuccess(ApiRespondData data);
    }

    /** Delivers the reply to listener instead of posting it on the event bus. */
    public ApiRequest<T> onSuccess(final SuccessListener listener) {
        // Wraps the listener so it receives the ApiRespondData; this replaces any listener set
        // earlier through the shared field.
        this.successListener = response -> listener.onSuccess((ApiRespondData) response);
        return this;
    }

    /** Delivers a network failure to listener instead of posting it on the event bus. */
    public ApiRequest<T> onError(Response.ErrorListener listener) {
        // The same field as setErrorListener, so the later call wins.
        this.errorListener = listener;
        return this;
    }

    /** A request with the given HTTP method and data-signature header (none when null), answered through callback. */
    protected ApiRequest(int method, String url, Map<String, ?> params, Class<?> resultClass, String tag, String signature,
                         ApiCallback callback) {
        // Leaves requestType at 0, the value the other POST constructors also use when they are
        // given no type.
        this(method, url, params, resultClass, tag, signature, 0, callback);
    }
}
