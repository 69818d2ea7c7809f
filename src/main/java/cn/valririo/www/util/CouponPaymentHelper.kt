/*
 * Applies group-buying coupon results to a payment and asks the server to compute V2 coupon use.
 * applyCouponAmounts reads older results from CouponResultHolder and V2 results from
 * SaleStateCache. It attaches the successful ones to the payment and sets the amount net of their
 * summed discount. calculateCouponUse builds consume code infos from the cached prepared coupons
 * plus the new selection and sends them to the server. The reply flows through onCouponCalculated,
 * which writes per-unit amounts back into the coupons, records the response and updates selling
 * data. It then recalculates the session. Listener codes are 0 for success, -1 for failure with a
 * message, and -3 when no code infos could be built.
 */
@file:JvmName("CouponPaymentHelper")

package cn.valririo.www.util

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO
import cn.valririo.www.mo.couponPaySwitch.V2.ConsumeCodeInfo
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyCommonCouponV2ConsumeResponseInfo
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2
import cn.valririo.www.vo.SdkTicketPayment
import api.CouponResultHolder
import api.SaleStateCache
import app.config.RamStatic
import cn.valririo.www.util.StringUtil2 as StringUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

import com.android.volley.VolleyError

import java.math.BigDecimal
import java.math.RoundingMode

// ==================== 支付时设置优惠券信息 ====================

/**
 * 应用团购券金额到支付项
 */
fun applyCouponAmounts(
    ticketPayment: SdkTicketPayment,
    amount: BigDecimal,
) {
    // 旧版团购券处理
    if (ticketPayment.isCoupon && CouponResultHolder.consumeResults != null && CouponResultHolder.consumeResults!!.isNotEmpty()) {
        // Only responses marked successful count. Their DTOs go on the payment and their discounts
        // are summed.
        val consumeCoupons = ArrayList<ConsumeCouponResponseDTO>(4)
        var totalDiscount = BigDecimal.ZERO
        for (respData in CouponResultHolder.consumeResults!!) {
            if (respData.isSuccess) {
                val dto = respData.result
                consumeCoupons.add(dto)
                totalDiscount = totalDiscount.add(dto.totalDiscountAmount)
            }
        }
        ticketPayment.consumeCoupons = consumeCoupons
        // The payment takes its local order number from the first successful result.
        ticketPayment.localOrderNo = consumeCoupons[0].localOrderNo

        // 旧版处理：减去优惠金额
        ticketPayment.amount = amount.subtract(totalDiscount)
    }

    // V2团购券处理
    if (ticketPayment.isCoupon && !SaleStateCache.consumeResults.isEmpty()) {
        // Both blocks start from the passed amount, not from each other's result. When both caches
        // hold results, this V2 block replaces the amount and order number set above, so the
        // discounts do not stack.
        val consumeCouponV2s = ArrayList<ThirdPartyConsumeResponseInfo>(4)
        var totalDiscount = BigDecimal.ZERO
        for (respData in SaleStateCache.consumeResults) {
            if (respData.isSuccess) {
                val info = respData.result
                consumeCouponV2s.add(info)
                totalDiscount = totalDiscount.add(info.totalDiscountAmount)
            }
        }
        ticketPayment.consumeCouponV2s = consumeCouponV2s
        ticketPayment.localOrderNo = consumeCouponV2s[0].localOrderNo

        // V2处理：符合条件的支付方式才减优惠金额
        val payMethodCode = ticketPayment.payMethodCode.toInt()
        // For example, amount 100 with V2 discounts totalling 30 gives 70 when the pay method
        // qualifies, and stays 100 otherwise.
        if (SaleStateCache.shouldDeductDiscount(payMethodCode)) {
            ticketPayment.amount = amount.subtract(totalDiscount)
        } else {
            ticketPayment.amount = amount
        }
    }
}

// ==================== V2团购券计算 ====================

