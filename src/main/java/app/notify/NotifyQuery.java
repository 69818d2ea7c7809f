/*
 * Fetches the notification rows for given message ids synchronously. It builds a request from a
 * copy of the shared headers plus the user, type and id parameters, expects an array of
 * NotifyData, queues it and blocks the caller on the future until a response or failure arrives.
 */
package app.notify;

import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.notification.NotifyData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;

import api.ApiConfig;
import app.http.FutureApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class NotifyQuery {

    public static ApiRespondData<Object> queryNotifyData(long userId, int messageType, List<String> ids) {
        String url = ApiConfig.BASE_URL + "PushNotification/v1/Notify/QueryNotifyData";

        Map params = new HashMap<>(ApiConfig.HEADERS);
        params.put("userId", userId);
        params.put("messageType", messageType);
        params.put("messageIds", ids);

        Class clazz = NotifyData[].class;
        RequestFuture fut = RequestFuture.newFuture();
        FutureApiRequest req = new FutureApiRequest<>(url, params, clazz, fut, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        // Uses the request's own timeout, one retry and a backoff multiplier of 0, so the retry
        // waits the same timeout again.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                req.getTimeoutMs(),
                1,
                0.0F
        );
        req.setRetryPolicy(policy);
        ManagerApp.getRequestQueue().add(req);

        try {
            ApiRespondData<Object> resp = (ApiRespondData) fut.get();
            return resp;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Reached when the wait is interrupted or the request fails; callers treat null as no
        // data.
        return null;
    }
}
