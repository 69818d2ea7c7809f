/*
 * Runs when one row's keypad closes. It copies the edited text into that row's value object, then
 * recomputes the remaining quantity shown in the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.widget.TextView
import cn.valririo.www.mo.process.ManualPortionVo
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog

class DismissListener(private val feed: DialogManualPortionFeed, private val qtyTv: TextView, private val vo: ManualPortionVo) : NumberKeypadDialog.DismissListener {

    override fun onDismiss() {
        vo.qty = qtyTv.text.toString()
        feed.refreshQtyDesc()
    }

}
