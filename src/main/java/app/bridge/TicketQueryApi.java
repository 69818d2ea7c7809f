package app.bridge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.TicketQuerySearchResult;

/** The backend's ticket queries. */
public class TicketQueryApi {

    /** Refunds the goods of a web order at the order center; the answer comes back under the tag. */
    public static void refundGoodsForPos(String webOrderNo, java.util.List<cn.valririo.www.vo.ClientRefundProductOrderItemInfoDTO> items, String tag) {
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("webOrderNo", webOrderNo);
        params.put("items", items);
        ManagerApp.getRequestQueue().add(new ApiRequest<>(ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/orderService/refundGoodsForPos"), params, null, tag));
    }

    /** Gives back (part of) an online payment of the sale; the answer comes back under the tag. */
    public static void orderReverse(String localOrderNo, String webOrderNo, long ticketUid, cn.valririo.www.vo.SdkTicketPayment payment,
                                    java.math.BigDecimal amount, String tag, cn.valririo.www.vo.web_order.ProductOrderRefundExtra extra) {
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("localOrderNo", localOrderNo);
        params.put("webOrderNo", webOrderNo);
        params.put("ticketUid", ticketUid);
        params.put("payMethodCode", payment == null ? null : payment.getPayMethodCode());
        params.put("refundAmount", amount);
        params.put("extra", extra);
        ManagerApp.getRequestQueue().add(new ApiRequest<>(ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/payment/orderReverse"), params, null, tag));
    }

    /** Gives back (part of) a payment of the general pay channel; the answer comes back under the tag. */
    public static void generalPayReverse(String localOrderNo, String webOrderNo, long ticketUid, int payMethodCode,
                                         java.math.BigDecimal amount, String tag, cn.valririo.www.vo.web_order.ProductOrderRefundExtra extra) {
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("localOrderNo", localOrderNo);
        params.put("webOrderNo", webOrderNo);
        params.put("ticketUid", ticketUid);
        params.put("payMethodCode", payMethodCode);
        params.put("refundAmount", amount);
        params.put("extra", extra);
        ManagerApp.getRequestQueue().add(new ApiRequest<>(ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/payment/generalPayReverse"), params, null, tag));
    }

    /**
     * One page of the cloud's tickets between the two date-times, matching the keyword (empty: all).
     * rollId is the cursor the previous page returned (empty for the first page). The request is queued
     * at once; the caller hangs its reply and error listeners on the returned call.
     */
    public static Call<TicketQuerySearchResult> searchTickets(String keyword, String startDateTime, String endDateTime,
                                                                   int pageSize, String rollId) {
        String url = ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/ticket/searchTickets");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("keyword", keyword);
        params.put("startDateTime", startDateTime);
        params.put("endDateTime", endDateTime);
        params.put("pageSize", pageSize);
        params.put("rollId", rollId);
        ApiRequest<TicketQuerySearchResult> request = new ApiRequest<>(url, params, TicketQuerySearchResult.class, null);
        ManagerApp.getRequestQueue().add(request);
        return new Call<>(request);
    }

    /** The reply of a query, with its result type. */
    public interface ReplyListener<T> {
        void onReply(ApiRespondData<T> data);
    }

    /** A queued query, to which the caller hangs the listeners of its reply and of a network failure. */
    public static class Call<T> {
        private final ApiRequest<T> request;

        Call(ApiRequest<T> request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        public Call<T> onSuccess(ReplyListener<T> listener) {
            request.onSuccess(data -> listener.onReply((ApiRespondData<T>) data));
            return this;
        }

        public Call<T> onError(Response.ErrorListener listener) {
            request.onError(listener);
            return this;
        }
    }
}
