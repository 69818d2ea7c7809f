/*
 * Caches each view found by id in a SparseArray, so later binds of a recycled row skip
 * findViewById. setText returns the holder so calls can be chained.
 */
package cn.valririo.www.valririo_pos_android_new.view.quickadapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row's holder that finds its views by id once and keeps them. */
open class QuickViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        // A missing id caches null, so it is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence?): QuickViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }
}
