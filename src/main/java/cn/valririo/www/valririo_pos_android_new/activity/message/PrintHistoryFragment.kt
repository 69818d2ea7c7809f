/*
 * Lists stored print tasks whose printState is not "2" and opens a detail dialog for the one
 * tapped. onViewCreated queries a cursor from PrintTaskDao and either shows the list through a
 * CursorAdapter or shows the empty-state view. The cursor is closed again in onDestroyView. Each
 * row is read back into a PrintSettings and shown by a Holder: fontSize picks the type label, note
 * supplies the printer name and IP for kitchen tickets, and alignment picks the state text. header
 * is shown as the result message unless alignment is 2.
 */
package cn.valririo.www.valririo_pos_android_new.activity.message

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import cn.valririo.www.hardware.printer.oject.PrintSettings
import cn.valririo.www.mo.LocalUserPrinter
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.util.GsonUtil
import app.db.DatabaseHelper
import app.db.PrintTaskDao
import log.Logger
import kotlinx.android.synthetic.main.adapter_print_history.view.*
import kotlinx.android.synthetic.main.fragment_print_history.*

class PrintHistoryFragment : BaseFragment() {

    // Opened in onViewCreated and closed in onDestroyView; the adapter reads its rows from this
    // cursor.
    private var cursor: Cursor? = null

    private lateinit var adapter: PrintHistoryCursorAdapter

    init {
        fragmentIndex = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_print_history, container, false)
        return rootView
    }

    override fun onDestroyView() {
        DatabaseHelper.closeCursor(cursor)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves out every row whose printState is "2".
        cursor = PrintTaskDao.getInstance().queryCursor("printState!=?", arrayOf("2"))

        // A null or empty cursor falls through to the empty-state view, and no adapter is created.
        if (cursor != null && cursor!!.count > 0) {
            msg_null_rl.visibility = View.GONE
            history_ls.visibility = View.VISIBLE
            adapter = PrintHistoryCursorAdapter(cursor!!)
            history_ls.adapter = adapter
            // CursorAdapter supplies the row id from the cursor's _id column, and that id is used
            // here as the uid to load the full task.
            history_ls.setOnItemClickListener { _, _, _, id ->
                Logger.debug("jdoe >>> uid >>>", id)
                val sdkPrintTask = PrintTaskDao.getInstance().queryTasks("uid=?", arrayOf(id.toString()))
                // If no task matches, the tap does nothing; if several match, the first one is
                // shown.
                if (sdkPrintTask.size > 0) {
                    PrintHistoryDetailDialogFragment.create(sdkPrintTask[0]).show(requireActivity())
                }
            }
            return
        }

        msg_null_rl.visibility = View.VISIBLE
        history_ls.visibility = View.GONE
    }

    // Passing false means the adapter does not requery on its own, so the list shows the cursor as
    // it was first queried.
    inner class PrintHistoryCursorAdapter(mCursor: Cursor) : CursorAdapter(activity, mCursor, false) {

        override fun bindView(view: View?, context: Context?, cursor: Cursor?) {
            val task = PrintTaskDao.getInstance().readTask(cursor)
            val holder = view?.tag as Holder
            if (holder.task == null || holder.task != task) {
                holder.bind(task)
            }
        }

        override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_print_history, parent, false)
            // The Holder is stored as the tag so that bindView can fetch it for recycled views.
            view.tag = Holder(view)
            return view
        }

        inner class Holder(private val itemView: View) {
            var task: PrintSettings? = null
                private set

            fun bind(task: PrintSettings) {
                // Any other fontSize leaves type_tv as it was.
                when (task.fontSize) {
                    1 -> {
                        itemView.type_tv.text = "普通票据打印"
                    }
                    2 -> {
                        itemView.type_tv.text = "价签打印"
                    }
                    3 -> {
                        itemView.type_tv.text = "厨房票据打印"
                    }
                }

                itemView.time_tv.text = task.title
                itemView.print_abstract_tv.text = task.footer

                // Cleared first so that a recycled row does not keep the device text of another
                // task.
                itemView.device_info_tv.text = ""
                // Only kitchen tickets with a non-empty note show the printer name and IP parsed
                // from it.
                if (!task.note.isNullOrEmpty() && task.fontSize == 3) {
                    val localPrinter = GsonUtil.gson().fromJson(task.note, LocalUserPrinter::class.java)
                    itemView.device_info_tv.text = "${localPrinter.userPrinter.name}(${localPrinter.ip})"
                }

                // alignment 2 counts as success: the result message is hidden and binding ends
                // here.
                if (task.alignment == 2) {
                    itemView.result_msg_tv.visibility = View.GONE
                    itemView.state_tv.text = "成功"
                    return
                }

                // 1 shows printing, 4 shows retrying, and any other value shows failed.
                when (task.alignment) {
                    1 -> {
                        itemView.state_tv.text = "正在打印"
                    }
                    4 -> {
                        itemView.state_tv.text = "正在重试"
                    }
                    else -> {
                        itemView.state_tv.text = "失败"
                    }
                }

                // For tasks that are unfinished or failed, header is shown as the result message.
                itemView.result_msg_tv.visibility = View.VISIBLE
                itemView.result_msg_tv.text = task.header
            }
        }
    }
}
