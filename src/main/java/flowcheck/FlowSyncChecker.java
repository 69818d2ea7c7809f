package flowcheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.leapad.valririo.sync.entity.SyncStockFlow;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.SdkSync;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Asks the server for the current state of flow syncs that are still open here. */
public final class FlowSyncChecker {

    private FlowSyncChecker() {
    }

    /**
     * The callback gets the server's flows (one per sync it knows) and a null error, or null flows
     * and the error text.
     */
    public static void checkFlows(List<SdkSync> syncs, Function2<ArrayList<SyncStockFlow>, String, Unit> callback) {
        List<Long> syncUids = new ArrayList<>(syncs.size());
        for (SdkSync sync : syncs) {
            syncUids.add(sync.getUid());
        }
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/stockFlow/queryStockFlowsBySyncUids");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("syncUids", syncUids);
        ApiRequest<SyncStockFlow[]> request = new ApiRequest<>(url, params, SyncStockFlow[].class, null);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        request.setSuccessListener(response -> {
            if (response.isSuccess()) {
                SyncStockFlow[] flows = response.getResult();
                callback.invoke(flows == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(flows)), null);
            } else {
                callback.invoke(null, response.getAllErrorMessage());
            }
        }).setErrorListener(error -> callback.invoke(null, ApiRespondData.getVolleyErrorString(error)));
    }
}
