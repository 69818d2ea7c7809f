package cn.valririo.www.valririo_pos_android_new.kds.ai

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of a horizontal product row: the margin left of every item and right of the last one. */
class ProductHorizontalItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = margin
        val count = parent.adapter?.itemCount ?: 0
        if (position == count - 1) {
            outRect.right = margin
        }
    }
}
