/*
 * A singleton that sends signed JSON POST requests through a shared Volley queue and turns the
 * responses into typed callbacks. Each request can optionally show and hide a loading indicator on
 * an activity or dialog. Responses are parsed into a generic envelope. A 401 error triggers a
 * token refresh and a resend. A success payload is converted to the type that the callback
 * subclass declares. A separate blocking multipart upload reports its outcome on the event bus.
 */
package cn.valririo.www.valririo_pos_android_new.main.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ValririoTocken;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CryptoUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import app.kds.BaseDialog;
import app.kds.OrderData;

import app.config.RamStatic;
import app.vallador.AppSettings;
import app.vallador.IcbcClient;

import api.ApiConfig;
import api.TokenUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import upload.MultipartUpload;

import log.Logger;

public class HttpRequest {
    /**
     * Passed to DefaultRetryPolicy with a 10000 ms timeout, which allows up to four attempts per
     * request.
     */
    private final static int MAX_NUM_RETRIES = 3;
    private final static int REQUEST_TIMEOUT_TIME = 10000;

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile HttpRequest mHttpUtil;
    private Gson mGson;
    /**
     * Filled from the application's queue when the singleton is built; requests are skipped while
     * it is null.
     */
    public static RequestQueue mRequestQueue;

    private HttpRequest() {
        mGson = new Gson();
        mRequestQueue = ManagerApp.getRequestQueue();
    }

