/*
 * Records a finished ticket for later sync to an external system. saveWanYouData builds a
 * WanYouTicketSyncData with order header, pay type, coupon, customer card and one detail per
 * product. It serializes that to JSON and wraps it in a WanYouSyncData row. The row is inserted
 * through WanYouSyncDao and then handed to WanYouSyncManager. hasMemberBalancePayment decides the
 * pay type and the containWanYouPay flag.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.AppConfig
import db.WanYouSyncDao
import app.selling.CheckoutTicket
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.wanyou.WanYouCouponResponseData
import cn.valririo.www.mo.wanyou.WanYouCustomerResponseData
import cn.valririo.www.mo.wanyou.WanYouTicketSyncData
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.SdkTicketPayment
import cn.valririo.www.vo.WanYouSyncData
import java.math.BigDecimal
import log.Logger
import sync.WanYouSyncManager

/**
 * True only when the vendor matches and the first payment named "会员余额" has a positive amount.
 * Returns false on an empty list.
 */
fun hasMemberBalancePayment(ticketPayments: List<SdkTicketPayment>): Boolean {
    if (AppConfig.vendor != "Wanyouhaima") return false
    val memberPayment = ticketPayments.find { "会员余额" == it.name } ?: return false
    return memberPayment.amount.signum() > 0
}

fun PayFragment.saveWanYouData(
    ticketUtil: CheckoutTicket,
    copyResultProducts: List<Product>,
    originalAmount: BigDecimal,
    ticketPayments: List<SdkTicketPayment>,
    wanYouCustomer: WanYouCustomerResponseData?,
    wanYouCoupon: WanYouCouponResponseData?
) {
    val wanYouSyncData = WanYouTicketSyncData()
    wanYouSyncData.type = "1"
    wanYouSyncData.orderId = ticketUtil.ticketUid.toString() + ""
    wanYouSyncData.shopNo = AppConfig.wanYouConfig.shopNo
    wanYouSyncData.tradeAmount = DecimalUtil.format(originalAmount)
    val hasMember = hasMemberBalancePayment(ticketPayments)
    // "1" when member balance was used. The loop below runs only otherwise.
    var payType = "1"
    if (!hasMember) {
        // the first recognised pay method decides the pay type, otherwise "5"
        payType = "5"
        for (payment in ticketPayments) {
            // Payments with codes 7 then 13: code 7 hits else and continues with payType still
            // "5", then 13 sets "3" and breaks.
            payType = when (payment.payMethodCode) {
                1 -> "2"
                13 -> "3"
                11 -> "4"
                39 -> "10"
                40 -> "11"
                -1071 -> "20"
                else -> continue
            }
            break
        }
    }
    wanYouSyncData.payType = payType
    // tradeAmount comes from the originalAmount argument, while payAmount comes from the
    // fragment's current totalAmount.
    wanYouSyncData.payAmount = DecimalUtil.format(sellingData.totalAmount)
    wanYouSyncData.tradeTime = DateUtil.getDateTimeStr()
    if (wanYouCoupon != null) {
        wanYouSyncData.couponNo = wanYouCoupon.couponNo
    }
    wanYouCustomer?.let {
        wanYouSyncData.custInfo = WanYouTicketSyncData.CustInfo().apply {
            custCardNo = it.custCardNo
        }
    }
    val tradeDetails = arrayListOf<WanYouTicketSyncData.TradeDetail>()
    wanYouSyncData.details = tradeDetails
    for (product in copyResultProducts) {
        val tradeDetail = WanYouTicketSyncData.TradeDetail()
        tradeDetail.skuId = product.sdkProduct.uid.toString()
        tradeDetail.skuName = product.sdkProduct.name
        if (product.sdkProduct.sdkCategory != null) {
            tradeDetail.category = product.sdkProduct.sdkCategory.name
        }
        tradeDetail.num = DecimalUtil.format(product.qty)
        tradeDetail.unit = product.productUnitName
        // Unit price is amount divided by qty, rounded half-even to 9 places before formatting,
        // e.g. 10 / 3 gives 3.333333333.
        tradeDetail.price = DecimalUtil.format(product.amount.divide(product.qty, 9, BigDecimal.ROUND_HALF_EVEN))
        tradeDetail.total=DecimalUtil.format(product.amount)
        tradeDetails.add(tradeDetail)
    }

    val json = GsonUtil.getInstance().toJson(wanYouSyncData)
    Logger.i("json---->$json")
    val syncRecord = WanYouSyncData()
    syncRecord.uid = DecimalUtil.generateUid()
    syncRecord.ticketUid = ticketUtil.ticketUid
    syncRecord.json = json
    syncRecord.createdDatetime = DateUtil.getDateTimeStr()
    syncRecord.sentState = 1
    if (wanYouCustomer != null) {
        syncRecord.wanYouCustCardNo = wanYouCustomer.custCardNo
    }
    syncRecord.wanYouPayType = payType
    // 1 when a coupon was applied or member balance paid, otherwise 0.
    syncRecord.containWanYouPay = if (wanYouCoupon == null && !hasMember) 0 else 1
    // Same record object is stored first, then given to the sync manager.
    WanYouSyncDao.getInstance().insert(syncRecord)
    WanYouSyncManager.getInstance().add(syncRecord)
}
