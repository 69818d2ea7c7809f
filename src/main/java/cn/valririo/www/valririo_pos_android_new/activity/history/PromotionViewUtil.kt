package cn.valririo.www.valririo_pos_android_new.activity.history

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.valririo.www.view.PredicateLayout
import cn.valririo.www.vo.SdkTicketItem

/** Shows the promotions a sale line got as small tags under the line. */
object PromotionViewUtil {

    /** One tag per discount kind of the line, in the order given; the layout is hidden when there is none. */
    fun bindPromotionTags(layout: PredicateLayout, context: Context, item: SdkTicketItem) {
        layout.removeAllViews()
        val kinds = LinkedHashSet<String>()
        item.discountDetails?.forEach { detail ->
            detail.discountType?.let { if (it.isNotEmpty()) kinds.add(it) }
        }
        for (kind in kinds) {
            val tag = TextView(context)
            tag.text = kind
            layout.addView(tag)
        }
        layout.visibility = if (kinds.isEmpty()) View.GONE else View.VISIBLE
    }
}
