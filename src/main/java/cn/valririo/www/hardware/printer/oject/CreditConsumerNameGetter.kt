/*
 * Reads a payment's credit consumer name, or null when nested content is absent.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.vo.SdkTicketPayment

internal val CreditConsumerNameGetter: (SdkTicketPayment) -> String? = {
    it.paymentContent?.creditPaymentContent?.creditConsumerName
}