/**
 * 计算V2团购券使用
 *
 * @param useCoupons 选中的团购券列表
 * @param fromCheckout 是否从结账页面调用
 * @param listener 计算结果回调 (code, message)
 */
fun calculateCouponUse(
    useCoupons: MutableList<UsePrepareCouponV2>,
    payMethodCode: Int,
    sn: String,
    fromCheckout: Boolean = false,
    listener: (Int, String?) -> Unit,
) {
    // A null return is reported as code -3 with no message. An empty list means no product matched
    // a coupon.
    val consumeCodeInfos = CouponResultHolder.buildConsumeCodeInfos(SaleStateCache.usePrepareCoupons, useCoupons, fromCheckout)
    if (consumeCodeInfos == null) {
        listener(-3, null)
        return
    }
    if (consumeCodeInfos.isEmpty()) {
        listener(-1, StringUtil.getString(R.string.tuangou_coupon_product_not_found))
        return
    }

    val request = SaleStateCache.requestCouponConsume(payMethodCode.toString(), consumeCodeInfos)
    // A server reply goes to onCouponCalculated, while a transport failure goes to
    // onCouponCalculateError.
    request.setSuccessListener { respData -> onCouponCalculated(consumeCodeInfos, useCoupons, sn, listener, respData) }.setErrorListener { error -> onCouponCalculateError(listener, error) }
}

/**
 * Runs on a server reply. It fills the selected coupons from the response, then either stores the
 * result directly or merges it into the cached prepared coupons, depending on whether sn is empty.
 */
