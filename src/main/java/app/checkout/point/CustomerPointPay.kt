/*
 * Tracks one external point payment in module-level state: the chosen customer point, the amount
 * paid with points, and the local order number the server returns. When a point-type method is
 * picked in a PayFragment, a picker dialog opens. Its selection stores the point and amount,
 * writes the amount into the fragment's matching input and replays it as keyboard input.
 * useCustomerPoint then charges the points and, on success, marks checkout as point-paid and hands
 * control back to CheckoutHelper. buildPayMethodTag reads this state to label the payment, and
 * clearState resets it.
 */
package app.checkout.point

import android.view.View
import api.CustomerPointApi
import cn.valririo.www.mo.thirdParty.point.CustomerPoint
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.valririo_pos_android_new.activity.checkout.CheckoutHelper
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment
import cn.valririo.www.valririo_pos_android_new.activity.checkout.thirdParty.point.CustomerPointFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.leapad.valririo.checkout.util.NumberUtil
import cn.valririo.www.util.StringUtil2 as StringUtil
import cn.valririo.www.vo.SdkCustomerPayMethod
import com.android.volley.Response
import app.config.RamStatic
import app.db.SdkDataAccess
import java.math.BigDecimal
import pay.PayInfo

// 外部积分支付：积分方式识别、金额回填和积分支付状态。

var customerPoint: CustomerPoint? = null
var pointMoney: BigDecimal? = null
var localOrderNo: String? = null

/**
 * Kept so that a second request while the dialog is still added is ignored instead of stacking a
 * new dialog.
 */
private var pointFragment: CustomerPointFragment? = null

/**
 * Passing false keeps the selected customer but still drops the amount, the paid flag and the
 * order number. JvmOverloads lets Java callers use the no-argument form, which clears everything.
 */
@JvmOverloads
fun clearState(clearCustomer: Boolean = true) {
    if (clearCustomer) {
        customerPoint = null
    }
    pointMoney = null
    CheckoutHelper.setCustomerPointPaid(false)
    localOrderNo = null
}

/**
 * Wraps a text value so that onKeyboardEvent handles it like typed input.
 */
fun createEvent(data: String): InputEvent {
    return InputEvent().apply {
        type = 12
        this.data = data
    }
}

/**
 * Returns tag unchanged when no point is selected or no point method matches. Example: tag "A",
 * apiName "X", phone "P", number "N" gives "A,X[P#N]"; an empty tag gives "X[P#N]".
 */
fun buildPayMethodTag(tag: String?, payInfos: List<PayInfo>): String? {
    if (customerPoint == null) {
        return tag
    }

    // 先取已选支付中的积分方式，否则按顾客积分的支付编码匹配
    val method = payInfos.firstOrNull { it.payMethod in RamStatic.pointPayMethods }?.payMethod
        ?: RamStatic.pointPayMethods?.firstOrNull { it.code.toString() == customerPoint!!.paymentCode }
        ?: return tag
    var result: String? = method.apiName + "[" + customerPoint!!.phone + "#" + customerPoint!!.customerNumber + "]"

    if (StringUtil.isNotEmpty(tag)) {
        result = tag + "," + result
    }

    return result
}

/**
 * Requires pointMoney to be set. Only a point method in the first or second slot gets the amount;
 * if none is found (-1), nothing is written and no event fires.
 */
private fun refreshPayAmount(fragment: PayFragment) = with(fragment) {
    val pointMoneyStr = NumberUtil.formatMoney(pointMoney!!)
    val index = payInfos.indexOfFirst { it.payMethod.isPointPay }

    when (index) {
        0 -> {
            if (combinePayMethodLl.visibility == View.VISIBLE) {
                if (payMethod1Et.visibility == View.VISIBLE) {
                    payMethod1Et.setText(pointMoneyStr)
                } else {
                    realTakeEt.setText(pointMoneyStr)
                }
            } else {
                realTakeEt.setText(pointMoneyStr)
            }
        }
        1 -> {
            inputTarget = 4
            payMethod2Et.setText(pointMoneyStr)
        }
    }

    if (index > -1) {
        onKeyboardEvent(createEvent(pointMoneyStr))
    }
}

fun PayFragment.setIfPaymentIsCustomerPoint(payMethod: SdkCustomerPayMethod) {
    if (payMethod.isPointPay) {
        showCustomerPointFragment(payMethod)
    }
}

fun PayFragment.showCustomerPointFragment(payMethod: SdkCustomerPayMethod) {
    if (pointFragment != null && pointFragment!!.isAdded) {
        return
    }

    // If no record matches the method code, a toast is shown and no dialog opens.
    val scpp = SdkDataAccess.instance.queryFirst("code=?", arrayOf(payMethod.code.toString()))
    if (scpp == null) {
        showToast(R.string.payment_error)
        return
    }

    pointFragment = CustomerPointFragment(scpp, discountAmount)
    pointFragment!!.setOnPointSelected { point, money ->
        customerPoint = point
        pointMoney = money
        refreshPayAmount(this)
    }
    pointFragment!!.show(requireActivity())
}

fun PayFragment.useCustomerPoint(sn: String, payMethodCode: Int, paymentId: Long, customerPoint: CustomerPoint, useMoney: BigDecimal) {
    showLoading("使用外部积分")

    CustomerPointApi
        .usePoint(
            customerPoint.customerNumber,
            payMethodCode.toString(),
            customerPoint.currencyType,
            sn,
            paymentId.toString(),
            useMoney
        )
        .setSuccessListener(
            Response.Listener {
                dismissLoading()
                if (it!!.isSuccess) {
                    val result = it.result
                    // The comparison is case-sensitive, so only the exact "success" counts. Any
                    // other status leaves the paid flag and pointPayPending unchanged.
                    if (result.payStatus.equals("success", ignoreCase = false)) {
                        CheckoutHelper.setCustomerPointPaid(true)
                        localOrderNo = result.localOrderNo
                        toast("使用外部积分成功")
                        CheckoutHelper.afterCustomerPointPaid(this)
                        pointPayPending = false
                    } else {
                        toast("使用外部积分失败")
                    }
                } else {
                    toast(it.allErrorMessage)
                }
            }
        )
        .setErrorListener(
            Response.ErrorListener {
                // A network or parse failure only closes the loading view and shows a toast; the
                // point state is left as it was.
                dismissLoading()
                toast("使用外部积分失败")
            }
        )
}
