/*
 * Opens the activity's shared numeric keypad for one deposit row. The keypad is created once,
 * bound to the row's quantity text view, and kept on the activity. Later clicks retarget the same
 * instance to the clicked row. Each click installs a new KeyboardDismissListener that wraps this
 * listener, so the dismiss handler knows which holder and position the typed value belongs to.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.deposit

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class KeyboardClickListener(
    val holder: CustomerHistoryOrderForDepositActivity.NumKeyboardDialog.BaseDao,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.dialog.activity
        if (activity.keyboard == null) {
            activity.keyboard = NumberKeypadDialog(holder.rootView().findViewById<AppCompatTextView>(ViewIds.deposit_qty_tv)).apply {
                    setInputType(0)
                }
        } else {
            activity.keyboard!!.setTarget(holder.rootView().findViewById<AppCompatTextView>(ViewIds.deposit_qty_tv))
        }

        // The listener is replaced on every click, so a dismiss never reports a row that was
        // opened earlier.
        activity.keyboard!!.setDismissListener(
            KeyboardDismissListener(
                this
            )
        )
        activity.keyboard!!.show()
    }
}
