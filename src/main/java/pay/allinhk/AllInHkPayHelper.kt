/*
 * Builds transaction requests for a payment device at the locally set IP on port 9801 and reads
 * its JSON replies. getValidConfig checks a payment before it starts: the device IP must be set, a
 * cloud config must exist for the code, and its currency must match the system currency symbol.
 * startPay then sends a pay request, keeps the request and reply in a UnionPayResult, and reports
 * success or a reject reason to the listener. Each create*Request function copies
 * ApiConfig.DEFAULT_PARAMS, sets BUSINESS_ID and its own fields, and queues the request before
 * returning it. Cancel and refund choose their BUSINESS_ID from the client type stored with the
 * original result.
 */
@file:JvmName("AllInHkPayHelper")

package pay.allinhk

import android.text.TextUtils
import api.ApiConfig
import api.ApiRequest
import api.TransRequest
import app.config.AppHelper as AppConstants
import app.config.RamStatic
import callback.CommonApiListener
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.JsonFieldUtil
import cn.valririo.www.util.GsonUtil as JsonUtil
import cn.valririo.www.util.TimeUtil
import cn.valririo.www.util.DecimalUtil as UidUtil
import cn.valririo.www.vo.ThirdPartyDrivePayConfig
import cn.valririo.www.vo.UnionPayResult
import db.UnionPayResultDao
import log.Logger
import payconfig.PayConfigDao
import app.vallador.SettingsStore
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 校验IP、云端配置及货币，返回可用的支付配置
 */
fun getValidConfig(code: Int): ThirdPartyDrivePayConfig? {
    // The checks run in order, and the first one that fails shows a toast and returns null, so a
    // caller only needs a null check.
    val ip = SettingsStore.getPayDeviceIp()
    if (TextUtils.isEmpty(ip)) {
        ManagerApp.getInstance().showToast("请先设置IP")
        return null
    }

    val thirdPartyDrivePayConfig = PayConfigDao.getByCode(code)
    if (thirdPartyDrivePayConfig == null || TextUtils.isEmpty(thirdPartyDrivePayConfig.clienttype)) {
        ManagerApp.getInstance().showToast("请先云端配置")
        return null
    }

    val paramJson = thirdPartyDrivePayConfig.payConfig
    // A config with no CURRENCY field is treated as HKD, so it passes only when the system symbol
    // is "HK$".
    var currency = JsonFieldUtil.getString(paramJson, "CURRENCY")
    if (TextUtils.isEmpty(currency)) {
        currency = "HKD"
    }

    val message = getCurrencyMismatchMessage(currency)
    if (!TextUtils.isEmpty(message)) {
        ManagerApp.getInstance().showToast(message)
        return null
    }

    return thirdPartyDrivePayConfig
}

fun formatAmountCents(decimal: BigDecimal): String {
    // Setting the scale to 2 before removing the point makes the digits a count of cents, and
    // extra decimals are cut off, not rounded. For example, 12.345 gives "12.34", then 1234, then
    // "000000001234", and 5 gives "5.00", then 500, then "000000000500".
    val amountCents = decimal.setScale(2, RoundingMode.DOWN).toPlainString().replace(".", "").toInt()
    return String.format("%0${12}d", amountCents)
}

/**
 * 获取当前货币，转换为ISO标准。
 *
 * @return 货币
 */
fun getCurrency(): String {
    // Any symbol other than "HK$" or "S$" maps to an empty string, which is then sent as CURRENCY.
    return when {
        TextUtils.equals(AppConstants.currencySymbol, "HK$") -> {
            "HKD"
        }

        TextUtils.equals(AppConstants.currencySymbol, "S$") -> {
            "SGD"
        }

        else -> {
            ""
        }
    }
}

fun getRejectReason(raw: String?): String {
    if (TextUtils.isEmpty(raw)) return ""
    return JsonFieldUtil.getString(raw, "REJCODE_CN")
}

/**
 * 银行卡,支付宝,微信还是Octopus。
 *
 * @param clientType 付款类型
 * @return 业务码
 */
fun getBusinessId(clientType: String): Long {
    // An unknown client type gives 0, and cancel and refund then take their non-card branch.
    return when {
        TextUtils.equals(clientType, "LD_AxPOS_A8S#CARD") -> {
            100100001
        }

        TextUtils.equals(clientType, "LD_AxPOS_A8S#POS_SCAN_CLIENT") -> {
            100300001
        }

        TextUtils.equals(clientType, "LD_AxPOS_A8S#CLIENT_SCAN_POS") -> {
            100300002
        }

        TextUtils.equals(clientType, "LD_AxPOS_A8S#OCTOPUS") -> {
            900200004
        }

        else -> 0
    }
}

fun hasSupportedPayMethod(): Boolean {
    val customerPayMethods = RamStatic.customerPayMethods
    if (customerPayMethods.isNullOrEmpty()) {
        return false
    }
    // Returns true when at least one customer pay method has a code in the isRetryErrorCode set
    // and also has a stored pay config.
    return customerPayMethods.any { payMethod ->
        val methodCode = payMethod.code.toInt()
        isRetryErrorCode(methodCode) && hasPayConfig(methodCode)
    }
}

