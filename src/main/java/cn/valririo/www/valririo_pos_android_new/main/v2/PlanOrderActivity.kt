/*
 * Shows the production plan orders for one chosen date and time slot, split into pending, audited
 * and voided tabs, and lets the user start a material picking request from an audited order.
 * Picking a date rebuilds the slot list and auto-clicks the first slot. A slot click sets
 * selectedDateTime and loadPlanOrders fetches every order of that slot into allOrders.
 * refreshPlanOrders then copies the orders matching stateFilter into displayedOrders and recounts
 * the tabs. Tab clicks only re-filter the cached orders without a new request, while startPicking,
 * the picking dialog's success and some results from the detail screen trigger a reload.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.ErpProductionPlanListDTO
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestExt
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestItem
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.ErpProductionPlanMaterialDetailResult
import cn.valririo.www.mo.process.v1.ErpProductionPlanResult
import cn.valririo.www.mo.process.v1.enumerate.ChainStoreStockFlowState
import cn.valririo.www.mo.process.v1.enumerate.PickingOrderType
import cn.valririo.www.mo.process.v1.enumerate.PlanPickingState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogPicking
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.google.gson.reflect.TypeToken
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import org.json.JSONArray
import org.json.JSONObject
import app.production.ProductionNavigator
import app.dialog.DateSplitHelper
import session.UserSession
import java.math.BigDecimal

/**
 * 计划单
 */
class PlanOrderActivity : BaseActivity() {
    /**
     * Replaced by a new adapter on every setSelectedDate call; the slot click listener reads this
     * property, so it always notifies the newest adapter.
     */
    private lateinit var dateTimeAdapter: CommonRecyclerViewAdapter<DateTimeSplitVo>
    /**
     * Created on the first refreshPlanOrders and then kept; it holds the displayedOrders instance,
     * so that list must be changed in place with clear/add, never reassigned.
     */
    private var planOrderAdapter: CommonRecyclerViewAdapter<ErpProductionPlanListDTO>? = null

    /**
     * Null until a slot row is clicked, and loadPlanOrders does nothing while it is null; slot
     * rows compare against it to draw the highlight.
     */
    var selectedDateTime: DateTimeSplitVo? = null
    /**
     * One shared instance, refilled by DateSplitHelper and handed to each new slot adapter.
     */
    val dateTimeList = ArrayList<DateTimeSplitVo>()
    /**
     * The subset of allOrders whose state equals stateFilter; it is the backing list of
     * planOrderAdapter.
     */
    private val displayedOrders = ArrayList<ErpProductionPlanListDTO>()
    /**
     * Every order of the current slot in all states, kept so tab switches and tab counts need no
     * new request.
     */
    val allOrders = ArrayList<ErpProductionPlanListDTO>()

