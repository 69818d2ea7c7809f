package cn.valririo.www.valririo_pos_android_new.activity.checkout

import cn.valririo.www.vo.SdkCustomerPayMethod

/** Starts the pay-code flows of the pay screen. */
object PayCodeHelper {

    /**
     * Launches the abcp pay method: it becomes the pending abcp payment (so no second launch is
     * scheduled) and its payment QR code is requested for the amount due.
     */
    @JvmStatic
    fun requestAbcpPay(fragment: PayFragment, payMethod: SdkCustomerPayMethod) {
        if (!fragment.isAdded) {
            return
        }
        fragment.abcpPendingPay = payMethod
        fragment.getPayQrCode(payMethod)
    }
}
