package cn.valririo.www.valririo_pos_android_new.view.quickadapter

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A cursor adapter with one row layout: convert fills a row with the cursor moved to that row.
 * Taps on the views registered with addChildClickViewIds go to the child-click listener.
 */
abstract class QuickCursorAdapter<VH : QuickViewHolder>(
    private val layoutResId: Int,
    cursor: Cursor?
) : RecyclerView.Adapter<VH>() {

    /** The cursor shown; convert reads it at the row being bound. */
    val cursor: Cursor? = cursor
    private val childClickViewIds = LinkedHashSet<Int>()
    private var childClickListener: QuickAdapter.OnItemChildClickListener? = null

    protected abstract fun convert(holder: VH, item: Cursor)

    fun addChildClickViewIds(vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemChildClickListener(listener: QuickAdapter.OnItemChildClickListener?) {
        childClickListener = listener
    }

    override fun getItemCount(): Int {
        val c = cursor
        return if (c == null || c.isClosed) 0 else c.count
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val holder = QuickViewHolder(view) as VH
        bindChildClicks(this, holder, childClickViewIds, QuickAdapter.OnItemChildClickListener { a, v, p ->
            childClickListener?.onItemChildClick(a, v, p)
        })
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = cursor ?: return
        if (c.moveToPosition(position)) {
            convert(holder, c)
        }
    }
}
