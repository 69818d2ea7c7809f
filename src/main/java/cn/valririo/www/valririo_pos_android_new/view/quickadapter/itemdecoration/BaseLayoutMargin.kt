package cn.valririo.www.valririo_pos_android_new.view.quickadapter.itemdecoration

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list or grid: how many spans it has and the horizontal and vertical gap between
 * items, in pixels. Subclasses set each item's offsets from these.
 */
open class BaseLayoutMargin(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    fun getSpanCount(): Int = spanCount

    fun getHorizontalSpacing(): Int = horizontalSpacing

    fun getVerticalSpacing(): Int = verticalSpacing
}
