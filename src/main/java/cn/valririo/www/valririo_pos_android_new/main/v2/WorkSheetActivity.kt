/*
 * Shows the processing work sheets for one time window or for one rough processing order, split
 * into four state tabs, and lets the user act on each sheet. loadWorkSheets fetches the sheets
 * into allWorkSheets and sorts them by sortingIndex. setWorkSheetRv then copies the sheets in the
 * current workState into workSheetsInState, which is the same list instance the horizontal adapter
 * displays, and recounts the tabs. Start, reject, quick complete and batch start post to the
 * server and then reload. Because loadWorkSheets reads workSheetSortingItems, which is only set in
 * the posted block in onCreate, it must not run before that block.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.hardware.printer.oject.PrintOrderPrintJob
import cn.valririo.www.mo.kdsV2Process.PrintOrderResponseDTO
import cn.valririo.www.mo.process.RoughProcessOrderDTO
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import session.CashierAreaStore
import app.kds.BaseDialog
import app.kds.FilterPopup
import org.json.JSONArray
import org.json.JSONObject
import app.config.PrinterConfig
import app.production.ProductionNavigator
import app.dialog.JobNumberVerifyDialog

/**
 * 加工单详情页，用于展示一段时间内的加工单
 */
class WorkSheetActivity : BaseActivity() {

    /**
     * Every sheet from the last successful fetch, across all states, in sorted order. The tab
     * counts are computed from this list.
     */
    val allWorkSheets = arrayListOf<WorkSheet>()

    /**
     * The sheets from allWorkSheets whose state equals workState. The adapter holds this exact
     * instance, so it is cleared and refilled in place and never replaced.
     */
    val workSheetsInState = arrayListOf<WorkSheet>()

    /**
     * Created on the first setWorkSheetRv call; later calls only notify it.
     */
    private var workSheetAdapter: WorkSheetAdapter? = null

    /**
     * The date plus start and end times from the intent. They build the title and, when there is
     * no roughProcessOrder, the query window.
     */
    lateinit var selectDatetime: DateTimeSplitVo

    /**
     * When non-null, the query is made by this order's uid instead of the time window, and the
     * reject buttons and rejected tab become visible.
     */
    var roughProcessOrder: RoughProcessOrderDTO? = null

    /**
     * The tab currently shown. The adapter reads it for every row, so all visible cards share the
     * same state labels and buttons.
     */
    var workState = WorkState.WaitWork

    /**
     * The labels of the sort popup, loaded from a string array. Their positions are the values
     * that sortingIndex takes.
     */
    private lateinit var workSheetSortingItems: List<String>

    /**
     * 0 and 1 sort by workshopStock ascending and descending, 2 and 3 by costMinute ascending and
     * descending. Any other value keeps the server's order.
     */
    private var sortingIndex = 0

