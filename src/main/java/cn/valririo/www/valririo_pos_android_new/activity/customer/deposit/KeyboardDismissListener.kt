/*
 * Handles the keypad closing for one deposit row. It reads the text the keypad left in the row's
 * quantity view, parses it and rounds it to two decimals, then compares it with the string the
 * keypad held before editing. A decrease without permission 1533391464052506157L is sent to
 * AuthDialogFragment, which uses DepositQtyAuthCallback. Any other value goes straight to applyQty
 * for the row's position.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.deposit

import androidx.appcompat.widget.AppCompatTextView
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.util.DecimalUtil
import app.config.RamStatic
import log.Logger
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import java.math.BigDecimal

class KeyboardDismissListener(val clickListener: KeyboardClickListener) :
    NumberKeypadDialog.DismissListener {
    override fun onDismiss() {
        val qtyStr = clickListener.holder.rootView().findViewById<AppCompatTextView>(ViewIds.deposit_qty_tv).text.toString()
        Logger.i("keyboard position = " + clickListener.position)
        Logger.i("keyboard qtyStr = $qtyStr")
        // Rounding is half up to two places, so "3.456" becomes 3.46 and "2.345" becomes 2.35.
        val decimal = DecimalUtil.parseDecimal(qtyStr)
            .setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            )

        // The non-null assertion relies on KeyboardClickListener having stored the keypad on the
        // activity before showing it.
        val keyboard = clickListener.holder.dialog.activity.keyboard!!
        val oldString = keyboard.getOldString()
        val oldQty = DecimalUtil.parseDecimal(oldString)
        // BigDecimal comparison ignores scale, so old "5" against new 5.00 counts as equal and
        // skips the check. New 3.00 against old "5" needs authorization when the permission is
        // missing.
        if (!RamStatic.hasAuth(1533391464052506157L) && decimal < oldQty) {
            with(AuthDialogFragment.newInstance(1533391464052506157L)) {
                // The old string is passed on so that a cancel restores exactly the text shown
                // before editing.
                setAuthCallback(DepositQtyAuthCallback(this@KeyboardDismissListener, decimal, oldString))
                show(clickListener.holder.dialog.activity)
            }
        } else {
            CustomerHistoryOrderForDepositActivity.NumKeyboardDialog.applyQty(
                clickListener.holder.dialog,
                decimal,
                clickListener.position
            )
        }
    }

}