fun savePayResult(payResult: UnionPayResult) {
    // Only the first record returned by the query is checked. A new result is saved when there is
    // no record or that first record is not a success, so a stored success is never replaced.
    val unionPayResults = UnionPayResultDao.instance.query(payResult)
    // 已有成功记录时不再覆盖
    if (!CollectionUtil.isNotEmpty(unionPayResults)
        || !isSuccessResponse(unionPayResults.get(0).payRes)
    ) {
        UnionPayResultDao.instance.save(payResult)
    }
}

fun getCurrencyMismatchMessage(currency: String): String {
    return when {
        TextUtils.equals(currency, "HKD") && TextUtils.equals(AppConstants.currencySymbol, "HK$") -> "" // ok
        TextUtils.equals(currency, "SGD") && TextUtils.equals(AppConstants.currencySymbol, "S$") -> "" // ok
        else -> {
            "当前配置支付货币${currency},请统一系统货币!"
        }
    }
}

fun isSuccessResponse(raw: String?): Boolean {
    if (TextUtils.isEmpty(raw)) return false
    // Only "00" counts as success. A "166" reply also queues an inquiry request and then returns
    // false, and every call that sees "166" queues another one, including the calls from
    // savePayResult and startPay.
    val rejCode = JsonFieldUtil.getString(raw, "REJCODE")
    if (TextUtils.equals(rejCode, "166")) {
        createInquiryRequest()
    }
    return TextUtils.equals(rejCode, "00")
}

fun createCheckRequest(): TransRequest<*> {
    // The HashMap copy keeps the shared DEFAULT_PARAMS map from being changed by the fields set
    // below.
    val requestData = HashMap(ApiConfig.DEFAULT_PARAMS)
    requestData["BUSINESS_ID"] = 900200003

    val url = "http://${SettingsStore.getPayDeviceIp()}:9801/trans"
    val request = TransRequest(
        url,
        requestData,
        null,
        "AllInHKPay",
        url
    )
    request.retryPolicy = ApiRequest.defaultRetryPolicy()
    // Adding the request to the queue sends it, so callers get back a request that is already
    // queued.
    ManagerApp.getRequestQueue().add(request)
    return request
}

fun createPayRequest(
    requestedAmount: BigDecimal,
    ticketUid: Long,
    clientType: String
): TransRequest<*> {
    val requestData = HashMap(ApiConfig.DEFAULT_PARAMS)
    requestData["BUSINESS_ID"] = getBusinessId(clientType)
    requestData["AMOUNT"] = formatAmountCents(requestedAmount) //金额格式化
    // The ticket uid is used as both the trace number and the order number, so the reply can be
    // matched to the ticket.
    requestData["TRANS_TRACE_NO"] = ticketUid.toString()
    requestData["TRANS_ORDER_NO"] = ticketUid.toString()
    requestData["CURRENCY"] = getCurrency()

    val url = "http://${SettingsStore.getPayDeviceIp()}:9801/trans"
    val request = TransRequest(
        url,
        requestData,
        null,
        "AllInHKPay",
        url
    )
    request.retryPolicy = ApiRequest.defaultRetryPolicy()
    ManagerApp.getRequestQueue().add(request)
    return request
}

fun createCancelRequest(
    amount: BigDecimal,
    payResult: UnionPayResult,
    requestTag: String
): TransRequest<*> {
    // The original trace number is read from the stored device reply, so the record must hold the
    // raw JSON of the original payment.
    val origTraceNo = JsonFieldUtil.getString(payResult.payRes, "TRACE_NO")

    // Each cancel gets a fresh trace number, separate from the original one sent as ORIG_TRACE_NO.
    val traceNo = UidUtil.generateUid().toString()
    val type = payResult.type
    val businessId = getBusinessId(type).toString()

    val requestData = HashMap(ApiConfig.DEFAULT_PARAMS)

    // Card payments (100100001) cancel as 200100001 and send a currency, Octopus (900200004)
    // cancels as 900200005, and every other type, including 0, cancels as 200300001.
    if (TextUtils.equals(businessId, "100100001")) {
        requestData["BUSINESS_ID"] = 200100001
        requestData["CURRENCY"] = getCurrency()
    } else if (TextUtils.equals(businessId, "900200004")) {
        requestData["BUSINESS_ID"] = 900200005
    } else {
        requestData["BUSINESS_ID"] = 200300001
    }
    requestData["AMOUNT"] = formatAmountCents(amount)
    requestData["TRANS_TRACE_NO"] = traceNo
    requestData["ORIG_TRACE_NO"] = origTraceNo

    val url = "http://${SettingsStore.getPayDeviceIp()}:9801/trans"
    val request = TransRequest(
        url,
        requestData,
        null,
        requestTag,
        url
    )
    request.retryPolicy = ApiRequest.defaultRetryPolicy()
    ManagerApp.getRequestQueue().add(request)
    return request
}

