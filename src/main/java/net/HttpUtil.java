/*
 * Wraps the post in an ApiRequest that carries the JSON body as text, and queues it. The request's
 * http.ApiCallback translates the backend reply into onSuccess or onError calls on the given
 * net.ApiCallback.
 */
package net;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;

/** Posts a JSON object to the backend; the reply's result reaches the callback, a failed reply its onError. */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static void post(String url, JSONObject body, ApiCallback callback) {
        ApiRequest<Object> request = new ApiRequest<>(url, null, null, 0, new http.ApiCallback() {
            @Override
            public void success(ApiRespondData respondData) {
                // A reply not marked as success takes the same route as a failed request: onError
                // with all of the reply's error messages.
                if (!respondData.isSuccess()) {
                    error(respondData);
                    return;
                }
                JSONObject raw = respondData.getRawJson();
                // Reads "result" when present, else "data". A missing or JSON-null value gives an
                // ApiResult with a null body; any other value is passed as its toString, so an
                // object result arrives as its JSON text.
                Object result = raw.has("result") ? raw.opt("result") : raw.opt("data");
                try {
                    callback.onSuccess(new ApiResult(result == null || result == JSONObject.NULL ? null : result.toString()));
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void error(ApiRespondData respondData) {
                callback.onError(respondData.getAllErrorMessage());
            }
        });
        request.setBodyText(body.toString());
        ManagerApp.getRequestQueue().add(request);
    }
}