    /**
     * Binds one sheet card. Views are recycled, so every visibility, text and listener that a
     * state branch may change is first reset to a default and then set again on each bind.
     */
    private inner class WorkSheetAdapter(context: Context, datas: MutableList<WorkSheet>, resId: Int) : CommonRecyclerViewAdapter<WorkSheet>(context, datas, resId) {

        override fun convert(holder: ViewHolder, workSheet: WorkSheet, position: Int) {

            // Exactly one state label is shown, chosen by the tab's workState rather than by the
            // sheet's own state. The overdue label is independent of the tab.
            holder.setVisible(R.id.wait_work_state_tv, WorkState.WaitWork == workState)
            holder.setVisible(R.id.processing_work_state_tv, WorkState.ProcessingWork == workState)
            holder.setVisible(R.id.finish_work_state_tv, WorkState.FinishWork == workState)
            holder.setVisible(R.id.rejected_work_state_tv, WorkState.RefuseProcessingWork == workState)
            holder.setVisible(R.id.overdue_work_state_tv, workSheet.overdue)

            //流入状态
            if (WorkState.WaitWork == workState) {
                // On the waiting tab a transferState of 0 shows no label. On the other tabs 0
                // shows the null label. The values 1, 2 and 3 map to the wait, part and complete
                // labels on every tab, and any other value shows none.
                holder.setVisible(R.id.flow_in_state_null_tv, false)
            } else {
                holder.setVisible(R.id.flow_in_state_null_tv, workSheet.transferState == 0)
            }
            holder.setVisible(R.id.flow_in_state_wait_tv, workSheet.transferState == 1)
            holder.setVisible(R.id.flow_in_state_part_tv, workSheet.transferState == 2)
            holder.setVisible(R.id.flow_in_state_complete_tv, workSheet.transferState == 3)

            //名称、工作节点、排程时间
            holder.setText(R.id.process_name_tv, workSheet.erpProcessName)
            holder.setText(R.id.bill_no_tv, workSheet.billNo)
            holder.setText(R.id.scheduling_date_tv, getString(R.string.scheduling_date, workSheet.schedulingDateStr))

            // The SOP link is shown by default and hidden again in the WaitWork branch. The click
            // opens the make screen with mode 4.
            holder.setVisible(R.id.go_sop_tv, View.VISIBLE)
            holder.setOnClickListener(R.id.go_sop_tv) {
                ProductionNavigator.startMake(baseActivity,
                    workSheet, 4)
            }

            // Rebuilds the material and product rows from scratch for this sheet.
            fillMaterialAndProductLists(workSheet, holder)

            //底部操作
            val bottomOperateLl = holder.getView(R.id.bottom_operate_ll) as LinearLayout
            //两个底部操作按钮
            val leftOperateTv = holder.getView(R.id.left_operate_tv) as TextView
            val rightOperateTv = holder.getView(R.id.right_operate_tv) as TextView
            //公用底部操作按钮
            val commonOperateLl = holder.getView(R.id.common_operate_ll) as LinearLayout
            val commonOperateTv = holder.getView(R.id.common_operate_tv) as TextView

            // These defaults undo whatever the previous sheet bound to this holder changed, for
            // example the hidden bottom bar of a rejected card or the shared reject button of a
            // processing card.
            bottomOperateLl.visibility = View.VISIBLE
            leftOperateTv.visibility = View.VISIBLE
            rightOperateTv.visibility = View.VISIBLE
            commonOperateLl.visibility = View.GONE

            when (workState) {
                WorkState.WaitWork -> {


                    //待加工
                    //可以开始加工和拒绝加工
                    holder.setVisible(R.id.go_sop_tv, View.GONE)
                    // Starting needs no credentials, so null is passed for both the job number and
                    // the password.
                    leftOperateTv.text = "开始加工"
                    leftOperateTv.setOnClickListener {
                        updateWorkState(workSheet, WorkState.ProcessingWork, null, null)
                    }
                    rightOperateTv.text = "拒绝"
                    // Rejecting from the waiting tab is offered only when the page was opened for
                    // a rough processing order.
                    rightOperateTv.visibility = if (roughProcessOrder != null) View.VISIBLE else View.GONE
                    rightOperateTv.setOnClickListener {
                        rejectWorkSheet(workSheet)
                    }

                }
                WorkState.ProcessingWork -> {


                    //加工中
                    //可以投料和产出登记

                    leftOperateTv.text = "投料"
                    // Feed (mode 1) and output (mode 2) both open the make screen. When it
                    // returns, onActivityResult reloads the list.
                    leftOperateTv.setOnClickListener {
                        ProductionNavigator.startMake(baseActivity,
                            workSheet, 1)
                    }
                    rightOperateTv.text = "产出"
                    rightOperateTv.setOnClickListener {
                        ProductionNavigator.startMake(baseActivity,
                            workSheet, 2)
                    }

                    // Only order types 1 and 3 get the extra reject button while processing. For
                    // other types the shared bar stays hidden from the reset above.
                    when (workSheet.orderType) {
                        1, 3 -> {
                            commonOperateLl.visibility = View.VISIBLE
                            commonOperateTv.text = "拒绝"
                            commonOperateLl.setOnClickListener {
                                rejectWorkSheet(workSheet)
                            }
                        }
                    }

                }
                WorkState.FinishWork -> {


                    //已完工
                    //查看任务只可以跳转到投料明细
                    //如果开启了多次调拨，则可以跳转到调拨页面
                    leftOperateTv.text = "投产明细"
                    // The finished tab reuses mode 1, the same mode as the feed button. Mode 5
                    // opens the transfer screen, which is offered only when multiple transfer is
                    // enabled on the sheet.
                    leftOperateTv.setOnClickListener {
                        ProductionNavigator.startMake(baseActivity,
                            workSheet, 1)
                    }
                    if (workSheet.enableMultipleTransfer) {
                        rightOperateTv.visibility = View.VISIBLE
                        rightOperateTv.text = "调拨"
                        rightOperateTv.setOnClickListener {
                            ProductionNavigator.startMake(baseActivity,
                                workSheet, 5)
                        }
                    } else {
                        rightOperateTv.visibility = View.GONE
                    }

                }
                WorkState.RefuseProcessingWork -> {


                    //已拒绝
                    bottomOperateLl.visibility = View.GONE

                }
                else -> TODO()
            }

            //打印
            val printOperateLl = holder.getView(R.id.print_operate_ll) as LinearLayout
            // Printing is shown per sheet and only runs after the confirmation dialog returns a
            // result. Cancelling does nothing.
            printOperateLl.visibility = if (workSheet.showPrint) View.VISIBLE else View.GONE
            printOperateLl.setOnClickListener {
                val tip = DialogOperateTip.create(baseActivity)
                tip.show()
                tip.setListener(object : BaseDialog.DialogListener {
                    override fun onResult(data: Intent?) {
                        requestPrintOrder(workSheet)
                    }

                    override fun onCancel() {

                    }

                })
                // The message is set after show(). It is the affirm template filled with the print
                // label.
                tip.setInfo(getString(R.string.action_affirm, getString(R.string.label_print)))
            }

            //快捷完工
            val quickCompleteOperateLl = holder.getView(R.id.quick_complete_operate_ll) as LinearLayout
            // Quick complete also goes through a confirmation dialog, and its message uses the
            // produce label.
            quickCompleteOperateLl.visibility = if (workSheet.isQuickCompleted) View.VISIBLE else View.GONE
            quickCompleteOperateLl.setOnClickListener {
                val tip = DialogOperateTip.create(baseActivity)
                tip.show()
                tip.setListener(object : BaseDialog.DialogListener {
                    override fun onResult(data: Intent?) {
                        quickCompleteWorkSheet(workSheet)
                    }

                    override fun onCancel() {

                    }

                })
                tip.setInfo(getString(R.string.action_affirm, getString(R.string.reservation_order_produce)))
            }

        }

    }