fun createInquiryRequest(): TransRequest<*> {
    val requestData = HashMap(ApiConfig.DEFAULT_PARAMS)
    requestData["BUSINESS_ID"] = 900100020

    val url = "http://${SettingsStore.getPayDeviceIp()}:9801/trans"
    val request = TransRequest(
        url,
        requestData,
        null,
        "AllInHKPay",
        url
    )
    request.retryPolicy = ApiRequest.defaultRetryPolicy()
    ManagerApp.getRequestQueue().add(request)
    return request
}

fun createRefundRequest(
    amount: BigDecimal,
    payResult: UnionPayResult,
    requestTag: String
): TransRequest<*> {
    val traceNo = UidUtil.generateUid().toString()

    // 原流水号 & 参考号
    val refNo = JsonFieldUtil.getString(payResult.payRes, "REF_NO")
    val transTicketNo = JsonFieldUtil.getString(payResult.payRes, "TRANS_TICKET_NO")
    val type = payResult.type
    val businessId = getBusinessId(type).toString()
    // The original transaction date is taken from the stored datetime in MMdd form, and only the
    // card branch sends it.
    val date = TimeUtil.formatDateTime(payResult.datetime, "MMdd")

    val requestData = HashMap(ApiConfig.DEFAULT_PARAMS)

    // Card refunds refer to the original reference number and date, while other types refer to the
    // original ticket number. CURRENCY is sent in both cases.
    if (TextUtils.equals(businessId, "100100001")) {
        requestData["BUSINESS_ID"] = 300100001
        requestData["ORIG_REF_NO"] = refNo
        requestData["ORIG_DATE"] = date // MMdd 原交易日期
    } else {
        requestData["BUSINESS_ID"] = 300300001
        requestData["ORIG_TRANS_TICKET_NO"] = transTicketNo
    }
    requestData["AMOUNT"] = formatAmountCents(amount)
    requestData["TRANS_TRACE_NO"] = traceNo
    requestData["CURRENCY"] = getCurrency()

    val url = "http://${SettingsStore.getPayDeviceIp()}:9801/trans"
    val request = TransRequest(
        url,
        requestData,
        null,
        requestTag,
        url
    )
    request.retryPolicy = ApiRequest.defaultRetryPolicy()
    ManagerApp.getRequestQueue().add(request)
    return request
}

fun startPay(
    amount: BigDecimal,
    uid: Long,
    config: ThirdPartyDrivePayConfig,
    listener: CommonApiListener
) {
    val type = config.clienttype
    val request = createPayRequest(amount, uid, type)
    // The record is filled from the request, the login account and the config, so both the success
    // handler and the error handler save the same context.
    val payResult = UnionPayResult()
    payResult.userId = RamStatic.loginAccount.userId
    payResult.ticketUid = uid
    payResult.type = config.clienttype
    payResult.data = request.requestData()
    payResult.paymentConfig = JsonUtil.getInstance().toJson(config)
    payResult.datetime = TimeUtil.getDateTimeStr()

    // The raw reply is saved and logged before the result is judged. Success needs REJCODE "00",
    // plus either a non-empty TRACE_NO or a BUSINESS_ID of 900200004 in the reply. Any other reply
    // passes REJCODE_CN to the listener.
    request.setListener { response ->
        payResult.payRes = response.raw

        savePayResult(payResult)
        Logger.getInstance().log("AllInHKPay-Pay", JsonUtil.getInstance().toJson(payResult))

        if (isSuccessResponse(response.raw)) {
            val traceNo = JsonFieldUtil.getString(response.raw, "TRACE_NO")
            val businessId = JsonFieldUtil.getString(response.raw, "BUSINESS_ID")
            if ((traceNo.isNotEmpty()) || TextUtils.equals(businessId, "900200004")) {
                listener.success()
            } else {
                Logger.getInstance().log("AllInHKPay", response.raw)
                val rejCode = getRejectReason(response.raw)
                listener.error(rejCode)
            }
        } else {
            Logger.getInstance().log("AllInHKPay", response.raw)
            val rejCode = getRejectReason(response.raw)
            listener.error(rejCode)
        }
    }.setErrorListener { volleyError ->
        payResult.payRes = JsonUtil.getInstance().toJson(volleyError)
        savePayResult(payResult)
        Logger.getInstance().log("AllInHKPay-Pay", JsonUtil.getInstance().toJson(payResult))
        listener.error("")
    }
}

fun hasPayConfig(code: Int): Boolean {
    // Only checks that a config exists for the code. Unlike getValidConfig, it does not check the
    // client type or the currency.
    val payConfig = PayConfigDao.getByCode(code)
    return payConfig != null
}

fun isRetryErrorCode(code: Int): Boolean {
    // These four codes are the only method codes that hasSupportedPayMethod counts.
    return code == -3221 ||
        code == -3220 ||
        code == -3219 ||
        code == -3222
}
