/*
 * Lets the user pick a pickup date and an optional batch, then requests cake appointments from the
 * server and hands each returned print payload to a kitchen order processor. onCreate wires the
 * listeners and the batch list, then fills today's date and loads batches from a posted runnable;
 * picking a new date reloads the batches. The batches list, the adapter and selectedBatch are
 * shared by row rendering, the row click handler and the pull request. A successful pull processes
 * the results and closes the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import app.kds.KitchenOrderProcessor
import app.kds.OrderData
import cn.valririo.www.mo.kds.CrossStorePrintInfo
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.vallador.AppSettings
import kotlinx.android.synthetic.main.dialog_manual_pull_cake_appointments_v2.*
import org.json.JSONObject

class DialogManualPullCakeAppointments(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Backing list handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so assigning a new list would detach it from the adapter.
     */
    private val batches = ArrayList<BatchOption>()
    private lateinit var adapter: CommonRecyclerViewAdapter<BatchOption>
    /**
     * Null only until the first load callback runs. After that it points at the leading entry
     * unless the user taps another row.
     */
    private var selectedBatch: BatchOption? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_manual_pull_cake_appointments_v2)
        applyDialogLayout(this)
        setupListeners()
        initBatchList()
        // Runs after onCreate returns, through the button's message queue, rather than inline.
        commit_btn.post {
            pickup_date_tv.text = DateUtils.getCurrentDate()
            loadBatches()
        }
    }

    private fun setupListeners() {
        pickup_date_tv.setOnClickListener {
            DateUtils.datePicker(context, pickup_date_tv, object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {
                    // dateStr is unused and loadBatches sends an empty JSON body, so a date change
                    // only refetches the same batch request and resets the selection.
                    loadBatches()
                }
            })
        }

        cancel_btn.setOnClickListener {
            dismiss()
        }

        commit_btn.setOnClickListener {
            pullAppointments()
        }
    }

    private fun initBatchList() {
        adapter = object : CommonRecyclerViewAdapter<BatchOption>(context, batches, R.layout.adapter_manual_pull_batch_v2) {
            override fun convert(holder: ViewHolder, item: BatchOption, position: Int) {
                holder.setText(R.id.name_tv, item.name)
                // BatchOption is a data class, so this is structural equality: an entry with the
                // same name and uid counts as checked.
                val checked = selectedBatch == item
                holder.getView<android.widget.ImageView>(R.id.check_iv).isActivated = checked
                holder.convertView.isActivated = checked
            }
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: ViewHolder?, position: Int) {
                // getOrNull turns an out-of-range position into a cleared selection instead of
                // throwing. Redrawing the whole list also unchecks the previously selected row.
                selectedBatch = batches.getOrNull(position)
                adapter.notifyDataSetChanged()
            }
        })
        batch_rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        batch_rv.adapter = adapter
    }

    private fun loadBatches() {
        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/centralKitchen/decorateSchedules/getStoreBatchScheduleBatchs", JSONObject(), object : HttpCallBack<Map<String, Long>>() {
            override fun onSuccess(data: Map<String, Long>) {
                batches.clear()
                // The list is rebuilt with a leading entry whose uid is null. Each map entry then
                // adds one option, with the key as label and the value as uid, in the map's
                // iteration order.
                batches.add(BatchOption("全部", null))
                data.forEach { entry ->
                    batches.add(BatchOption(entry.key, entry.value))
                }
                // Every successful load resets the selection to the leading entry and discards an
                // earlier pick.
                selectedBatch = batches.firstOrNull()
                adapter.notifyDataSetChanged()
            }

            override fun onFail(msg: String) {
                // On failure a non-empty list is left as it was. Only an empty list gets the
                // single null-uid entry, so a pull can still be made.
                if (batches.isEmpty()) {
                    batches.add(BatchOption("全部", null))
                    selectedBatch = batches.firstOrNull()
                    adapter.notifyDataSetChanged()
                }
            }
        }, "加载批次...")
    }

    private fun pullAppointments() {
        // The date comes from the text view, so whatever the initial fill or the picker wrote is
        // what gets sent.
        val pickupDate = pickup_date_tv.text?.toString()?.trim().orEmpty()
        if (TextUtils.isEmpty(pickupDate)) {
            toast("请选择取货日期")
            return
        }
        val kdsNo = AppSettings.getClientNo()
        if (TextUtils.isEmpty(kdsNo)) {
            toast("设备号为空，无法拉取")
            return
        }
        val json = JSONObject()
        json.put("pickupDate", pickupDate)
        json.put("kdsNo", kdsNo)
        // batchUid is added only when the selected batch has a uid. The null-uid entry, or no
        // selection at all, omits the field.
        selectedBatch?.uid?.let {
            json.put("batchUid", it)
        }
        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/appointment/manualPullCakeAppointments", json, object : HttpCallBack<List<CrossStorePrintInfo>>() {
            override fun onSuccess(dataList: List<CrossStorePrintInfo>) {
                // The dialog is dismissed only here; onFail is empty, so after a failed pull it
                // stays open.
                printAppointments(dataList)
                dismiss()
            }

            override fun onFail(msg: String) {
            }
        }, "拉取中...")
    }

    private fun printAppointments(dataList: List<CrossStorePrintInfo>) {
        // An empty result only shows a toast; no processor is created and no bus event is posted,
        // but the caller still dismisses the dialog.
        if (dataList.isEmpty()) {
            toast("暂无可拉取数据")
            return
        }
        val kitchenOrderProcessor = KitchenOrderProcessor(context)
        dataList.forEach { info ->
            val printContent = info.printContent
            // Entries with empty printContent are skipped one by one; the rest are still
            // processed.
            if (!TextUtils.isEmpty(printContent)) {
                kitchenOrderProcessor.processOrder(printContent, 2, info)
            }
        }
        // Posted once, after the loop, however many entries were skipped.
        BusProvider.getInstance().post(OrderData(6665))
    }

    /**
     * A null uid marks the leading entry, which sends no batch filter.
     */
    private data class BatchOption(val name: String, val uid: Long?)

    companion object {
        /**
         * Returns null when no context is given.
         */
        fun createDialog(context: Context?): DialogManualPullCakeAppointments? {
            return context?.let {
                DialogManualPullCakeAppointments(it)
            }
        }
    }
}
