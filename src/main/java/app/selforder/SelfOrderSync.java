package app.selforder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.config.AppConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;

/**
 * Keeps the self-order (scan to order) server in step with this till's hang orders: the lines of a
 * hang order, and the orders that were paid or dropped. Nothing is sent while self ordering is off
 * or kept local only.
 */
public class SelfOrderSync {

    private static boolean enabled() {
        return AppConfig.selfOrderEnabled && !AppConfig.selfOrderLocalOnly;
    }

    /**
     * Sends the lines of one hang receipt of the order sameId, so the table's self-order page shows
     * them. status and source are sent as given.
     */
    public static void syncVallaDor(String sameId, String vallaDorUid, int status, int source, List<Product> products) {
        if (!enabled()) {
            return;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if (products != null) {
            for (Product product : products) {
                Map<String, Object> item = new HashMap<>();
                item.put("productUid", product.getSdkProduct().getUid());
                item.put("productName", product.getSdkProduct().getName());
                item.put("quantity", product.getQty());
                BigDecimal amount = product.getAmount();
                item.put("amount", amount);
                item.put("remarks", product.getRemarks());
                items.add(item);
            }
        }
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("sameId", sameId);
        params.put("vallaDorUid", vallaDorUid);
        params.put("status", status);
        params.put("source", source);
        params.put("items", items);
        send("pos/v1/selfServiceOrder/syncHangOrder", params);
    }

    /** Marks the self orders with these numbers finished (their hang order was paid or dropped). */
    public static void finishSelfOrders(List<String> orderNos) {
        if (!enabled()) {
            return;
        }
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("orderNos", orderNos);
        send("pos/v1/selfServiceOrder/finishSelfServiceOrders", params);
    }

    /** Marks the hang order sameId finished on the self-order server. */
    public static void finishVallaDor(String sameId) {
        if (!enabled()) {
            return;
        }
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("sameId", sameId);
        send("pos/v1/selfServiceOrder/finishHangOrder", params);
    }

    private static void send(String path, Map<String, Object> params) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, path);
        ApiRequest<?> request = new ApiRequest<>(url, params, null, path);
        ManagerApp.getRequestQueue().add(request);
    }
}
