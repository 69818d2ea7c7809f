package app.selling

import app.config.RamStatic

/** Groups of pay methods by how a sale treats them. */
object PayMethodCategory {

    /** Pay methods whose channel grants a payment discount (the ticket's paymentDiscountAmount). */
    object DiscountCalculator {

        /**
         * Whether a payment by this pay method code carries the ticket's payment discount: online
         * payments do, as their channel grants it; a null code does not.
         */
        @JvmStatic
        fun hasPaymentDiscount(payMethodCode: Int?): Boolean {
            return payMethodCode != null && RamStatic.onlinePayCodes.contains(payMethodCode)
        }
    }
}
