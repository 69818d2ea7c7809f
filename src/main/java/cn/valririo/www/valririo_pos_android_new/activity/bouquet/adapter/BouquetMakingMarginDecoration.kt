/*
 * Gives grid cells even horizontal gutters and a vertical gap between rows, using the span count
 * and spacings held by BaseLayoutMargin. getItemOffsets reads the adapter position, span index,
 * orientation and reverse flag from whichever layout manager the RecyclerView uses. It then passes
 * them to computeOffsets, which writes the final insets into outRect.
 */
package cn.valririo.www.valririo_pos_android_new.activity.bouquet.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.itemdecoration.BaseLayoutMargin
import display.ResourceUtil

class BouquetMakingMarginDecoration :
    BaseLayoutMargin(
        5,
        ResourceUtil.dpToPx(16f).toInt(),
        ResourceUtil.dpToPx(16f).toInt()
    ) {

    // The first and last items get no spacing
    fun computeOffsets(
        outRect: Rect,
        position: Int,
        spanCurrent: Int,
        itemCount: Int,
        orientation: Int,
        isReverse: Boolean,
        isRTL: Boolean
    ) {

        // In vertical layouts the first and last adapter positions get no inset on any side. With
        // a single item, position 0 matches both cases.
        if (orientation == RecyclerView.VERTICAL) {

            when (position) {
                0, itemCount - 1 -> {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                    outRect.top = 0
                }

                // The item whose position equals the span count gets the column gutter split but
                // no top or bottom gap. The general branch below would give it a top or bottom
                // gap.
                getSpanCount() -> {
                    outRect.left =
                        getHorizontalSpacing() * spanCurrent / getSpanCount()
                    outRect.right =
                        getHorizontalSpacing() - (spanCurrent + 1) * getHorizontalSpacing() / getSpanCount()
                    outRect.bottom = 0
                    outRect.top = 0
                }

                else -> {
                    // The split keeps left plus right the same for every column. With span count 5
                    // and spacing 40: column 0 gets 0 and 32, column 1 gets 8 and 24, column 4
                    // gets 32 and 0, so each totals 32.
                    outRect.left =
                        getHorizontalSpacing() * spanCurrent / getSpanCount()
                    outRect.right =
                        getHorizontalSpacing() - (spanCurrent + 1) * getHorizontalSpacing() / getSpanCount()
                    // A reversed layout grows upward, so the row gap moves from top to bottom.
                    // Positions below the span count (the first row) get neither.
                    if (isReverse) {
                        if (position >= getSpanCount())
                            outRect.bottom = getVerticalSpacing()
                    } else {
                        if (position >= getSpanCount())
                            outRect.top = getVerticalSpacing()
                    }
                }
            }


        } else if (orientation == RecyclerView.HORIZONTAL) {
            // Horizontal layouts mirror the vertical rule: rows split the vertical spacing, and
            // the column gap goes left, or right when reversed. Here the first and last items are
            // not zeroed.
            outRect.top = getVerticalSpacing() * spanCurrent / getSpanCount()

            outRect.bottom = getVerticalSpacing() - (spanCurrent + 1) * getVerticalSpacing() / getSpanCount()
            if (isReverse) {

                if (position >= getSpanCount())
                    outRect.right = getHorizontalSpacing()
            } else {

                if (position >= getSpanCount())
                    outRect.left = getHorizontalSpacing()
            }


        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        var childAdapterPosition = parent.getChildAdapterPosition(view)
        // The modulo is only a fallback; the grid and staggered branches replace it with the span
        // index from the view's layout params.
        var spanCurrent = childAdapterPosition % getSpanCount()
        var orientation = RecyclerView.VERTICAL
        var reverseLayout = false
        // GridLayoutManager is a subclass of LinearLayoutManager, so the grid check must stay
        // ahead of the linear one or grids would be handled as single-column lists.
        if (parent.layoutManager is StaggeredGridLayoutManager) {

            orientation =
                (parent.layoutManager as StaggeredGridLayoutManager).orientation
            reverseLayout =
                (parent.layoutManager as StaggeredGridLayoutManager).reverseLayout
            spanCurrent =
                (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex

        } else if (parent.layoutManager is GridLayoutManager) {

            orientation = (parent.layoutManager as GridLayoutManager).orientation

            reverseLayout = (parent.layoutManager as GridLayoutManager).reverseLayout

            spanCurrent = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex

        } else if (parent.layoutManager is LinearLayoutManager) {

            orientation =
                (parent.layoutManager as LinearLayoutManager).orientation
            reverseLayout =
                (parent.layoutManager as LinearLayoutManager).reverseLayout
            spanCurrent = 0
            childAdapterPosition = parent.getChildAdapterPosition(view)
        }
        // isRTL is always passed as false, so mirrored layouts get the same left and right insets.
        computeOffsets(
            outRect,
            childAdapterPosition,
            spanCurrent,
            state.itemCount,
            orientation,
            reverseLayout,
            false
        )
    }
}