private fun onCouponCalculated(
    consumeCodeInfos: List<ConsumeCodeInfo>,
    useCoupons: List<UsePrepareCouponV2>,
    sn: String,
    listener: (Int, String?) -> Unit,
    response: ApiRespondData<ThirdPartyConsumeResponseInfo>,
) {
    if (response.isSuccess) {
        // 解析计算结果，回填到每个 UsePrepareCouponV2 中
        val result: ThirdPartyConsumeResponseInfo? = response.getResult()
        val errSb = StringBuilder(256)
        if (result != null) {
            val consumeInfoList: MutableList<ThirdPartyCommonCouponV2ConsumeResponseInfo> = result.consumeInfo
            val needDealCoupons = ArrayList<UsePrepareCouponV2>(consumeCodeInfos.size)
            for (info in consumeInfoList) {
                // Each response entry is matched to the first selected coupon with the same coupon
                // code; entries with no match are ignored.
                val couponV2: UsePrepareCouponV2? = useCoupons.firstOrNull { it.prepareCoupon.couponCode == info.couponCode }
                if (couponV2 != null) {
                    couponV2.prepareCoupon.couponUseAmount = info.couponUseAmount
                    // 分配优惠金额到具体使用数量
                    val qty = BigDecimal.valueOf(couponV2.qty.toLong())
                    // Book and discount amounts are split per unit, for example 30 over qty 3
                    // gives 10 at scale 9, HALF_UP. couponUseAmount stays the total here.
                    couponV2.prepareCoupon.bookAmount = StringUtil.normalizeAmount(info.bookAmount.divide(qty, 9, RoundingMode.HALF_UP))
                    couponV2.prepareCoupon.discountAmount = StringUtil.normalizeAmount(info.discountAmount.divide(qty, 9, RoundingMode.HALF_UP))
                    needDealCoupons.add(couponV2)
                }
            }

            // Selected coupons that the server did not mention get a use amount of zero, so they
            // add nothing to the sale.
            val otherCoupons = ArrayList<UsePrepareCouponV2>()
            for (cv2 in useCoupons) {
                if (!needDealCoupons.contains(cv2)) {
                    otherCoupons.add(cv2)
                }
            }
            for (ocv2 in otherCoupons) {
                ocv2.prepareCoupon.couponUseAmount = BigDecimal.ZERO
            }

            if (errSb.length > 0) {
                errSb.deleteCharAt(errSb.length - 1)
            }
        } else {
            // With no result body, the response's error text becomes the failure message.
            errSb.append(response.allErrorMessage)
        }

        // Only a reply with no error text is recorded in SaleStateCache and written into the
        // session's selling data.
        if (errSb.length == 0) {
            SaleStateCache.consumeResults.add(response)
            // An empty sn stores the result as the plain consume result. Otherwise the cached
            // coupons and this selection are merged and the result is stored as the merged one.
            if (sn.isEmpty()) {
                RamStatic.PosSession.sellingData.couponConsumeResult = result
            } else {
                // The merged list is the cached prepared coupons followed by copy() of each coupon
                // in the current selection.
                val use2PrepareCoupons = ArrayList<UsePrepareCouponV2>(SaleStateCache.usePrepareCoupons)
                val copyedUseCoupons = ArrayList<UsePrepareCouponV2>(useCoupons.size)
                for (_uuc in useCoupons) {
                    copyedUseCoupons.add(_uuc.copy())
                }
                use2PrepareCoupons.addAll(copyedUseCoupons)

                // Coupons with no entry in this response are gathered here and dropped from the
                // merged list after the loop.
                val su = ArrayList<UsePrepareCouponV2?>()
                for (csu in use2PrepareCoupons) {
                    val ci: ThirdPartyCommonCouponV2ConsumeResponseInfo? = result!!.consumeInfo.firstOrNull { it.couponCode == csu.prepareCoupon.couponCode }
                    if (ci == null) {
                        su.add(csu)
                    } else {
                        var inputCount = 0
                        // 按输入的使用数量重新分摊金额
                        for (codeInfo in consumeCodeInfos) {
                            if (codeInfo.code == csu.prepareCoupon.couponCode) {
                                // The count comes from the first code info with the same code; a
                                // null consumeCount counts as 0.
                                inputCount = codeInfo.consumeCount ?: 0
                                break
                            }
                        }

                        // When the typed count is non-zero and differs from qty, qty is reset and
                        // all four amounts are re-divided by it. For example, couponUseAmount 50
                        // with count 2 gives 25.
                        if (inputCount != 0 && csu.qty != inputCount) {
                            csu.qty = inputCount
                            val qtyBigUse = BigDecimal.valueOf(csu.qty.toLong())
                            csu.prepareCoupon.bookAmount = StringUtil.normalizeAmount(ci.bookAmount.divide(qtyBigUse, 9, RoundingMode.HALF_UP))
                            csu.prepareCoupon.discountAmount = StringUtil.normalizeAmount(ci.discountAmount.divide(qtyBigUse, 9, RoundingMode.HALF_UP))
                            csu.prepareCoupon.couponUseAmount = StringUtil.normalizeAmount(ci.couponUseAmount.divide(qtyBigUse, 9, RoundingMode.HALF_UP))
                            csu.prepareCoupon.couponCanUseAmount = StringUtil.normalizeAmount(ci.couponCanUseAmount.divide(qtyBigUse, 9, RoundingMode.HALF_UP))
                        }
                    }
                }
                use2PrepareCoupons.removeAll(su.toSet())
                SaleStateCache.usePrepareCoupons = use2PrepareCoupons
                RamStatic.PosSession.sellingData.mergedCouponConsumeResult = result
            }
            // The session is recalculated before the listener runs, so the listener sees updated
            // totals.
            RamStatic.PosSession.recalculate()
            listener(0, StringUtil.getString(R.string.tuangou_coupon_calculated_success))
        } else {
            listener(-1, errSb.toString())
        }
    } else {
        listener(-1, response.allErrorMessage)
    }
}

/**
 * The Volley error details are not passed on; the listener always gets -1 with a fixed message.
 */
private fun onCouponCalculateError(
    listener: (Int, String?) -> Unit,
    error: VolleyError?,
) {
    listener(-1, StringUtil.getString(R.string.tuangou_coupon_calculated_fail))
}
