/*
 * Decides whether overseas card payment (methods flagged PaxPosLink or Tyro, or carrying an
 * overseas pay code) applies to the cached customer pay methods and to sale, refund, reprint and
 * void requests. Refund, reprint and void entries carry only a pay code, which is resolved against
 * RamStatic.customerPayMethods. Availability is stored on each SdkCustomerPayMethod in
 * availableOverseasPayment. That value comes from a local VIP record's date window or from a
 * server query whose reply writes back onto the same object. Until one of those has run,
 * getAvailableOverseasPayment returns null.
 */
package model

import app.config.AppConfig
import app.config.RamStatic
import app.db.DataBaseHelper
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.payment_equipment.PayRequestExtra
import cn.valririo.www.hardware.payment_equipment.PayRequestRefund
import cn.valririo.www.hardware.payment_equipment.PayRequestSale
import cn.valririo.www.hardware.payment_equipment.PayRequestVoid
import model.AnyApiRespondData as ApiRespondData
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.JsonFieldUtil
import cn.valririo.www.vo.SdkCustomerPayMethod
import com.android.volley.VolleyError
import api.ApiConfig
import api.ApiRequest
import callback.CommonApiListener
import payment.PaymentCodeUtil
import java.math.BigDecimal
import java.util.HashMap

/**
 * 是否有境外支付代码对应的支付方式
 */
fun hasOverseasCodePayMethod(): Boolean {
    if (CollectionUtil.isEmpty(RamStatic.customerPayMethods)) {
        return false
    }

    // Matches on the pay code alone, not on the PaxPosLink or Tyro flags that the next two
    // functions test.
    return RamStatic.customerPayMethods.any {
        PaymentCodeUtil.isOverseasPayCode(it.code)
    }
}

/**
 * 是否有PaxPosLink的支付方式
 */
fun hasPaxPosLinkPayMethod(): Boolean {
    if (CollectionUtil.isEmpty(RamStatic.customerPayMethods)) {
        return false
    }

    return RamStatic.customerPayMethods.any {
        it.isPaxPosLink
    }
}

/**
 * 是否有Tyro的支付方式
 */
fun hasTyroPayMethod(): Boolean {
    if (CollectionUtil.isEmpty(RamStatic.customerPayMethods)) {
        return false
    }

    return RamStatic.customerPayMethods.any {
        it.isTyro
    }
}

/**
 * 获取境外支付的可用状态
 */
fun getAvailableOverseasPayment(payMethod: SdkCustomerPayMethod): Boolean? {
    // A stored value wins, including a false left by an earlier server reply, so neither the VIP
    // check nor the query is consulted again for this object.
    if (payMethod.availableOverseasPayment != null) {
        return payMethod.availableOverseasPayment
    }

    // Only a positive result is cached here; when the VIP window is not valid nothing is stored
    // and null tells the caller to use queryOverseasStatus.
    if (isOverseasVipValid()) {
        // 会员权益有效，默认支持
        payMethod.availableOverseasPayment = true
        return true
    }

    return null
}

/**
 * 是否境外支付
 */
fun isOverseasPayData(payData: PayRequestSale): Boolean {
    // The first and second payment types are checked in turn, and either one being PaxPosLink or
    // Tyro makes the whole sale overseas.
    if (payData.paymentType != null && isOverseasPayMethod(payData.paymentType)) {
        return true
    }

    if (payData.paymentType2 != null && isOverseasPayMethod(payData.paymentType2)) {
        return true
    }

    return false
}

/**
 * 是否有境外支付
 */
fun hasOverseasRefundPayment(refundData: PayRequestRefund): Boolean {
    if (CollectionUtil.isNotEmpty(refundData.thirdPartyPayments)) {
        refundData.thirdPartyPayments.forEach {
            // The code is matched against the cached customer pay methods, so a code absent from
            // that list counts as not overseas.
            if (isOverseasCode(it.payCode)) {
                return true
            }
        }
    }

    return false
}

/**
 * 是否有境外支付
 */
fun hasOverseasReprintPayment(reprintData: PayRequestExtra): Boolean {
    if (CollectionUtil.isNotEmpty(reprintData.thirdPartyPayments)) {
        reprintData.thirdPartyPayments.forEach {
            if (isOverseasCode(it.payCode)) {
                return true
            }
        }
    }

    return false
}

/**
 * 是否有境外支付
 */
fun hasOverseasReversePayment(reverseData: PayRequestVoid): Boolean {
    if (CollectionUtil.isNotEmpty(reverseData.thirdPartyPayments)) {
        reverseData.thirdPartyPayments.forEach {
            if (isOverseasCode(it.payCode)) {
                return true
            }
        }
    }

    return false
}