    // 1=已审核, 0=待审核, -1=已作废
    var stateFilter = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_v2)

        // Listeners are bound before the first date is set, because setting the date schedules the
        // slot auto-click that starts loading.
        bindClickListeners()

        // Starting on today's date makes the first slot load without any user input.
        val today = DateUtils.getCurrentDate()
        setSelectedDate(today)
    }

    private fun bindClickListeners() {
        findViewById<TextView>(ViewIds.back_tv).setOnClickListener { onBackPressed() }
        findViewById<TextView>(ViewIds.select_date_tv).setOnClickListener {
            DateUtils.datePicker(baseActivity, findViewById<TextView>(ViewIds.select_date_tv), object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {
                    // The picked date goes through the same path as the initial date, so the slots
                    // are rebuilt and the first one is auto-selected again.
                    setSelectedDate(dateStr)
                }
            })
        }
        findViewById<TextView>(ViewIds.wait_audit_tv).setOnClickListener {
            // Tab clicks only change the filter and re-filter allOrders; no request is sent.
            stateFilter = 0
            refreshPlanOrders()
        }
        findViewById<TextView>(ViewIds.audited_tv).setOnClickListener {
            stateFilter = 1
            refreshPlanOrders()
        }
        findViewById<TextView>(ViewIds.invalid_tv).setOnClickListener {
            stateFilter = -1
            refreshPlanOrders()
        }
    }

    fun setSelectedDate(dateStr: String) {
        findViewById<TextView>(ViewIds.select_date_tv).text = dateStr
        // Refills dateTimeList for the given date before the adapter is built on it.
        DateSplitHelper.fillDefaultSplits(dateTimeList, dateStr)

        dateTimeAdapter = object : CommonRecyclerViewAdapter<DateTimeSplitVo>(baseActivity, dateTimeList, R.layout.adapter_datetime_v2) {
            override fun convert(holder: ViewHolder, item: DateTimeSplitVo, position: Int) {
                holder.setText(R.id.name_tv, "${item.startTime} ~ ${item.endTime}")
                // The row whose item equals selectedDateTime is drawn activated; every other row
                // is reset, since holders are reused.
                holder.itemView.isActivated = selectedDateTime == item
            }
        }
        dateTimeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                selectedDateTime = dateTimeList[position]
                // All rows are redrawn so the highlight moves from the old slot to the new one
                // before loading starts.
                dateTimeAdapter.notifyDataSetChanged()
                loadPlanOrders()
            }
        })
        findViewById<RecyclerView>(ViewIds.date_time_rv).apply {
            layoutManager = LinearLayoutManager(this@PlanOrderActivity)
            adapter = dateTimeAdapter
        }

        // 自动选中第一个时段
        findViewById<RecyclerView>(ViewIds.date_time_rv).post {
            // Posting waits until the RecyclerView has laid out, so a holder for position 0 can
            // exist; with an empty slot list the holder is null, nothing is clicked and no orders
            // load.
            val firstHolder = findViewById<RecyclerView>(ViewIds.date_time_rv).findViewHolderForAdapterPosition(0)
            firstHolder?.itemView?.performClick()
        }
    }

    private fun loadPlanOrders() {
        // Without a selected slot there is no time range to query.
        selectedDateTime ?: return

        // Both lists are emptied and the adapter notified before the request, so orders of the
        // previous slot are not shown while it runs.
        displayedOrders.clear()
        allOrders.clear()
        planOrderAdapter?.notifyDataSetChanged()

        // 看板 type=2 或 isPlanOnlyMode 时走计划单接口，否则走领料接口
        val url = if (UserSession.kitchenDashBoard?.type == 2 || UserSession.isPlanOnlyMode()) {
            "/cloud-erp/productPlan/productPlanList"
        } else {
            "/cloud-erp/erpProductIngredientSummary/lead"
        }

        val param = JSONObject()
        // Times are sent as the slot date plus its start or end time with seconds appended, e.g.
        // startTime "08:00" becomes "<date> 08:00:00".
        param.put("beginTime", "${selectedDateTime?.date} ${selectedDateTime?.startTime}:00")
        param.put("endTime", "${selectedDateTime?.date} ${selectedDateTime?.endTime}:00")
        // Only one page of up to 500 orders is requested.
        param.put("pageSize", 500)

        HttpRequest.getInstance().requestJSONObject(baseActivity, url, param, object : HttpCallBack<ErpProductionPlanResult>() {
            override fun onSuccess(result: ErpProductionPlanResult) {
                // A null list leaves allOrders empty, so every tab shows zero.
                if (result.list != null) {
                    allOrders.addAll(result.list)
                }
                refreshPlanOrders()
            }

            override fun onFail(msg: String) {
                // Refreshing on failure still clears the list on screen and resets the tab counts
                // to zero.
                refreshPlanOrders()
            }
        }, "查询中...")
    }

    fun refreshPlanOrders() {
        displayedOrders.clear()
        for (order in allOrders) {
            // Orders with a state other than 0, 1 or -1 never appear under any tab.
            if (order.state == stateFilter) {
                displayedOrders.add(order)
            }
        }

        if (planOrderAdapter == null) {
            planOrderAdapter = object : CommonRecyclerViewAdapter<ErpProductionPlanListDTO>(baseActivity, displayedOrders, R.layout.adapter_plan_v2) {
                override fun convert(holder: ViewHolder, item: ErpProductionPlanListDTO, position: Int) {
                    // The badges follow the current filter rather than the item, which matches
                    // because every displayed item has state equal to stateFilter.
                    holder.setVisible(R.id.wait_audited_state_tv, stateFilter == 0)
                    holder.setVisible(R.id.invalid_state_tv, -1 == stateFilter)
                    holder.setVisible(R.id.audited_state_tv, 1 == stateFilter)

                    // An order with no picking request state, or one still waiting for submission,
                    // is shown as waiting for picking.
                    val isWaitPicking = item.chainStoreStockFlowRequestState == null
                            || item.chainStoreStockFlowRequestState == PlanPickingState.WaitSubmit.code
                    holder.setVisible(R.id.wait_picking_state_tv, isWaitPicking)

                    holder.setText(R.id.bill_no_tv, item.number)
                    holder.setText(R.id.order_date_tv, getString(R.string.order_date, item.billTime))
                    holder.setText(R.id.plan_complete_date_tv, getString(R.string.plan_complete_date, item.expectTime))
                    holder.setText(R.id.remark_tv, getString(R.string.plan_remark, item.remark))
                    holder.setText(R.id.create_time_tv, getString(R.string.plan_create_time, item.createTime))
                    holder.setText(R.id.create_user_name_tv, getString(R.string.plan_create_user_name, item.createUserName))

                    // 领料列表
                    val pickingListLl = holder.getView(R.id.picking_list_ll) as LinearLayout
                    if (CollectionUtil.isNotEmpty(item.chainStoreStockFlowRequestList)) {
                        holder.setVisible(R.id.picking_content_ll, View.VISIBLE)
                        holder.setText(R.id.pick_count_tv, getString(R.string.plan_pick_count, item.chainStoreStockFlowRequestList.size))
                        // Holders are recycled, so the old picking rows must be removed first or
                        // rows from earlier bindings would pile up.
                        pickingListLl.removeAllViews()
                        for (pickingInfo in item.chainStoreStockFlowRequestList) {
                            val itemView = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_plan_picking_v2, null) as LinearLayout
                            itemView.findViewById<TextView>(R.id.name_tv).text = pickingInfo.orderNumber
                            itemView.findViewById<TextView>(R.id.status_tv).text = pickingInfo.statusName
                            // A picking row is drawn activated only when its request is audited.
                            itemView.isActivated = pickingInfo.status == ChainStoreStockFlowState.Audited.code
                            pickingListLl.addView(itemView)
                        }
                    } else {
                        holder.setVisible(R.id.picking_content_ll, View.GONE)
                    }

                    // 右侧按钮（type != 2 且状态为已审核（1）时显示，-1=已作废 / 0=待审核 不显示领料按钮）
                    holder.setVisible(R.id.right_operate_tv, UserSession.kitchenDashBoard?.type != 2 && item.state == 1)

                    // The left button and the production description both open the detail screen;
                    // the boolean flag is false here and true for the description.
                    holder.setOnClickListener(R.id.left_operate_tv) {
                        ProductionNavigator.startPlanOrderDetail(baseActivity, item, false)
                    }
                    holder.setOnClickListener(R.id.right_operate_tv) {
                        // The list button always sends the current user as the workshop, unlike
                        // the detail-screen path in onActivityResult.
                        startPicking(item, UserSession.getUserId())
                    }
                    holder.setOnClickListener(R.id.produce_desc_tv) {
                        ProductionNavigator.startPlanOrderDetail(baseActivity, item, true)
                    }

                    // Plan-only mode hides the picking button and the production description,
                    // overriding the visibility set just above.
                    if (UserSession.isPlanOnlyMode()) {
                        holder.setVisible(R.id.right_operate_tv, View.GONE)
                        holder.setVisible(R.id.produce_desc_tv, View.GONE)
                    }
                }
            }
            findViewById<RecyclerView>(ViewIds.plan_order_rv).apply {
                // Plan orders scroll horizontally, one card after another.
                layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
                adapter = planOrderAdapter
            }
        } else {
            planOrderAdapter?.notifyDataSetChanged()
        }

        // Counts are recomputed after every refresh, so they follow both new data and the active
        // tab.
        refreshTabCounts()
    }

    /**
     * Counts come from allOrders, not the filtered list; for states [1, 1, 0, -1, 2] it shows 1
     * pending, 2 audited and 1 voided, and the 2 is not counted.
     */
    private fun refreshTabCounts() {
        var waitCount = 0
        var auditedCount = 0
        var invalidCount = 0
        for (order in allOrders) {
            when (order.state) {
                0 -> waitCount++
                1 -> auditedCount++
                -1 -> invalidCount++
            }
        }
        findViewById<TextView>(ViewIds.wait_audit_tv).apply {
            isActivated = stateFilter == 0
            text = getString(R.string.wait_audit_count_2, waitCount)
        }
        findViewById<TextView>(ViewIds.audited_tv).apply {
            isActivated = 1 == stateFilter
            text = getString(R.string.audited_count_2, auditedCount)
        }
        findViewById<TextView>(ViewIds.invalid_tv).apply {
            isActivated = -1 == stateFilter
            text = getString(R.string.invalid_count_2, invalidCount)
        }
    }

    /**
     * Sends the order id and the workshop user id, each as a one-element array, and asks for the
     * order's full material detail.
     */
    private fun startPicking(item: ErpProductionPlanListDTO, storeUserId: Number) {
        val param = JSONObject()
        // Gson turns the list into JSON text, which is parsed back into a JSONArray so the body
        // holds an array such as [id].
        param.put("ids", JSONArray(GsonUtil.getGson().toJson(listOf(item.id), object : TypeToken<List<Long?>?>() {}.type)))
        param.put("workshop", JSONArray(GsonUtil.getGson().toJson(listOf(storeUserId), object : TypeToken<List<Number?>?>() {}.type)))
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProductIngredientSummary/leadAllDetail", param, object : HttpCallBack<ErpProductionPlanMaterialDetailResult>() {
            override fun onSuccess(planMaterialDetailResult: ErpProductionPlanMaterialDetailResult) {
                val list = planMaterialDetailResult.list
                if (CollectionUtil.isNotEmpty(list)) {
                    val temp = ArrayList<ChainStoreStockFlowRequestItem>()
                    for (item1 in list) {
                        // Only lines with a positive quantity to issue are kept; quantities of 0
                        // or -1 are dropped and 2.5 is kept.
                        if (item1.shouldQuantity.compareTo(BigDecimal.ZERO) > 0) {
                            val chainStoreStockFlowRequestItem = ChainStoreStockFlowRequestItem()
                            chainStoreStockFlowRequestItem.buildByPlanOrder(item1)
                            temp.add(chainStoreStockFlowRequestItem)
                        }
                    }

                    if (temp.isEmpty()) {
                        // If no line has a positive quantity, no dialog is opened.
                        showToast("应发数量需要大于0才能前往领料")
                    } else {
                        // The request header is built from the plan order, and the picking type is
                        // stored in the session before the dialog is shown.
                        val ext = ChainStoreStockFlowRequestExt()
                        ext.buildByPlanOrder(item)
                        UserSession.pickingOrderType = PickingOrderType.Picking
                        val dialogPicking = DialogPicking.newInstance(baseActivity)
                        dialogPicking?.setRequestSource(true, ext, temp)
                        dialogPicking?.setListener(object : BaseDialog.DialogListener {
                            override fun onResult(data: Intent?) {
                                showToast("成功生成领料申请单")
                                // After a picking request is created, the slot is reloaded so the
                                // card shows the new picking state.
                                loadPlanOrders()
                            }

                            override fun onCancel() {
                            }
                        })
                        dialogPicking?.show()
                    }
                } else {
                    showToast("未查询到用料")
                }
            }

            // A failed detail query leaves the screen as it was.
            override fun onFail(msg: String) {
            }
        }, "获取用料汇总...")
    }

    /**
     * Handles the return from the plan order detail screen opened through ProductionNavigator.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ProductionNavigator.getPlanOrderRequestCode()) {
            // Activity.RESULT_OK means a plan order was chosen for picking. Result 1 only
            // triggers a reload of the current slot.
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives null, and then nothing happens.
                val planOrder = data?.getSerializableExtra("selectPlanOrder") as ErpProductionPlanListDTO?
                planOrder?.let {
                    findViewById<RecyclerView>(ViewIds.plan_order_rv).post {
                        // The order's picking store user is used when present, otherwise the
                        // current user.
                        val storeUserId: Number = if (it.pickStore != null) it.pickStore.userId else UserSession.getUserId()
                        startPicking(it, storeUserId)
                    }
                }
            } else if (resultCode == 1) {
                // Posting defers the reload until the activity's views are handling messages again
                // after the return.
                findViewById<TextView>(ViewIds.back_tv).post {
                    loadPlanOrders()
                }
            }
        }
    }
}
