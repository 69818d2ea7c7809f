package cn.valririo.www.valririo_pos_android_new.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider between the items of a linear (horizontal or vertical) list, drawn with the given
 * drawable; without one, the theme's list divider.
 */
class LinearItemDecoration(context: Context, orientation: Int, drawable: Drawable?) : DividerItemDecoration(context, orientation) {
    init {
        if (drawable != null) {
            setDrawable(drawable)
        }
    }
}