/**
 * 是否是境外支付
 */
fun isOverseasPayMethod(payMethod: SdkCustomerPayMethod) = payMethod.isPaxPosLink || payMethod.isTyro

/**
 * 查询可用状态
 */
fun queryOverseasStatus(payMethod: SdkCustomerPayMethod, money: BigDecimal, listener: CommonApiListener?) {
    val url = ApiConfig.buildUrl(ApiConfig.apiUrl, "/official/oversea/isOversea")
    val params = HashMap<String, Any>().apply {
        putAll(ApiConfig.commonParams)
        // Sends the common parameters plus account, pay code and amount; the reply is tied to this
        // particular payMethod object.
        this["account"] = RamStatic.loginAccount.account
        this["paymentCode"] = payMethod.code
        this["amount"] = money
    }

    ApiRequest<ApiRespondData>(url, params, null, "slh/warehousing").let {
        ManagerApp.getRequestQueue().add(it)
        // onResponse captures payMethod so the reply updates that exact instance, which later
        // calls to getAvailableOverseasPayment read.
        it.setResponseListener(onResponse(payMethod, listener))
        .setErrorListener(onError(listener))
    }
}

/**
 * 是否是境外支付代码或境外支付的支付方式
 */
fun isAnyOverseasPayMethod(payMethod: SdkCustomerPayMethod) =
    PaymentCodeUtil.isOverseasPayCode(payMethod.code)
            || payMethod.isPaxPosLink
            || payMethod.isTyro

/**
 * 是否是境外支付的代码
 */
fun isOverseasCode(payMethodCode: Int): Boolean =
    hasPaxPosLinkCode(payMethodCode)
            || hasTyroCode(payMethodCode)

/**
 * 是否有PAX_POS_LINK的支付方式
 */
fun hasPaxPosLinkCode(payMethodCode: Int): Boolean {
    if (CollectionUtil.isEmpty(RamStatic.customerPayMethods)) {
        return false
    }

    return RamStatic.customerPayMethods.any {
        // The same entry must both carry the code and be flagged; a code present only on a
        // non-PaxPosLink entry gives false.
        it.code == payMethodCode && it.isPaxPosLink
    }
}

/**
 * 是否有TYRO的支付方式
 */
fun hasTyroCode(payMethodCode: Int): Boolean {
    if (CollectionUtil.isEmpty(RamStatic.customerPayMethods)) {
        return false
    }

    return RamStatic.customerPayMethods.any {
        it.code == payMethodCode && it.isTyro
    }
}

private fun onResponse(
    payMethod: SdkCustomerPayMethod, listener: CommonApiListener?
) = fun(response : ApiRespondData) {
    // success() is called whatever the parsed boolean is, so callers must read the outcome from
    // payMethod.availableOverseasPayment rather than from the callback.
    if (response.isSuccess) {
        JsonFieldUtil.getStringField(response.raw, "result").let {
            payMethod.availableOverseasPayment = JsonFieldUtil.getBooleanField(it, "success")
        }
        listener?.success()
    } else {
        // A rejected reply leaves the stored availability unchanged.
        listener?.error(response.allErrorMessage)
    }
}

private fun onError(listener: CommonApiListener?) = fun(volleyError: VolleyError) {
    // Transport failures reach the listener as a message string through the same error callback as
    // rejected replies.
    listener?.error(ApiRespondData.getVolleyErrorString(volleyError))
}

/**
 * 境外支付会员的权益是否有效
 */
fun isOverseasVipValid(): Boolean {
    DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", arrayOf("5102")).let {
        if (CollectionUtil.isNotEmpty(it)) {
            // Only the first record with the fixed type number is examined; any further matches
            // are ignored.
            val vipUser = it[0]
            val startDateTime = vipUser.startDatetime
            val endDateTime = vipUser.endDatetime
            val nowTime = DateUtil.getNowDateTime()
            // Both bounds are inclusive: a current time equal to the start or the end still counts
            // as valid.
            val started = DateUtil.isNotAfter(startDateTime, nowTime)
            val notEnded = DateUtil.isNotAfter(nowTime, endDateTime)
            if (started && notEnded) {
                return true
            }

        }
    }

    return false
}

/**
 * 判断境外支付是否有效
 */
fun isOverseasEnabled(): Boolean {
    // Exact string match on two values; any other payment type disables overseas payment.
    return AppConfig.paymentType == "overseasPayment"
            || AppConfig.paymentType == "landiPosLink"
}
