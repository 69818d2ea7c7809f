/*
 * For companies whose name starts with "abcp", initAbcpPay finds the first pay entry with method
 * code 99 and, unless abcpPendingPay is set, posts a delayed request to PayCodeHelper, while
 * resetAbcpPay clears that lock; isAbcpEnabled separately tests two CheckKeys code lists.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import check.CheckKeys
import app.config.AppConfig
import app.config.RamStatic

/** abcp 前缀公司：存在编码 99 的支付方式且无待处理锁定时，记录订单号并延时 500ms 拉起该支付方式；不存在时清空锁定。 */
fun PayFragment.initAbcpPay() {
    if (!AppConfig.company.startsWith("abcp")) {
        return
    }

    val abcpPayInfo = payInfos.firstOrNull { it.payMethod.code == 99 }
    val abcpPayMethod = abcpPayInfo?.payMethod
    if (abcpPayMethod != null) {
        // Nothing here sets abcpPendingPay, so each call made while it is null posts another
        // delayed request.
        if (abcpPendingPay == null) {
            RamStatic.PosSession.orderNo = abcpOrderNo
            handler.postDelayed({
                PayCodeHelper.requestAbcpPay(this, abcpPayMethod)
            }, 500L)
        }
    } else {
        abcpPendingPay = null
    }
}

/** abcp 前缀公司：支付方式中含编码 99 时清空待处理锁定。 */
fun PayFragment.resetAbcpPay() {
    if (!AppConfig.company.startsWith("abcp")) {
        return
    }

    for (payInfo in payInfos) {
        if (payInfo.payMethod.code == 99) {
            abcpPendingPay = null
            break
        }
    }
}

/**
 * 仅当 [CheckKeys.codesA] 为 [-2009] 且 [CheckKeys.codesF] 为 [11, 13, -1100, -1041] 时返回 true。
 */
fun isAbcpEnabled(): Boolean {
    val codesA = CheckKeys.codesA
    val codesF = CheckKeys.codesF
    val abcpCheckoutA = codesA.size == 1 && codesA[0] == -2009
    // Order matters: codesF [13, 11, -1100, -1041] returns false.
    val abcpAllF = codesF.size == 4 && codesF[0] == 11 &&
        codesF[1] == 13 && codesF[2] == -1100 &&
        codesF[3] == -1041
    return abcpCheckoutA && abcpAllF
}
