package stockflow;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.leapad.valririo.sync.entity.SyncStockFlow;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.SdkStockFlowDetail;
import cn.valririo.www.vo.SdkSync;

/** The flow-sync screen's requests about stock flows; each answer is posted on the bus under its tag. */
public final class StockFlowApi {

    private StockFlowApi() {
    }

    /**
     * The server's state of the flow behind the sync, as a SyncStockFlow (confirmed 0 or null open,
     * 1 confirmed, 2 refused, 3 refusal accepted).
     */
    public static void queryFlowStatus(SdkSync sync, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/stockFlow/queryStockFlowStatus");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("syncUid", sync.getUid());
        params.put("stockFlowId", sync.getStockFlowId());
        ApiRequest<SyncStockFlow> request = new ApiRequest<>(url, params, SyncStockFlow.class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    /** One page (SdkStockFlowDetail[]) of the store's stock flows between the two times, from offset on. */
    public static void queryStockFlowPages(int offset, int pageSize, String startTime, String endTime, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/stockFlow/queryStockFlowPages");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("startOfSet", offset);
        params.put("pageSize", pageSize);
        ApiRequest<SdkStockFlowDetail[]> request = new ApiRequest<>(url, params, SdkStockFlowDetail[].class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }
}
