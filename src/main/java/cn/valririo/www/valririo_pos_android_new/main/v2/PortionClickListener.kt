/*
 * Opens a number keypad on a row's quantity view and registers a DismissListener, so the typed
 * value is saved to the row and the totals refresh when the keypad closes.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.view.View
import android.widget.TextView
import cn.valririo.www.mo.process.ManualPortionVo
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog

class PortionClickListener(private val feed: DialogManualPortionFeed, private val qtyTv: TextView, private val vo: ManualPortionVo) : View.OnClickListener {

    override fun onClick(v: View?) {
        val keyPad = NumberKeypadDialog(qtyTv)
        keyPad.setInputType(0)
        keyPad.setDismissListener(DismissListener(feed, qtyTv, vo))
        keyPad.show()
    }

}
