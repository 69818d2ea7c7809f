/*
 * Requests a customer payment QR code and shows the result. getPayQrCode chooses the request by
 * AppConfig.isNewPayQrEnabled; the new path first stores the method in the file-level
 * currentPayMethod, which parsePayQrCode later reads to label the code, so the request must come
 * before parsing. parsePayQrCode turns either response shape into PayQrCodeData and sends its
 * first code to both event buses and the LCD, and the show functions send display-state events the
 * same way.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.bridge.OnlinePayApi
import app.config.AppConfig
import app.config.RamStatic
import manager.ClientDisplayBus
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ClientDisplayEvent
import cn.valririo.www.otto.OnlinePayEvent
import cn.valririo.www.otto.data.CDQrCodeData
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.PayQrCodeData
import cn.valririo.www.vo.PayQrCodeDataNew
import cn.valririo.www.vo.SdkCustomerPayMethod
import cn.valririo.www.vo.SdkQrCodeData
import app.lcd.LcdDisplay
import java.math.BigDecimal

/** 新版付款码请求时记录的支付方式，解析响应时用于填充支付方式名称 */
private var currentPayMethod: SdkCustomerPayMethod? = null

/**
 * 按是否启用新版付款码接口请求付款二维码
 */
fun PayFragment.getPayQrCode(payMethod: SdkCustomerPayMethod) {
    useNewPayQr = AppConfig.isNewPayQrEnabled

    if (useNewPayQr) {
        currentPayMethod = payMethod

        requestPrePayCode(payMethod)
    } else {
        // The old path sends the method name, the new one its code.
        requestPayCode(payMethod.name)
    }
}

/**
 * 请求代码支付
 */
fun PayFragment.requestPayCode(payType: String) {
    if (StringUtil2.isEmpty(payType)) {
        return
    }

    // Each request is tagged with sessionPrefix() plus a suffix and handed to trackRequest; this
    // tag matches the one in requestPrePayCode.
    val payTag = sessionPrefix() + "getPayCode"

    val orderPay = ArrayList<String>(1)
    orderPay.add(payType)
    OnlinePayApi.generateCustomerPayQrCode(RamStatic.PosSession.userId,
        firstLineDue(),
        orderPay,
        OnlinePayApi.getScanPosProductItems(orderPay, RamStatic.PosSession.sellingData.payProducts),
        payTag)
    trackRequest(payTag)
}

/**
 * 请求代码支付 新接口
 */
fun PayFragment.requestPayCodeNew(payType: String) {
    if (StringUtil2.isEmpty(payType)) {
        return
    }
    // This variant uses its own tag and passes no product items.
    val payTag = sessionPrefix() + "generalGetPayCode"
    val orderPay = ArrayList<String>(1)
    orderPay.add(payType)
    OnlinePayApi.requestClientScanPosPay(RamStatic.PosSession.userId,
        firstLineDue(),
        orderPay,
        null,
        payTag)
    trackRequest(payTag)
}

/**
 * 按支付方式编码请求付款码
 */
fun PayFragment.requestPrePayCode(payMethod: SdkCustomerPayMethod) {
    val payTag = sessionPrefix() + "getPayCode"
    OnlinePayApi.requestPrePayQrCode(
        RamStatic.PosSession.userId,
        firstLineDue(),
        payMethod.code,
        OnlinePayApi.getClientScanProductItems(payMethod, RamStatic.PosSession.sellingData.payProducts),
        payTag
    )
    trackRequest(payTag)
}

/**
 * 获取新的二维码响应
 */
fun parsePayQrCode(activity: BaseActivity, defaultMoney: BigDecimal?, data: ApiRespondData<Any>): PayQrCodeData? {
    val payQrCodeData: PayQrCodeData
    if (AppConfig.isNewPayQrEnabled) {
        // Both branches cast data.result, so a result of another type throws ClassCastException.
        val pqcdn = data.result as PayQrCodeDataNew

        payQrCodeData = PayQrCodeData()
        payQrCodeData.localOrderNo = pqcdn.localOrderNo
        // With an empty qrCode no entry is added here.
        if (StringUtil2.isNotEmpty(pqcdn.qrCode)) {
            val sqcd = SdkQrCodeData()
            sqcd.qrCodeData = pqcdn.qrCode
            // Throws NullPointerException if currentPayMethod was never set or was cleared via
            // setCurrentPayMethod(null).
            sqcd.paymethod = currentPayMethod!!.displayName

            val sqcds = ArrayList<SdkQrCodeData>(1)
            sqcds.add(sqcd)

            payQrCodeData.sdkQrCodeDatas = sqcds
        }

    } else {
        payQrCodeData = data.result as PayQrCodeData
    }

    val sdkQrCodeDatas = payQrCodeData.sdkQrCodeDatas
    if (CollectionUtil.isNotEmpty(sdkQrCodeDatas)) {
        // 通知客显展示付款码
        val event = ClientDisplayEvent(8)
        val dQrCodeData = CDQrCodeData()
        // Only the first code is displayed; any others are ignored.
        val sqCodeData = sdkQrCodeDatas[0]
        dQrCodeData.paymethod = sqCodeData.paymethod
        dQrCodeData.qrCodeData = sqCodeData.qrCodeData
        // A null defaultMoney leaves the display amount at the CDQrCodeData default.
        if (defaultMoney != null) {
            dQrCodeData.amount = defaultMoney
        }
        event.setCDQrCodeData(dQrCodeData)
        BusProvider.getInstance().post(event)
        // The same event object goes to both buses.
        ClientDisplayBus.send(event)

        // 通知副屏展示内容
        LcdDisplay.sendData("lcd_bitmap", dQrCodeData.qrCodeData, null)

    } else {
        activity.showMessage(R.string.customer_pay_none)
        // Null tells the caller no code was received, after customer_pay_none was shown.
        return null
    }

    return payQrCodeData
}

fun showOnlinePayPending() {
    // Type 5 goes to both buses like the other display events.
    var event = ClientDisplayEvent(5)
    BusProvider.getInstance().post(event)
    ClientDisplayBus.send(event)

    // OnlinePayEvent goes only to BusProvider, not to ClientDisplayBus.
    BusProvider.getInstance().post(OnlinePayEvent())
}

fun showClientDisplayState(displayType: Int) {
    // 公司为 yimin 时不发送类型 11
    if (AppConfig.company == "yimin" && displayType == 11) {
        // The early return also skips the LCD clear.
        return
    }

    var event = ClientDisplayEvent(displayType)
    BusProvider.getInstance().post(event)
    ClientDisplayBus.send(event)

    // 通知副屏清除显示内容
    LcdDisplay.sendData("lcd_string", null, null)
}

fun getCurrentPayMethod(): SdkCustomerPayMethod? = currentPayMethod

fun setCurrentPayMethod(payMethod: SdkCustomerPayMethod?) {
    currentPayMethod = payMethod
}
