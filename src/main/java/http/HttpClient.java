/*
 * Every public entry point funnels into send. send builds one ApiRequest and adds it to the
 * app-wide Volley queue from ManagerApp, and the reply reaches the given ApiCallback. The
 * overloads differ only in which of headers, signature, body text and retry policy they pass,
 * leaving the rest null. All use POST except get. The context becomes the request's tag, so
 * cancelRequests with that context drops every request still pending from it.
 */
package http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;

/** Sends backend requests answered through an ApiCallback, tagged with the calling context so they can be cancelled together. */
public class HttpClient {

    /**
     * Plain POST: no headers or signature, and ApiRequest keeps its own retry policy.
     */
    public static void request(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                               Integer requestType, ApiCallback callback) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, null, null, null, callback);
    }

    /**
     * Behaves exactly like requestWithPolicy.
     */
    public static void request(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                               Integer requestType, ApiCallback callback, RetryPolicy retryPolicy) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, null, null, retryPolicy, callback);
    }

    /**
     * The signature goes to ApiRequest.withCallback along with the other request data.
     */
    public static void request(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                               Integer requestType, String signature, ApiCallback callback) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, signature, null, null, callback);
    }

    /**
     * The only overload that passes both extra headers and a signature.
     */
    public static void request(String url, Map<String, String> headers, Context context, Map<String, ?> params,
                               Class<?> resultClass, Integer requestType, String signature, ApiCallback callback) {
        send(Request.Method.POST, url, headers, context, params, resultClass, requestType, signature, null, null, callback);
    }

    public static void requestWithPolicy(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                                         Integer requestType, ApiCallback callback, RetryPolicy retryPolicy) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, null, null, retryPolicy, callback);
    }

    /**
     * Sends the same request as postRequest.
     */
    public static void requestWithHeaders(String url, Map<String, String> headers, Context context, Map<String, ?> params,
                                          Class<?> resultClass, Integer requestType, RetryPolicy retryPolicy,
                                          ApiCallback callback) {
        send(Request.Method.POST, url, headers, context, params, resultClass, requestType, null, null, retryPolicy, callback);
    }

    /**
     * Sends the same request as the first request overload.
     */
    public static void post(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                            Integer requestType, ApiCallback callback) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, null, null, null, callback);
    }

    /** Sends bodyText in place of the JSON of params when it is not null. */
    public static void post(String url, Context context, Map<String, ?> params, Class<?> resultClass,
                            Integer requestType, String bodyText, ApiCallback callback) {
        send(Request.Method.POST, url, null, context, params, resultClass, requestType, null, bodyText, null, callback);
    }

    public static void postRequest(String url, Map<String, String> headers, Context context, Map<String, ?> params,
                                   Class<?> resultClass, Integer requestType, RetryPolicy retryPolicy,
                                   ApiCallback callback) {
        send(Request.Method.POST, url, headers, context, params, resultClass, requestType, null, null, retryPolicy, callback);
    }

    /**
     * The one GET. It passes no request type, so send uses 0.
     */
    public static void get(String url, Context context, Map<String, String> headers, Map<String, ?> params,
                           Class<?> resultClass, ApiCallback callback) {
        send(Request.Method.GET, url, headers, context, params, resultClass, null, null, null, null, callback);
    }

    /**
     * Same as cancelRequests.
     */
    public static void cancelRequest(Object tag) {
        cancelRequests(tag);
    }

    /**
     * A null tag is ignored. Requests sent with a null context get no tag, so they cannot be
     * cancelled this way.
     */
    public static void cancelRequests(Object tag) {
        if (tag != null) {
            ManagerApp.getRequestQueue().cancelAll(tag);
        }
    }

    private static void send(int method, String url, Map<String, String> headers, Context context, Map<String, ?> params,
                             Class<?> resultClass, Integer requestType, String signature, String bodyText,
                             RetryPolicy retryPolicy, ApiCallback callback) {
        // A null request type becomes 0 before ApiRequest sees it.
        ApiRequest<Object> request = ApiRequest.withCallback(method, url, params, resultClass, signature,
                requestType == null ? 0 : requestType, callback);
        request.putHeaders(headers);
        request.setBodyText(bodyText);
        // A retry policy replaces the request's own only when one is given.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        if (context != null) {
            request.setTag(context);
        }
        ManagerApp.getRequestQueue().add(request);
    }
}
