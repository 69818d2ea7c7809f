/*
 * Two server calls that build their parameters the same way: a copy of ApiConfig.commonParams plus
 * the logged-in account. reportStatus only logs the reply or the error. fetchVersion passes its
 * GetCloudVersion-typed reply straight to the caller's callback.
 */
package aisync;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import com.pospalai.bean.GetCloudVersion;
import http.ApiCallback;
import http.HttpClient;
import log.Logger;

/** Tells the server how a pushed AI sync command went (10 started, 20 done, 30 failed) and asks it for the latest AI model version. */
public class AiSyncReporter {

    public static void reportStatus(String uid, int status, String message) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/UpdateAiSyncCmdStatus");
        // Copied, so that adding the request's own keys leaves the shared common parameters
        // unchanged.
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // RamStatic.loginAccount is read directly, so it must be set before this is called.
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("uid", uid);
        params.put("status", status);
        params.put("message", message);
        HttpClient.request(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
            @Override
            public void success(ApiRespondData respondData) {
                Logger.info("AiSyncReporter.reportStatus " + uid + " = " + respondData.getRaw());
            }

            @Override
            public void error(ApiRespondData respondData) {
                Logger.info("AiSyncReporter.reportStatus " + uid + " failed: " + respondData.getVolleyErrorMessage());
            }
        });
    }

    public static void fetchVersion(int type, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Product/GetAiModelVersion");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("type", type);
        // The caller's callback gets both the success and the error outcome; nothing is logged
        // here.
        HttpClient.request(url, ManagerApp.getInstance(), params, GetCloudVersion.class, 0, callback);
    }
}
