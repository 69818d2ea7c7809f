/*
 * Queues one backend request per call, carrying the common parameters, the order number and the
 * sold product uids, and logs it. A null or empty order number or uid list sends nothing.
 */
package logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import log.Logger;

/** Tells the backend which products an uploaded restaurant order sold, so their sold-out state is refreshed on every device. */
public class ProductSync {

    static final String PATH = "pos/v1/product/syncOrderProducts";

    public void syncProducts(String orderNo, List<Long> productUids) {
        if (orderNo == null || orderNo.isEmpty() || productUids == null || productUids.isEmpty()) {
            return;
        }
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, PATH);
        // Copied into a new map, so adding the order fields leaves the shared commonParams
        // unchanged.
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("orderNo", orderNo);
        // A copy of the list, so the caller's later changes to its list do not alter the queued
        // parameters.
        params.put("productUids", new ArrayList<>(productUids));
        ApiRequest<?> request = new ApiRequest<>(url, params, null, PATH);
        ManagerApp.getRequestQueue().add(request);
        Logger.info("ProductSync orderNo = " + orderNo + ", productUids = " + productUids);
    }
}
