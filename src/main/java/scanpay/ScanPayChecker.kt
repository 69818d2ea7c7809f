package scanpay

import cn.valririo.www.util.PayMethodUtil

/**
 * Which pay methods are paid by scanning through the KPay screen (KPayActivity): the methods whose
 * api name is a KPay one. Of those, the ones where the till scans the customer's code need the code
 * read first; where the customer scans the till's code (client scan POS), none is read.
 */
object ScanPayChecker {

    /** True when the pay method with this code is paid through KPay. */
    fun isScanPayMethod(code: Int?): Boolean {
        val method = PayMethodUtil.getCustomerPayMethod(code) ?: return false
        return method.apiName?.startsWith("KPay", ignoreCase = true) == true
    }

    /** True when the KPay method with this code needs the customer's payment code scanned first. */
    fun isScannerPayMethod(code: Int?): Boolean {
        val method = PayMethodUtil.getCustomerPayMethod(code) ?: return false
        return isScanPayMethod(code) && !method.isClientScanPos
    }
}
