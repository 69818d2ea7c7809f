package adyen

import api.ApiConfig
import api.ApiRequest
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import java.math.BigDecimal

/** Refunds of Adyen terminal payments, made by the backend; the answers come back under the request tag. */
object AdyenApi {

    /** Refunds the amount of the payment with this local order number; a failed request is reported with its message. */
    @JvmStatic
    fun refundByLocalOrderNo(localOrderNo: String, amount: BigDecimal, tag: String, onError: (String) -> Unit) {
        val params = HashMap<String, Any?>(ApiConfig.commonParams)
        params["localOrderNo"] = localOrderNo
        params["amount"] = amount
        val request = ApiRequest<Any>(ApiConfig.buildUrl(ApiConfig.baseUrl, "adyen/transaction/refundByLocalOrderNo"), params, null, tag)
        request.setErrorListener { error -> onError(ApiRespondData.getVolleyErrorString(error)) }
        ManagerApp.getRequestQueue().add(request)
    }

    /** Refunds the order's payment under the refund number; no amount refunds it whole. */
    @JvmStatic
    fun refundPayment(orderNo: String?, refundNo: String, amount: BigDecimal?, tag: String) {
        val params = HashMap<String, Any?>(ApiConfig.commonParams)
        params["orderNo"] = orderNo
        params["refundNo"] = refundNo
        params["amount"] = amount
        ManagerApp.getRequestQueue().add(ApiRequest<Any>(ApiConfig.buildUrl(ApiConfig.baseUrl, "adyen/transaction/refundPayment"), params, null, tag))
    }
}
