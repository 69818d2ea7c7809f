/*
 * Reads a payment's used credit amount, or null when nested content is absent.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.vo.SdkTicketPayment
import java.math.BigDecimal

internal val CreditUsedAmountGetter: (SdkTicketPayment) -> BigDecimal? = {
    it.paymentContent?.creditPaymentContent?.usedAmount
}
