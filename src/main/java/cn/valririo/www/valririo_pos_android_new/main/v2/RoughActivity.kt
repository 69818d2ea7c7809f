/*
 * Shows a date's time slots in a vertical list and, for the chosen slot, fetches rough process
 * orders from the server into a horizontal list. Choosing a date rebuilds the slot list and clicks
 * its first row once it is laid out. That click stores the slot in selectedDateTime and calls
 * loadRoughOrders, which is also rerun when the work sheet screen returns and on a matching
 * OrderData event. A request counter makes sure only the newest request's response fills the order
 * list.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.RoughProcessOrderDTO
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.squareup.otto.Subscribe as EventHandler
import app.dialog.DateSplitHelper
import app.kds.OrderData
import org.json.JSONObject
import app.production.ProductionNavigator
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class RoughActivity : BaseActivity() {

    /**
     * Filled in place by DateSplitHelper.fillDefaultSplits and read by the slot adapter, so the
     * adapter shows whatever that helper last wrote.
     */
    private val dateTimeList = ArrayList<DateTimeSplitVo>()
    private lateinit var dateTimeAdapter: CommonRecyclerViewAdapter<DateTimeSplitVo>

    private val processOrderList = ArrayList<RoughProcessOrderDTO>()
    /**
     * Null until the first successful response, so the notify call in loadRoughOrders does nothing
     * before then.
     */
    private var roughAdapter: CommonRecyclerViewAdapter<RoughProcessOrderDTO>? = null
    /**
     * Not reset when a new date is picked; it changes only when a slot row is clicked.
     */
    private var selectedDateTime: DateTimeSplitVo? = null
    /**
     * Increased by each call to loadRoughOrders; each callback compares it against the value it
     * captured to spot responses that are out of date.
     */
    private var roughRequestSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rough_v2)
        afterSetContentView()
        // Listeners are set up before selectDate runs, so the date label and its picker already
        // work when the first slot loads.
        initListeners()

        val currentDate = DateUtils.getCurrentDate()
        selectDate(currentDate)
    }

    private fun initListeners() {
        findViewById<TextView>(ViewIds.back_tv).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(ViewIds.select_date_tv).setOnClickListener {
            DateUtils.datePicker(baseActivity, findViewById(ViewIds.select_date_tv), object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {
                    selectDate(dateStr)
                }

            })
        }

        findViewById<TextView>(ViewIds.go_plan_method_tv).setOnClickListener {
            startActivity(Intent(baseActivity, PlanMethodActivity::class.java))
        }
    }

    /**
     * Builds a new slot adapter on each call, and its click listener captures that adapter, so the
     * highlight and reload always act on the current list.
     */
    fun selectDate(dateStr: String) {
        val tv = findViewById<TextView>(ViewIds.select_date_tv)
        tv.text = dateStr
        // rebuild the time slots of the chosen date
        DateSplitHelper.fillDefaultSplits(dateTimeList, dateStr)
        dateTimeAdapter = object : CommonRecyclerViewAdapter<DateTimeSplitVo>(baseActivity, dateTimeList, R.layout.adapter_datetime_v2) {
            override fun convert(holder: ViewHolder, item: DateTimeSplitVo, position: Int) {
                holder.setText(R.id.name_tv, "${item.startTime} ~ ${item.endTime}")
                // Highlights a row only when it equals the stored selection, which relies on
                // DateTimeSplitVo equality.
                holder.itemView.isActivated = selectedDateTime == item
            }
        }
        dateTimeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                selectedDateTime = dateTimeList[position]
                // Redraws every row so the earlier highlight is cleared and the new one is set.
                dateTimeAdapter.notifyDataSetChanged()
                loadRoughOrders()
            }
        })
        val dateTimeRv = findViewById<RecyclerView>(ViewIds.date_time_rv)
        val manager = LinearLayoutManager(this)
        dateTimeRv.layoutManager = manager
        dateTimeRv.adapter = dateTimeAdapter

        // select the first time slot once the list is laid out
        dateTimeRv.post {
            val findViewHolderForAdapterPosition = dateTimeRv.findViewHolderForAdapterPosition(0)
            // If the date has no slots, no holder exists at position 0 and nothing is selected or
            // loaded.
            findViewHolderForAdapterPosition?.itemView?.performClick()
        }
    }

    private fun loadRoughOrders() {
        if (selectedDateTime == null) {
            return
        }
        // Clears and redraws the current rows before the request, so old orders are gone while the
        // query runs and stay gone if it fails.
        processOrderList.clear()
        roughAdapter?.notifyDataSetChanged()
        val requestSeq = ++roughRequestSeq
        val params = JSONObject()
        // The range is sent as "date time:00". For example, a slot with startTime 08:00 and
        // endTime 10:00 is sent as "<date> 08:00:00" to "<date> 10:00:00".
        params.put("beginDateTime", "${selectedDateTime?.date} ${selectedDateTime?.startTime}:00")
        params.put("endDateTime", "${selectedDateTime?.date} ${selectedDateTime?.endTime}:00")
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProcessFlow/getRoughProcessOrderList", params, object : HttpCallBack<ArrayList<RoughProcessOrderDTO>>() {

            override fun onSuccess(datas: ArrayList<RoughProcessOrderDTO>) {
                // Only the answer to the latest query is shown.
                if (requestSeq != roughRequestSeq) return
                // An empty or missing result adds nothing, and the cleared list is shown.
                if (CollectionUtils.isNotEmpty(datas)) {
                    processOrderList.addAll(datas)
                }
                // A new adapter and layout manager are attached on every successful response, not
                // only the first.
                roughAdapter = object : CommonRecyclerViewAdapter<RoughProcessOrderDTO>(baseActivity, processOrderList, R.layout.adapter_rough_v2) {
                    override fun convert(holder: ViewHolder, processOrder: RoughProcessOrderDTO, position: Int) {
                        // At most one of these four labels is visible. A state outside the four
                        // hides them all.
                        holder.setVisible(R.id.wait_work_state_tv, WorkState.WaitWork == processOrder.workState)
                        holder.setVisible(R.id.processing_work_state_tv, WorkState.ProcessingWork == processOrder.workState)
                        holder.setVisible(R.id.finish_work_state_tv, WorkState.FinishWork == processOrder.workState)
                        holder.setVisible(R.id.rejected_work_state_tv, WorkState.RefuseProcessingWork == processOrder.workState)
                        holder.setText(R.id.bill_no_tv, processOrder.billNo)
                        holder.setText(R.id.scheduling_date_tv, getString(R.string.scheduling_date, processOrder.schedulingDateStr))
                        holder.setText(
                            R.id.start_date_tv,
                            getString(R.string.make_strat_date, DateSplitHelper.valueOrDash(processOrder.createDate))
                        )
                        holder.setText(
                            R.id.end_date_tv,
                            getString(R.string.make_end_date, DateSplitHelper.valueOrDash(processOrder.endDate))
                        )
                        holder.setText(
                            R.id.remark_tv,
                            getString(R.string.remark_str, DateSplitHelper.valueOrDash(processOrder.remarks))
                        )
                        holder.setText(
                            R.id.bom_name_tv,
                            getString(R.string.bom_name_str, DateSplitHelper.valueOrDash(processOrder.erpBomInfoName))
                        )
                        holder.setOnClickListener(R.id.desc_tv, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Opens the work sheet only when the order has child orders. It
                                // passes the selection as it is at click time and always uses
                                // WaitWork as the state.
                                if (CollectionUtils.isNotEmpty(processOrder.processOrderDTOList)) {
                                    ProductionNavigator.startWorkSheet(
                                        baseActivity,
                                        selectedDateTime!!,
                                        processOrder,
                                        WorkState.WaitWork
                                    )
                                } else {
                                    // Shown when the order has no child orders to open.
                                    showToast("无子加工单")
                                }
                            }
                        })
                    }

                }
                val roughRv = findViewById<RecyclerView>(ViewIds.rough_rv)
                roughRv.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
                roughRv.adapter = roughAdapter
            }

            // The order list stays empty because it was cleared before the request.
            override fun onFail(errorMsg: String) {

            }

        }, "查询中...")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from a work sheet started through ProductionNavigator reloads the current
        // slot, so state changes made there are shown.
        if (requestCode == ProductionNavigator.getWorkSheetRequestCode()) {
            loadRoughOrders()
        }
    }

    /**
     * Otto subscriber. The event type is compared with 333 before the current slot is reloaded.
     */
    @EventHandler
    fun onProcessEvent(data: OrderData) {
        if (data.type == 333) {
            loadRoughOrders()
        }
    }
}