    /**
     * Any result from the make screen triggers a reload, whatever the resultCode. The reload is
     * posted to the root view, so it runs on the UI thread after the current frame.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ProductionNavigator.getMakeRequestCode()) {
            findViewById<LinearLayout>(R.id.root_ll).post {
                loadWorkSheets()
            }
        }

    }

    /**
     * The extras are cast directly, so a missing selectDatetime or currentWorkState makes the cast
     * throw. roughProcessOrder uses a safe cast and may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_sheet_v2)
        afterSetContentView()

        selectDatetime = intent.getSerializableExtra("selectDatetime") as DateTimeSplitVo
        roughProcessOrder = intent.getSerializableExtra("roughProcessOrder") as? RoughProcessOrderDTO
        workState = intent.getSerializableExtra("currentWorkState") as WorkState

        // The sort labels, the title, the rejected tab, the first load and the listeners are set
        // inside one posted block. loadWorkSheets depends on workSheetSortingItems being set
        // first.
        findViewById<LinearLayout>(R.id.root_ll).post {
            workSheetSortingItems = resources.getStringArray(R.array.work_sheet_sorting_items).toList()
            val titleTv = findViewById<TextView>(R.id.title_tv)
            // Title example: a startTime of 08:00 and an endTime of 10:00 give the date followed
            // by "08:00~10:00".
            titleTv.text = selectDatetime.date + " " + selectDatetime.startTime + "~" + selectDatetime.endTime
            val rejectedWorkTv = findViewById<TextView>(R.id.rejected_work_tv)
            rejectedWorkTv.visibility = if (roughProcessOrder != null) View.VISIBLE else View.GONE

            loadWorkSheets()

            bindClickListeners()
        }

    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.back_tv).setOnClickListener {
            onBackPressed()
        }

        // Switching tabs only refilters the data already loaded. It does not contact the server.
        val waitWorkTv = findViewById<TextView>(R.id.wait_work_tv)
        waitWorkTv.setOnClickListener {
            workState = WorkState.WaitWork
            setWorkSheetRv()
        }
        val processingWorkTv = findViewById<TextView>(R.id.processing_work_tv)
        processingWorkTv.setOnClickListener {
            workState = WorkState.ProcessingWork
            setWorkSheetRv()
        }
        val finishWorkTv = findViewById<TextView>(R.id.finish_work_tv)
        finishWorkTv.setOnClickListener {
            workState = WorkState.FinishWork
            setWorkSheetRv()
        }
        val rejectedWorkTv = findViewById<TextView>(R.id.rejected_work_tv)
        rejectedWorkTv.setOnClickListener {
            workState = WorkState.RefuseProcessingWork
            setWorkSheetRv()
        }

        //页面刷新
        val goRefreshTv = findViewById<TextView>(R.id.go_refresh_tv)
        // Refresh goes back to the server and keeps the current tab and sort order.
        goRefreshTv.setOnClickListener { loadWorkSheets() }

        //排序
        val goSortingTv = findViewById<TextView>(R.id.go_sorting_tv)
        goSortingTv.setOnClickListener {
            showSortingDialog()
        }

        //全部开始加工
        val allStartWorkTv = findViewById<TextView>(R.id.all_start_work_tv)
        allStartWorkTv.setOnClickListener {
            confirmStartAllWork()
        }
    }

    /**
     * With no waiting sheets on the current tab the method returns without showing the dialog.
     */
    private fun confirmStartAllWork() {
        if (workSheetsInState.isEmpty()) return

        //提示：确定全部开始加工吗？
        val tip = DialogOperateTip.create(baseActivity)
        tip.show()
        tip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                // Sends the uids of every sheet on the current tab in one batch request. The
                // button is visible only on the waiting tab.
                val allOrderUid = workSheetsInState.map { it.uid }.toList()

                val params = JSONObject()
                // Gson turns the uid list into a JSON array string, and org.json parses that
                // string into a JSONArray, so the list is embedded as an array and not as a quoted
                // string.
                val uids = JSONArray(GsonUtil.getGson().toJson(allOrderUid))
                params.put("orderUidList", uids)
                // The batch carries a single process uid, taken from the first sheet on the tab.
                params.put("processUid", workSheetsInState.firstOrNull()?.erpProcessUid)

                HttpRequest.getInstance().requestJSONObject(baseActivity,
                    "/cloud-erp/erpProcessFlow/batchStartProcessingWork",
                    params, object : HttpCallBack<String>() {
                        override fun onSuccess(msg: String?) {
                            // On success the list is reloaded so the started sheets move to the
                            // processing count. On failure nothing changes.
                            loadWorkSheets()
                        }

                        override fun onFail(msg: String?) {

                        }

                    }, "全部开始加工...")
            }

