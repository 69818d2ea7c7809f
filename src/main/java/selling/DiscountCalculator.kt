/*
 * Spreads a sale's total payment discount evenly over its product uids, with the last uid taking
 * the rounding remainder so that the shares add up exactly to the total.
 */
package selling

import cn.valririo.www.mo.SdkDiscountDetail
import cn.valririo.www.vo.SdkTicketPayment
import java.math.BigDecimal
import java.math.RoundingMode

/** Payment discounts of a sale, spread over its products. */
object DiscountCalculator {

    fun hasPaymentDiscount(payments: List<SdkTicketPayment>?): Boolean = !payments.isNullOrEmpty()

    fun calcPaymentDiscounts(
        productUids: List<Long>,
        payments: List<SdkTicketPayment>?,
        discountDetails: List<SdkDiscountDetail>?
    ): HashMap<Long, BigDecimal> {
        val result = HashMap<Long, BigDecimal>()
        // If any of the three lists is null or empty, the result is an empty map, and a detail
        // with a null amount counts as zero.
        if (productUids.isEmpty() || payments.isNullOrEmpty() || discountDetails.isNullOrEmpty()) return result
        var total = BigDecimal.ZERO
        for (detail in discountDetails) {
            total = total.add(detail.discountAmount ?: BigDecimal.ZERO)
        }
        if (total.signum() == 0) return result
        val share = total.divide(BigDecimal(productUids.size), 2, RoundingMode.HALF_UP)
        // For example, 10.00 over three products gives shares of 3.33, 3.33 and 10.00 − 6.66 =
        // 3.34.
        val lastShare = total.subtract(share.multiply(BigDecimal(productUids.size - 1)))
        for ((index, uid) in productUids.withIndex()) {
            // A uid that is listed twice gets both of its shares added together.
            result[uid] = (result[uid] ?: BigDecimal.ZERO).add(if (index == productUids.size - 1) lastShare else share)
        }
        return result
    }
}
