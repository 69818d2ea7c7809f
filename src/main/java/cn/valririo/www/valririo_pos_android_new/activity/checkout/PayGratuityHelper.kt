/*
 * Handles gratuity during checkout and for stored tickets. showPopCheckoutGratuityInput opens an
 * input popup. The popup's listener calls afterGratuityInput, which stores either a fixed amount
 * or a rate and recomputes the pay amount. addTicketGratuity queues a server request carrying an
 * AddGratuityInfo.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.vo.pay.AddGratuityInfo
import api.ApiConfig
import api.ApiRequest
import java.math.BigDecimal

fun HistoryOrderActivityNew.addTicketGratuity(addGratuityInfo: AddGratuityInfo): ApiRequest<Any> {
    val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/ticket/addTicketGratuity")
    // Copies the shared common parameters into a new map, so adding addGratuityInfo leaves
    // ApiConfig.commonParams unchanged.
    val params = HashMap<String, Any?>(ApiConfig.commonParams)
    params["addGratuityInfo"] = addGratuityInfo
    val apiRequest = ApiRequest<Any>(url, params, null, "pos/v1/ticket/addTicketGratuity")
    ManagerApp.getRequestQueue().add(apiRequest)
    return apiRequest
}

fun PayFragment.afterGratuityInput(target: Int, gratuityOrRate: BigDecimal): Boolean {
    gratuityChanged = true
    // Target 1 stores a fixed amount; any other value stores a rate. The other field is zeroed so
    // only one mode applies.
    if (target == 1) {
        sellingData.gratuityAmount = gratuityOrRate
        sellingData.gratuityRate = BigDecimal.ZERO
    } else {
        sellingData.gratuityAmount = BigDecimal.ZERO
        sellingData.gratuityRate = gratuityOrRate
    }
    refreshPayAmount()
    return true
}

fun PayFragment.showPopCheckoutGratuityInput() {
    // Removes the current gratuity so the popup starts from the total without a tip.
    val topTotalAmount = RamStatic.PosSession.sellingData.totalAmount.subtract(this.gratuity)
    val discountResult = RamStatic.PosSession.sellingData.discountResult
    val productAmount = discountResult.totalBasketAmount
    val popCheckoutGratuityInput = PopCheckoutGratuityInput(
        topTotalAmount, productAmount, this.gratuity,
        0
    )
    popCheckoutGratuityInput.setGratuityInputListener { r, gratuityOrRate ->
        afterGratuityInput(r, gratuityOrRate)
    }
    (requireActivity() as BaseActivity).showPopup(popCheckoutGratuityInput)
}