            override fun onCancel() {

            }

        })
        // The confirmation text reuses the button's own label.
        tip.setInfo(getString(R.string.action_affirm, findViewById<TextView>(R.id.all_start_work_tv).text))

    }

    private fun showSortingDialog() {
        // Choosing an entry stores its position, defaulting to 0, and then reloads from the
        // server. The new order is applied in loadWorkSheets, not here.
        val filterPopup = FilterPopup.create(baseActivity,
            workSheetSortingItems, FilterPopup.FilterSelectListener { data ->
                sortingIndex = data.getIntExtra("position", 0)
                loadWorkSheets()
            }, null)
        filterPopup.showBelow(findViewById<TextView>(R.id.go_sorting_tv))
    }

    /**
     * Highlights the active tab, shows the batch start button only on the waiting tab, and
     * recounts each state over allWorkSheets. The counts always cover every loaded sheet, not only
     * the tab shown.
     */
    private fun refreshStateTabs() {

        val waitWorkTv = findViewById<TextView>(R.id.wait_work_tv)
        waitWorkTv.isActivated = workState == WorkState.WaitWork
        val processingWorkTv = findViewById<TextView>(R.id.processing_work_tv)
        processingWorkTv.isActivated = workState == WorkState.ProcessingWork
        val finishWorkTv = findViewById<TextView>(R.id.finish_work_tv)
        finishWorkTv.isActivated = workState == WorkState.FinishWork
        val rejectedWorkTv = findViewById<TextView>(R.id.rejected_work_tv)
        rejectedWorkTv.isActivated = workState == WorkState.RefuseProcessingWork

        //展示全部开始加工按钮
        findViewById<TextView>(R.id.all_start_work_tv).visibility = if (workState == WorkState.WaitWork) View.VISIBLE else View.GONE

        //刷新各个计数
        var waitWorkCount = 0
        var processingWorkCount = 0
        var finishWorkCount = 0
        var rejectedWorkCount = 0
        allWorkSheets.forEach {
            // Sheets with a null state are counted in no tab.
            val workState = it.workState ?: return@forEach
            when (workState) {
                WorkState.WaitWork -> {
                    waitWorkCount++
                }
                WorkState.ProcessingWork -> {
                    processingWorkCount++
                }
                WorkState.FinishWork -> {
                    finishWorkCount++
                }
                WorkState.RefuseProcessingWork -> {
                    rejectedWorkCount++
                }
                else -> TODO()
            }
        }

        // Each count is filled into its own format string.
        waitWorkTv.text = getString(R.string.order_wait_count_2, waitWorkCount)
        processingWorkTv.text = getString(R.string.order_ing_count_2, processingWorkCount)
        finishWorkTv.text = getString(R.string.order_finish_count_2, finishWorkCount)
        rejectedWorkTv.text = getString(R.string.order_rejected_count_2, rejectedWorkCount)
    }

    /**
     * 拉取当前加工单明细列表
     * 接口地址：/cloud-erp/erpProcessFlow/getProcessFlowPage
     * 请求体：
     * processOrderUid：粗加工单UID
     * beginTime：开始时间
     * endTime：结束时间
     * processUid：加工节点UID
     */
    fun loadWorkSheets() {

        // The sort label is refreshed before each request and indexes workSheetSortingItems
        // directly.
        findViewById<TextView>(R.id.go_sorting_tv).text = getString(R.string.work_sheet_sorting, workSheetSortingItems[sortingIndex])

        val params = JSONObject()
        // A rough order takes priority. Otherwise the query uses the time window plus the current
        // process. For example, a startTime of 08:00 is sent as the date followed by "08:00:00".
        roughProcessOrder?.let {

            params.put("processOrderUid", it.uid)

        } ?: run {

            params.put("beginTime", "${selectDatetime.date} ${selectDatetime.startTime}:00")
            params.put("endTime", "${selectDatetime.date} ${selectDatetime.endTime}:00")

            // The !! throws a NullPointerException if no current process is set in
            // CashierAreaStore.
            val process = CashierAreaStore.getCurrentProcess()!!
            params.put("processUid", process.uid)

        }

        HttpRequest.getInstance().requestJSONObject(baseActivity,
            "/cloud-erp/erpProcessFlow/getProcessFlowPage",
            params, object : HttpCallBack<ArrayList<WorkSheet>>() {
                override fun onSuccess(datas: ArrayList<WorkSheet>?) {
                    // Both lists are emptied only when the answer arrives, so a response is never
                    // appended to the previous results, and a failed request keeps them as shown.
                    workSheetsInState.clear()
                    allWorkSheets.clear()
                    datas?.let {
                        allWorkSheets.addAll(it)
                    }

                    //排序
                    when (sortingIndex) {
                        // Each branch sorts only when there are at least two sheets. Kotlin's
                        // sortWith on a list is stable, so sheets with equal keys keep the
                        // server's order.
                        0 -> {
                            if (allWorkSheets.size > 1) {
                                //按照物料现有库存正序排码
                                allWorkSheets.sortWith(WorkshopStockAscComparator())
                            }
                        }
                        1 -> {
                            if (allWorkSheets.size > 1) {
                                //按照物料现有库存逆序排码
                                allWorkSheets.sortWith(WorkshopStockDescComparator())
                            }
                        }
                        2 -> {
                            if (allWorkSheets.size > 1) {
                                //按照成本耗时正序排码
                                allWorkSheets.sortWith(CostMinuteAscComparator())
                            }
                        }
                        3 -> {
                            if (allWorkSheets.size > 1) {
                                //按照成本耗时逆序排码
                                allWorkSheets.sortWith(CostMinuteDescComparator())
                            }
                        }
                    }


                    // Refilters the new data into the current tab and recounts the tabs.
                    setWorkSheetRv()
                }

                // On failure both lists and the view keep what they last showed.
                override fun onFail(msg: String?) {

                }

            }, "查询加工单...")

    }


    /**
     * 刷新加工单列表
     */
    fun setWorkSheetRv() {

        // Refilled in place because the adapter holds this same list. For example, 5 loaded sheets
        // with 2 waiting leave 2 cards on the waiting tab.
        workSheetsInState.clear()
        allWorkSheets.forEach {
            if (it.workState == workState) {
                workSheetsInState.add(it)
            }
        }

        if (workSheetAdapter == null) {

            workSheetAdapter = WorkSheetAdapter(baseActivity, workSheetsInState, R.layout.adapter_work_sheet_v2)
            val workSheetRv = findViewById<RecyclerView>(R.id.work_sheet_rv)
            // Cards scroll horizontally. The layout manager and adapter are attached only once.
            workSheetRv.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
            workSheetRv.adapter = workSheetAdapter
        } else {
            workSheetAdapter!!.notifyDataSetChanged()
        }

        refreshStateTabs()

    }

    /**
     * 物料和产出项列表填充
     */
    fun fillMaterialAndProductLists(workSheet: WorkSheet, holder: ViewHolder) {

        // Both containers are cleared first because the holder may still hold rows from another
        // sheet.
        val materialListLl = holder.getView(R.id.material_list_ll) as LinearLayout
        materialListLl.removeAllViews()
        // Material rows leave the plan quantity blank. They show the processing quantity and
        // stock, each formatted and followed directly by the unit name.
        workSheet.materialList.forEach { material ->
            val materialLl = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_material_v2, null) as LinearLayout

            materialLl.findViewById<TextView>(R.id.name_tv).text = material.productName

            val unitName = material.productUnitName//单位

            materialLl.findViewById<TextView>(R.id.plan_qty_tv).text = ""//加工数量
            materialLl.findViewById<TextView>(R.id.processing_qty_tv).text = DecimalUtil.format(material.materialProcessingQuantity) + unitName//已加工数量
            materialLl.findViewById<TextView>(R.id.stock_tv).text = DecimalUtil.format(material.materialStockQuantity) + unitName//库存数量

            // Material rows are marked not activated and product rows activated, which is the only
            // difference between the two kinds of row in this inflated layout.
            materialLl.isActivated = false

            materialListLl.addView(materialLl)
        }

        val productListLl = holder.getView(R.id.product_list_ll) as LinearLayout
        productListLl.removeAllViews()
        // Product rows fill all three columns: plan, processed and stock.
        workSheet.productList.forEach { product ->
            val productLl = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_material_v2, null) as LinearLayout

            productLl.findViewById<TextView>(R.id.name_tv).text = product.productName

            val unitName = product.productUnitName//单位

            productLl.findViewById<TextView>(R.id.plan_qty_tv).text = DecimalUtil.format(product.planQuantity) + unitName//计划数量
            productLl.findViewById<TextView>(R.id.processing_qty_tv).text = DecimalUtil.format(product.processingQuantity) + unitName//已加工数量
            productLl.findViewById<TextView>(R.id.stock_tv).text = DecimalUtil.format(product.productStock) + unitName//库存数量

            productLl.isActivated = true

            productListLl.addView(productLl)
        }

    }

    /**
     * 快捷完工
     */
    private fun quickCompleteWorkSheet(workSheet: WorkSheet) {
        // Sends the sheet's uid together with its process uid.
        val params = JSONObject()

        params.put("processOrderUid", workSheet.uid)
        params.put("processUid", workSheet.erpProcessUid)//加工节点UID

        HttpRequest.getInstance().requestJSONObject(baseActivity,
            "/cloud-erp/erpProcessFlow/quickCompleted",
            params, object : HttpCallBack<String>() {
                // The list is reloaded on both success and failure, so the card always reflects
                // the server's state after the attempt.
                override fun onSuccess(msg: String) {
                    loadWorkSheets()
                }

                override fun onFail(msg: String) {
                    loadWorkSheets()
                }

            }, "完工中...")
    }

    /**
     * 接口地址：/cloud-erp/erpProcessFlow/printOrder
     * <p>
     * 打印，请求后端获取打印数据
     */
    private fun requestPrintOrder(workSheet: WorkSheet) {

        // The server builds the print data. This method only forwards the response to the printer.
        val params = JSONObject()
        params.put("erpProductionProcessOrderUid", workSheet.uid)
        params.put("erpProcessUid", workSheet.erpProcessUid)

        HttpRequest.getInstance().requestJSONObject(baseActivity,
            "/cloud-erp/erpProcessFlow/printOrder",
            params, object : HttpCallBack<PrintOrderResponseDTO>() {
                override fun onSuccess(pr: PrintOrderResponseDTO) {

                    // The job goes to the configured printer service, and the toast is shown right
                    // after the job is handed over.
                    PrinterConfig.printerService.print(PrintOrderPrintJob(pr))

                    showToast(getString(R.string.request_print))

                }

                override fun onFail(msg: String) {

                }

            }, "打印中...")

    }

    /**
     * 拒绝加工，拒绝后当前单据消失
     */
    fun rejectWorkSheet(workSheet: WorkSheet) {
        // create may return null. Every call then goes through a safe call, so no dialog appears
        // and nothing is sent.
        val dialog = JobNumberVerifyDialog.create(baseActivity)
        // Type 2 is passed to the verify dialog unchanged.
        dialog?.type = 2
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {

                // The job number and password entered in the dialog are read from the result
                // extras. Either may be null, and a null value is simply left out of the request.
                val cashierJobNumber = data?.getStringExtra("cashierJobNumber")
                val cashierPassword = data?.getStringExtra("cashierPassword")
                updateWorkState(workSheet, WorkState.RefuseProcessingWork, cashierJobNumber, cashierPassword)

            }

            override fun onCancel() {

            }

        })
        dialog?.show()
    }

    /**
     * 接口地址：/cloud-erp/erpProcessFlow/updateProcessingState
     * <p>
     * 调整加工状态，点击加工或拒绝加工进行调用
     */
    fun updateWorkState(workSheet: WorkSheet, workState: WorkState, cashierJobNumber: String?, cashierPassword: String?) {

        // The workState parameter shadows the field of the same name. It is the target state sent
        // as its code, while the visible tab does not change.
        val params = JSONObject()
        params.put("docId", workSheet.id)
        params.put("state", workState.code)
        params.put("workProduceUid", workSheet.erpProcessUid)

        // The credentials are added only when they are present, so starting work sends neither of
        // them.
        cashierJobNumber?.let {

            params.put("cashierJobNumber", it)

        }

        cashierPassword?.let {

            params.put("cashierPassword", it)

        }

        HttpRequest.getInstance().requestJSONObject(baseActivity,
            "/cloud-erp/erpProcessFlow/updateProcessingState",
            params, object : HttpCallBack<String>() {
                override fun onSuccess(msg: String?) {
                    // Reloading on success moves the sheet out of the current tab and updates the
                    // counts. On failure the list is left unchanged.
                    loadWorkSheets()
                }

                override fun onFail(msg: String?) {

                }

            }, "提交中...")
    }

    /**
     * compareValues puts a null workshopStock before any non-null value, so sheets without stock
     * come first in ascending order.
     */
    private class WorkshopStockAscComparator : Comparator<WorkSheet> {
        override fun compare(o1: WorkSheet, o2: WorkSheet): Int {
            return compareValues(o1.workshopStock, o2.workshopStock)
        }
    }

    /**
     * Swapping the arguments reverses the order, so null stocks sort last.
     */
    private class WorkshopStockDescComparator : Comparator<WorkSheet> {
        override fun compare(o1: WorkSheet, o2: WorkSheet): Int {
            return compareValues(o2.workshopStock, o1.workshopStock)
        }
    }

    /**
     * Same rule for costMinute: nulls come first in ascending order.
     */
    private class CostMinuteAscComparator : Comparator<WorkSheet> {
        override fun compare(o1: WorkSheet, o2: WorkSheet): Int {
            return compareValues(o1.costMinute, o2.costMinute)
        }
    }

    /**
     * The reversed costMinute comparison puts nulls last.
     */
    private class CostMinuteDescComparator : Comparator<WorkSheet> {
        override fun compare(o1: WorkSheet, o2: WorkSheet): Int {
            return compareValues(o2.costMinute, o1.costMinute)
        }
    }

}
