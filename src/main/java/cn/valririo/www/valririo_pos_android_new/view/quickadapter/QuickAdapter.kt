/*
 * A single-layout list adapter over its own data list, plus a shared helper that wires taps on
 * child views. onCreateViewHolder inflates the layout, makes a QuickViewHolder typed as VH and
 * attaches handlers for the registered ids. onBindViewHolder passes the item at that position to
 * convert. The handler looks up childClickListener at tap time, so a listener set after holders
 * exist still receives taps.
 */
package cn.valririo.www.valririo_pos_android_new.view.quickadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with one row layout: each row's views are filled by convert. Taps on the views
 * registered with addChildClickViewIds go to the child-click listener with the row position.
 */
abstract class QuickAdapter<T, VH : QuickViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {

    /** A tap on a registered view of a row. */
    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: RecyclerView.Adapter<*>, view: View, position: Int)
    }

    /**
     * Editing this list does not notify RecyclerView; callers must notify after each change.
     */
    val data: MutableList<T> = ArrayList()
    private val childClickViewIds = LinkedHashSet<Int>()
    private var childClickListener: OnItemChildClickListener? = null

    protected abstract fun convert(holder: VH, item: T)

    /**
     * Ids added after holders are created get no handler in those holders, because handlers are
     * attached only in onCreateViewHolder.
     */
    fun addChildClickViewIds(vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        childClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val holder = QuickViewHolder(view) as VH
        bindChildClicks(this, holder, childClickViewIds, OnItemChildClickListener { a, v, p ->
            childClickListener?.onItemChildClick(a, v, p)
        })
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, data[position])
    }
}

internal fun bindChildClicks(
    adapter: RecyclerView.Adapter<*>,
    holder: QuickViewHolder,
    viewIds: Set<Int>,
    listener: QuickAdapter.OnItemChildClickListener?
) {
    for (id in viewIds) {
        // An id that is not in the row layout is skipped, because findViewById returns null.
        holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener?.onItemChildClick(adapter, view, position)
            }
        }
    }
}