    /**
     * This mirrors showLoading: an empty or null text means no indicator was shown, so nothing is
     * hidden.
     */
    public static void dismissLoading(BaseActivity activity, BaseDialog dialog, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (activity != null) {
                activity.dismissLoading();
            }
            if (dialog != null) {
                dialog.dismissLoading();
            }
        }
    }

    public static HttpRequest getInstance() {
        if (mHttpUtil == null) {
            synchronized (HttpRequest.class) {
                if (mHttpUtil == null) {
                    mHttpUtil = new HttpRequest();
                }
            }
        }
        return mHttpUtil;
    }

    // 取回调类声明的第一个泛型参数类型
    private Type getTType(Class<?> subscriber) {
        Type superClass = subscriber.getGenericSuperclass();

        // The callback must be a subclass that fixes the type argument, for example new
        // HttpCallBack<Foo>() {}, which yields Foo; any other superclass makes this cast throw.
        Type[] arguments = ((ParameterizedType) superClass).getActualTypeArguments();

        if (arguments != null && arguments.length > 0) {
            return arguments[0];
        }
        return null;
    }

    public static void showLoading(BaseActivity activity, BaseDialog dialog, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (activity != null) {
                activity.showLoading(content);
            }
            if (dialog != null) {
                dialog.showLoadingMessage(content);
            }
        }
    }

    // 上传临时图片，返回码为 200 时结果为 unicodeStr，否则为 null；结果通过总线发出
    public String httpPostToUnYunInProcessApp(Hashtable<String, String> request, String url,
                                              String fileInProcessFilePath,String unicodeStr) {
        String result =null;
        try {
            // The part always reads the fixed temp image under the image directory, named
            // tempImage.png.
            String file = IcbcClient.imageDir + "tempImage.png";
            MultipartUpload multipart = new MultipartUpload(url, request, "file", "tempImage.png",
                    "image/png", file);
            // This blocks the calling thread until the upload finishes.
            byte[] response = multipart.upload();
            // The bytes are decoded with the platform's default charset.
            String response2 = new String(response);
            Logger.info(response2);
            JSONObject jsonObject = new JSONObject(response2);
            // A missing code field throws and is caught below, which leaves result null.
            result = jsonObject.getString("code");
            if (result != null) {
                if (result.equals("200")) {
                    result = unicodeStr;
                } else {
                    result = null;
                }
            }
        } catch (ConnectTimeoutException e) {
            Logger.error(e);
        } catch (SocketTimeoutException e2) {
            Logger.error(e2);
        } catch (IOException e3) {
            Logger.error(e3);
        } catch (Exception e4) {
            Logger.error(e4);
        }
        // A thread without a Looper gets one for the post. Its loop runs the messages already
        // queued, then quits, so the method returns.
        boolean ownLooper = Looper.myLooper() == null;
        if (ownLooper) {
            Looper.prepare();
        }
        // The event is posted whatever the outcome, so subscribers receive null for any failure or
        // non-200 code.
        OrderData data = new OrderData(444);
        data.setNote(result);
        BusProvider.getInstance().post(data);
        if (ownLooper) {
            final Looper looper = Looper.myLooper();
            // The quit message is queued behind the bus post, so the loop drains that post and
            // then quitSafely ends it.
            new Handler(looper).post(looper::quitSafely);
            Looper.loop();
        }
        return result;
    }

    public <T> void request(BaseActivity activity, String url, HashMap<String, String> params, HttpCallBack<T> httpCallBack) {
        // Map parameters become a JSONObject, a null map stays null, and the empty loading text
        // keeps the indicator hidden.
        requestJSONObject(activity, null, url, params != null ? new JSONObject(params) : null, httpCallBack, "");
    }

    public <T> void requestJSONObject(BaseActivity activity, String url, JSONObject params, HttpCallBack<T> httpCallBack) {
        requestJSONObject(activity, null, url, params, httpCallBack, "");
    }

    public <T> void requestJSONObject(BaseDialog dialog, String url, JSONObject params, HttpCallBack<T> httpCallBack) {
        requestJSONObject(null, dialog, url, params, httpCallBack, "");
    }

    public <T> void request(BaseDialog dialog, String url, HashMap<String, String> params, HttpCallBack<T> httpCallBack) {
        requestJSONObject(null, dialog, url, params != null ? new JSONObject(params) : null, httpCallBack, "");
    }

    public <T> void requestJSONObject(BaseActivity activity, String url, JSONObject params, HttpCallBack<T> httpCallBack, String loadingText) {
        requestJSONObject(activity, null, url, params, httpCallBack, loadingText);
    }

    public <T> void requestJSONObject(BaseDialog dialog, String url, JSONObject params, HttpCallBack<T> httpCallBack, String loadingText) {
        requestJSONObject(null, dialog, url, params, httpCallBack, loadingText);
    }

    public <T> void request(BaseActivity activity, String url, HashMap<String, String> params, HttpCallBack<T> httpCallBack, String loadingText) {
        requestJSONObject(activity, null, url, params != null ? new JSONObject(params) : null, httpCallBack, loadingText);
    }

    public <T> void requestJSONObject(BaseActivity activity, BaseDialog dialog, String url, JSONObject params, HttpCallBack<T> httpCallBack, String loadingText) {
        // Without an activity or dialog nothing is sent and the callback is never called.
        if (activity == null && dialog == null) {
            return;
        }

        showLoading(activity, dialog, loadingText);

        // url is a path relative to the configured base; the bare path also tags the request.
        String uri = ApiConfig.baseUrl + url;
        Logger.info("Post API:" + uri);
        if (params != null) {
            Logger.info("Post Param:" + params);
        }

        Request<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, uri, params, response -> {
            dismissLoading(activity, dialog, loadingText);
            if (httpCallBack == null || response == null) {
                return;
            }
            Logger.info("Post Response:" + response);
            // The target type is taken from the callback's class before parsing; it is needed only
            // on success.
            Type type = getTType(httpCallBack.getClass());

            HttpResult<?> result = null;
            // The body is first parsed into the raw envelope, so the payload becomes generic maps
            // and lists until it is re-serialized below.
            result = mGson.fromJson(response.toString(), HttpResult.class);
            if (result == null) {
                return;
            }
            if (result.getStatus().equalsIgnoreCase("error")) {
                // On 401 the token is refreshed and the identical request is queued again with the
                // same arguments; onFail still runs for this error either way.
                if (result.getErrorCode() != null && result.getErrorCode() == 401) {



                    ApiRespondData<ValririoTocken> apiRespondData = TokenUtil.refreshToken();
                    if(apiRespondData!=null&&apiRespondData.isSuccess()){
                        requestJSONObject(activity, dialog, url, params, httpCallBack, loadingText);
                    }else if (apiRespondData != null) {
                        ManagerApp.getInstance().showToast(apiRespondData.getMessage());
                    }

                } else {
                    ManagerApp.getInstance().showToast(result.getMessages().toString());
                }
                httpCallBack.onFail(result.getMessages().toString());
            } else {
                // The payload is written back to JSON and parsed again as the declared type. For
                // String callbacks, a payload of {"id":1} arrives as the text {"id":1}.
                String jsonResult = mGson.toJson(result.getResult());
                if (type == String.class) {
                    httpCallBack.onSuccess((T) jsonResult);
                } else {
                    httpCallBack.onSuccess(mGson.fromJson(jsonResult, type));
                }
            }
        }, (VolleyError error) -> {
            dismissLoading(activity, dialog, loadingText);
            if (httpCallBack == null) {
                return;
            }
            String errorMessage = error.getMessage();
            // Volley errors such as timeouts can carry no message, so a fixed fallback text is
            // reported.
            if (errorMessage == null) {
                errorMessage = "未知错误";
            }
            Logger.info("post error:" + errorMessage);
            httpCallBack.onFail(errorMessage);
            ManagerApp.getInstance().showToast(errorMessage);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("sourceType",
                        String.valueOf(2));
                if (AppSettings.getLoginCashier() != null) {
                    headers.put("jobNumber", AppSettings.getLoginCashier().getJobNumber());
                }
                headers.put("clientVersion", ClickUtil.getVersionName());
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                long timeMillis = System.currentTimeMillis();
                // A logged-in account with a token must exist, or building the headers throws.
                headers.put("account", RamStatic.loginAccount.getAccount());
                headers.put("timestamp", timeMillis + "");
                headers.put("deviceNumber", ClickUtil.getDeviceNo());
                // The signature covers the same body text that is sent. For params {"a":"1"},
                // timestamp 1000 and token t, it digests {"a":"1"}1000t; null params sign only the
                // timestamp and token.
                headers.put("tokenSignature", calculateSign(params == null ? "" : params.toString(), timeMillis, RamStatic.loginAccount.getValririoTocken().getAccessToken()));
                headers.put("requestId", UUID.randomUUID().toString().replace("-", ""));

                return headers;
            }
        };

        // With Volley's default backoff multiplier of 1, each retry doubles the previous timeout.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_TIME, MAX_NUM_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (mRequestQueue != null) {
            // Tagging with the relative url lets callers cancel all pending requests for one
            // endpoint.
            mRequestQueue.add(mRequest.setTag(url));
        }
    }

    public <T> void request(BaseDialog dialog, String url, HashMap<String, String> params, HttpCallBack<T> httpCallBack, String loadingText) {
        requestJSONObject(null, dialog, url, params != null ? new JSONObject(params) : null, httpCallBack, loadingText);
    }


    public static String calculateSign(String params, long timestamp, String accessToken) {
        // The parts are joined with no separator, so the server must rebuild exactly the same
        // string.
        return CryptoUtil.digest(params + timestamp + accessToken);
    }
}
