/*
 * Settles the authorization prompt raised when a deposit quantity is lowered. On success it
 * applies the rounded value through NumKeyboardDialog.applyQty for the row held by the click
 * listener. On cancel it puts the keypad's previous text back into that row.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.deposit

import androidx.appcompat.widget.AppCompatTextView
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import java.math.BigDecimal

class DepositQtyAuthCallback(
    private val dismissListener: KeyboardDismissListener,
    private val decimal: BigDecimal,
    private val qtyStr: String
) : AuthDialogFragment.AuthCallback {
    override fun onAuthorized(cashier: SdkCashier) {
        val clickListener = dismissListener.clickListener
        CustomerHistoryOrderForDepositActivity.NumKeyboardDialog.applyQty(
            clickListener.holder.dialog,
            decimal,
            clickListener.position
        )
    }

    override fun onCancel() {
        // Only the visible text is reset, and applyQty is not called, so the row's stored quantity
        // stays unchanged.
        dismissListener.clickListener.holder.rootView().findViewById<AppCompatTextView>(ViewIds.deposit_qty_tv).text = qtyStr
    }
}
