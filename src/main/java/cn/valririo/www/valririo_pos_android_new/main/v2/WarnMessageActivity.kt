/*
 * Shows a list of production warning messages passed in through the intent, lets the user mark
 * each one read on the server, and opens production work for the process order that a message
 * refers to. onCreate reads the list and sorts it when it has two or more entries. It then builds
 * the adapter over that same list, so status changes made to the list's objects appear after
 * notifyDataSetChanged. markAsRead and matchWorkSheet are called from each row's click handlers,
 * and each sends one JSON request. Only their success callbacks update a row or navigate.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.production.ProductionNavigator
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ErpProductionMessageDTO
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_warn_message_v2.*

import org.json.JSONObject

class WarnMessageActivity : BaseActivity() {

    /**
     * Assigned in setupRecyclerView; markAsRead's success callback uses it, so setupRecyclerView
     * must have run before any request completes.
     */
    private lateinit var adapter: CommonRecyclerViewAdapter<ErpProductionMessageDTO>

    /**
     * Replaced in onCreate by the intent extra; the adapter is built over this exact list object.
     */
    private var messages: ArrayList<ErpProductionMessageDTO> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_warn_message_v2)

        // The extra must be present; with a missing extra, casting null to a non-null ArrayList
        // type throws.
        messages = intent.getSerializableExtra("warnMessageList") as ArrayList<ErpProductionMessageDTO>
        if (messages.size > 1) {
            // Sorting happens before the adapter exists, so rows are first drawn in comparator
            // order.
            messages.sortWith(MessageComparator())
        }

        setupRecyclerView()

        back_tv.setOnClickListener { onBackPressed() }
    }

    private fun setupRecyclerView() {
        adapter = object : CommonRecyclerViewAdapter<ErpProductionMessageDTO>(baseActivity, messages, R.layout.adapter_warn_message_v2) {
            override fun convert(holder: ViewHolder, message: ErpProductionMessageDTO, position: Int) {
                holder.apply {
                    // A type of 1 shows the overtime label and 2 shows the breakage label; any
                    // other type shows neither.
                    setVisible(R.id.type_overtime_tv, message.type == 1)
                    setVisible(R.id.type_breakage_tv, message.type == 2)
                    setText(R.id.bill_no_tv, message.billNo)
                    setText(R.id.remark_tv, message.remarks)
                    setText(R.id.date_tv, message.createTime)

                    // Status 1 shows the read text; any other status shows the mark-read text.
                    val strId = if (message.status == 1) R.string.read else R.string.make_read
                    setText(R.id.make_read_tv, getString(strId))

                    // The button is enabled only at status 0, so a status other than 0 or 1 shows
                    // the mark-read text but cannot be tapped.
                    setEnabled(R.id.make_read_tv, message.status == 0)
                    // The listener captures the message bound to this row; rebinding the holder
                    // replaces it with the new row's message.
                    setOnClickListener(R.id.make_read_tv) {
                        markAsRead(message)
                    }

                    setOnClickListener(R.id.handle_tv) {
                        matchWorkSheet(message)
                    }
                }
            }
        }
        message_rv.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        message_rv.adapter = adapter
    }

    /**
     * Sends the message id and user id with status 1; the row changes only after the server
     * reports success.
     */
    fun markAsRead(message: ErpProductionMessageDTO) {
        val body = JSONObject()
        body.put("userId", message.userId)
        body.put("status", 1)
        body.put("id", message.id)
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProductionMessage/updateStatus", body, object : HttpCallBack<String>() {
            override fun onSuccess(msg: String?) {
                // Changes the shared object in the list, then redraws all rows so the label and
                // enabled state switch to read.
                message.status = 1
                adapter.notifyDataSetChanged()
            }

            override fun onFail(msg: String?) {

            }
        }, "标记已读...")
    }

    /**
     * Asks the server for process flows matching the message's processOrderUid and opens the first
     * one for production.
     */
    fun matchWorkSheet(message: ErpProductionMessageDTO) {
        val body = JSONObject()
        body.put("isAIModel", 2)
        body.put("processOrderUid", message.processOrderUid)
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProcessFlow/getProcessFlowPage", body, object : HttpCallBack<ArrayList<WorkSheet>>() {
            override fun onSuccess(datas: ArrayList<WorkSheet>?) {
                // A null or empty result shows the no-match toast; when several flows come back,
                // only the first is used.
                if (datas.isNullOrEmpty()) {
                    showToast(getString(R.string.match_work_sheet_null))
                } else {
                    ProductionNavigator.startMake(baseActivity, datas[0], 1)
                }
            }

            override fun onFail(msg: String?) {

            }
        }, "匹配加工单...")
    }
}
