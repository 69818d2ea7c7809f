/*
 * Shows production processes for a chosen date and time split, with counts of waiting, in-progress
 * and finished work for each. onCreate wires the date picker and shows today; showDate rebuilds
 * the time-split list and auto-clicks its first row, whose click handler stores the split in
 * selectedDateTime and calls loadProcesses. loadProcesses posts the split's time range to the
 * server, refills the shared processes list and rebinds the process list with a new adapter.
 * Tapping a count opens a work sheet for that state, and returning from it reloads the counts.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.ErpProductionProcess
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DimensionUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.dialog.DateSplitHelper
import log.Logger
import org.json.JSONObject
import app.production.ProductionNavigator
import session.CashierAreaStore
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Description: 生产加工流程
 */
class ProcessActivity : BaseActivity() {

    /**
     * Stays null until the first successful load; it is replaced by a new adapter on every
     * success.
     */
    var processAdapter: CommonRecyclerViewAdapter<ErpProductionProcess>? = null
    /**
     * Compared with == in the split adapter to mark the activated row, and read by loadProcesses
     * to build the request range.
     */
    var selectedDateTime: DateTimeSplitVo? = null
    /**
     * Shared list handed to DateSplitHelper and bound by the split adapter; showDate reuses the
     * same instance.
     */
    val dateTimes = ArrayList<DateTimeSplitVo>()
    /**
     * Shared list bound by the process adapter; it is cleared before each request and refilled on
     * success.
     */
    val processes = ArrayList<ErpProductionProcess>()
    lateinit var dateTimeAdapter: CommonRecyclerViewAdapter<DateTimeSplitVo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process_v2)
        bindClickListeners()
        // The starting date comes from DateUtils.getCurrentDate(), so the screen loads without
        // user input.
        showDate(DateUtils.getCurrentDate())
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.back_tv).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.select_date_tv).setOnClickListener {
            // The picker is anchored to the same date TextView that showDate later updates.
            DateUtils.datePicker(baseActivity, findViewById(R.id.select_date_tv), object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(selected: String) {
                    showDate(selected)
                }
            })
        }
    }

    fun showDate(dateString: String) {
        val select_date_tv = findViewById<TextView>(R.id.select_date_tv)
        select_date_tv.text = dateString
        // The shared dateTimes list and the chosen date go to DateSplitHelper; the adapter below
        // shows whatever that list then holds.
        DateSplitHelper.fillDefaultSplits(dateTimes, dateString)
        dateTimeAdapter = object : CommonRecyclerViewAdapter<DateTimeSplitVo>(baseActivity, dateTimes, R.layout.adapter_datetime_v2) {
            override fun convert(viewHolder: ViewHolder, model: DateTimeSplitVo, position: Int) {
                viewHolder.setText(R.id.name_tv, "${model.startTime} ~ ${model.endTime}")
                viewHolder.itemView.isActivated = selectedDateTime == model
            }
        }
        // A tap stores the split, redraws every row so the activation highlight moves, then
        // fetches processes for it.
        dateTimeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                selectedDateTime = dateTimes[position]
                dateTimeAdapter.notifyDataSetChanged()
                loadProcesses()
            }
        })
        val date_time_rv = findViewById<RecyclerView>(R.id.date_time_rv)
        date_time_rv.layoutManager = LinearLayoutManager(this)
        date_time_rv.adapter = dateTimeAdapter
        // The click waits until layout has run so a holder for position 0 exists; if the list is
        // empty or the row isn't laid out, the holder is null and nothing gets loaded.
        date_time_rv.post {
            // 获取当前布局中的第一个对象
            val currentFirstItem = date_time_rv.findViewHolderForAdapterPosition(0)?.itemView
            currentFirstItem?.performClick()
        }
    }

    private fun loadProcesses() {
        // With no split chosen, no request is sent and the list is left as it is.
        if (selectedDateTime != null) {
            // Clearing first removes the previous split's rows while the request runs; on the
            // first load the adapter is still null and the notify is skipped.
            processes.clear()
            processAdapter?.notifyDataSetChanged()
            val param = JSONObject()
            // For a split with startTime 08:00 and endTime 10:00, the range is the split's date
            // plus "08:00:00" to the same date plus "10:00:00".
            param.put("beginDateTime", selectedDateTime?.date + " " + selectedDateTime?.startTime + ":00")
            param.put("endDateTime", selectedDateTime?.date + " " + selectedDateTime?.endTime + ":00")
            HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProcessFlow/getProcessPage", param, object : HttpCallBack<ArrayList<ErpProductionProcess>>() {
                override fun onSuccess(result: ArrayList<ErpProductionProcess>) {
                    // A null or empty result leaves processes empty, but the adapter is still
                    // rebuilt, so an empty list is shown.
                    if (CollectionUtil.isNotEmpty(result)) {
                        processes.addAll(result)
                    }
                    processAdapter = object : CommonRecyclerViewAdapter<ErpProductionProcess>(baseActivity, processes, R.layout.adapter_process_v2) {
                        override fun convert(viewHolder: ViewHolder, model: ErpProductionProcess, position: Int) {
                            viewHolder.setText(R.id.name_tv, model.name)
                            // Counts are looked up in countMaps by each WorkState's toString()
                            // value; each one fills a string resource template.
                            viewHolder.setText(R.id.wait_work_tv, getString(R.string.order_wait_count, model.countMaps[WorkState.WaitWork.toString()]))
                            viewHolder.setText(R.id.processing_work_tv, getString(R.string.order_ing_count, model.countMaps[WorkState.ProcessingWork.toString()]))
                            viewHolder.setText(R.id.finish_work_tv, getString(R.string.order_finish_count, model.countMaps[WorkState.FinishWork.toString()]))
                            viewHolder.setOnClickListener(R.id.wait_work_tv) {
                                // Each count opens the work sheet for the current split and that
                                // state, then records the row's process in CashierAreaStore.
                                ProductionNavigator.startWorkSheet(baseActivity, selectedDateTime!!, null, WorkState.WaitWork)
                                CashierAreaStore.setCurrentProcess(processes[position])
                            }
                            viewHolder.setOnClickListener(R.id.processing_work_tv) {
                                ProductionNavigator.startWorkSheet(baseActivity, selectedDateTime!!, null, WorkState.ProcessingWork)
                                CashierAreaStore.setCurrentProcess(processes[position])
                            }
                            viewHolder.setOnClickListener(R.id.finish_work_tv) {
                                ProductionNavigator.startWorkSheet(baseActivity, selectedDateTime!!, null, WorkState.FinishWork)
                                CashierAreaStore.setCurrentProcess(processes[position])
                            }
                        }
                    }
                    val process_rv = findViewById<RecyclerView>(R.id.process_rv)
                    // Tablets get a new grid on each load, so the column count is recomputed from
                    // the current width; phones keep an existing linear manager.
                    if (DeviceUtil.isTablet()) {
                        process_rv.layoutManager = GridLayoutManager(baseActivity, spanCount)
                    } else if (process_rv.layoutManager == null) {
                        process_rv.layoutManager = LinearLayoutManager(baseActivity)
                    }
                    process_rv.adapter = processAdapter
                }

                // On failure the list stays cleared from the start of the request.
                override fun onFail(arg: String) {
                }
            }, "查询中...")
        }
    }

    /**
     * Number of process columns that fit the screen width.
     */
    val spanCount: Int
        get() {
            val width = baseActivity.resources.displayMetrics.widthPixels
            val realWidth = DimensionUtil.pxToDp(baseActivity, width)
            // Columns are the width in dp, minus 288 dp, divided by 327 dp and rounded down, so
            // each column gets at least 327 dp. Example: a 1280 dp wide screen gives (1280 - 288)
            // / 327 = 3.03, so 3 columns. At least one column is always used.
            val numbersDecimal = (realWidth - 288).toBigDecimal().divide(BigDecimal.valueOf(327), 0, RoundingMode.DOWN)
            val columns = numbersDecimal.toInt().coerceAtLeast(1)
            // Logs the width each column gets in dp along with the column count.
            Logger.debug("xyw", "itemWidthDp:${(realWidth - 288) / columns}  count.toInt():${columns}")
            return columns
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the work sheet trigger a reload, and the post runs it after the
        // activity's views are ready.
        if (requestCode == ProductionNavigator.getWorkSheetRequestCode()) {
            findViewById<LinearLayout>(R.id.root_ll).post { loadProcesses() }
        }
    }
}
