/*
 * Binds each manual feeding row to its name label and a quantity view. A click on the quantity
 * view opens a keypad that edits that row.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.widget.TextView
import cn.valririo.www.mo.process.ManualPortionVo
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

class ManualPortionAdapter(
    private val feed: DialogManualPortionFeed,
    context: Context,
    list: MutableList<ManualPortionVo>,
    layoutId: Int
) : CommonRecyclerViewAdapter<ManualPortionVo>(context, list, layoutId) {

    override fun convert(holder: ViewHolder, item: ManualPortionVo, position: Int) {
        holder.setText(R.id.name_tv, item.name)
        val qtyTv = holder.getView<TextView>(R.id.qty_tv)
        qtyTv.text = item.qty
        // A new listener is set on every bind, so a recycled view edits the row it currently
        // shows, not an earlier one.
        qtyTv.setOnClickListener(PortionClickListener(feed, qtyTv, item))
    }

}
