package api;

import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ValririoTocken;

/** Renews the logged-in account's access token with its refresh token. */
public class TokenUtil {

    /**
     * Blocks until the backend answers, so it must not run on the main thread. On success the new
     * token replaces the account's; a failed request gives null.
     */
    @SuppressWarnings("unchecked")
    public static ApiRespondData<ValririoTocken> refreshToken() {
        ValririoTocken current = RamStatic.loginAccount.getValririoTocken();
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("refreshToken", current == null ? null : current.getRefreshToken());
        RequestFuture<Object> future = RequestFuture.newFuture();
        ApiRequest<Object> request = new ApiRequest<>(ApiConfig.buildAuthUrl("auth/token/refresh/"), params,
                ValririoTocken.class, (String) null);
        request.setSuccessListener(future);
        request.setErrorListener(future);
        future.setRequest(request);
        ManagerApp.getRequestQueue().add(request);
        try {
            ApiRespondData<ValririoTocken> data = (ApiRespondData<ValririoTocken>) future.get();
            if (data.isSuccess() && data.getResult() != null) {
                RamStatic.loginAccount.setValririoTocken(data.getResult());
            }
            return data;
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
