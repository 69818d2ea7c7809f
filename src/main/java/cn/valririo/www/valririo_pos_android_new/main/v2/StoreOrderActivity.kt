/*
 * Shows production orders for a chosen buyer area and time slot, and lets staff accept or reject
 * the pending ones. On create it fetches the buyer areas, keeps the area already held in
 * CashierAreaStore or falls back to the first one, and then builds the time slots for the current
 * date. The first slot is clicked automatically, which loads that slot's orders into allOrders.
 * refreshOrderList then filters allOrders by currentStatus into displayedOrders, which the order
 * adapter reads, and it also redraws the three tab counts. An accept or reject is applied to the
 * local order only after the server call succeeds, and the list is then filtered again.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DateSplitHelper
import app.kds.KeyWordPopup
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.CashierAreaMapping
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.ErpProductRequest
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import session.CashierAreaStore
import session.UserSession
import org.json.JSONObject

class StoreOrderActivity : BaseActivity() {

    /**
     * DateSplitHelper fills this list in place, and the slot adapter renders this same list
     * object.
     */
    val dateTimeList = ArrayList<DateTimeSplitVo>()
    private lateinit var dateTimeAdapter: CommonRecyclerViewAdapter<DateTimeSplitVo>
    /**
     * Stays null until a slot is clicked, and loadProductRequests does nothing while it is null.
     * Slot rows are highlighted by comparing each row with this value.
     */
    var selectedDateTime: DateTimeSplitVo? = null
    /**
     * This is the adapter's backing list, so it is cleared and refilled in place, never replaced.
     */
    private val displayedOrders = ArrayList<ErpProductRequest>()
    val allOrders = ArrayList<ErpProductRequest>()
    private var storeOrderAdapter: CommonRecyclerViewAdapter<ErpProductRequest>? = null
    /**
     * Compared against each order's productionStatus; the three tabs set it to 0, 2 and 3.
     */
    var currentStatus: Int = 0

    private fun initListeners() {
        findViewById<TextView>(R.id.back_tv).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.select_date_tv).setOnClickListener {
            // Picking a date calls selectDate, which rebuilds the slot list and auto-selects its
            // first slot.
            DateUtils.datePicker(baseActivity, findViewById(R.id.select_date_tv), object : DateUtils.DatePickerCallBack{
                override fun datePickerSelected(dateStr: String) {
                    selectDate(dateStr)
                }
            })
        }
        findViewById<TextView>(R.id.wait_receive_work_tv).setOnClickListener {
            currentStatus = 0
            refreshOrderList()
        }
        findViewById<TextView>(R.id.received_work_tv).setOnClickListener {
            currentStatus = 2
            refreshOrderList()
        }
        findViewById<TextView>(R.id.reject_work_tv).setOnClickListener {
            currentStatus = 3
            refreshOrderList()
        }
        findViewById<TextView>(R.id.go_receive_scheme_tv).setOnClickListener {
            DialogReceiveOrderScheme.create(baseActivity)?.show()
        }
    }

    private fun loadProductRequests() {
        selectedDateTime?.let { dateTime ->
            displayedOrders.clear()
            allOrders.clear()
            storeOrderAdapter?.notifyDataSetChanged()
            val json = JSONObject()
            // A slot whose startTime is 08:00 is sent as its date followed by 08:00:00. The code
            // appends seconds to the slot times, so they carry hours and minutes only.
            json.put("beginDateTime", "${dateTime.date} ${dateTime.startTime}:00")
            json.put("endDateTime", "${dateTime.date} ${dateTime.endTime}:00")
            json.put("productionUserId", UserSession.getUserId())
            // If no area is current this value is null, and Android's JSONObject.put with a null
            // value removes the key, so buyerAreaUid is then left out of the request.
            json.put("buyerAreaUid", CashierAreaStore.getCurrent()?.areaUid)
            HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/store/production/loadProductRequestList", json, object : HttpCallBack<ArrayList<ErpProductRequest>>(){
                override fun onSuccess(datas: ArrayList<ErpProductRequest>) {
                    if (CollectionUtil.isNotEmpty(datas)){
                        allOrders.addAll(datas)
                    }
                    // The success and failure paths both refresh the list, so the tabs and counts
                    // are redrawn even when no orders arrive.
                    refreshOrderList()
                }

                override fun onFail(msg: String) {
                    refreshOrderList()
                }
            }, "查询中...")
        }
    }

    /**
     * Counts are taken over allOrders, not displayedOrders, so every tab shows its own total
     * whichever tab is selected. Orders with any status other than 0, 2 or 3 fall into no tab.
     */
    private fun updateStatusCounts() {
        findViewById<TextView>(R.id.wait_receive_work_tv).isActivated = currentStatus == 0
        findViewById<TextView>(R.id.received_work_tv).isActivated = 2 == currentStatus
        findViewById<TextView>(R.id.reject_work_tv).isActivated = 3 == currentStatus
        // 计算分组统计
        var waitReceiveCount = 0
        var receivedCount = 0
        var rejectCount = 0
        for (order in allOrders) {
            when (order.productionStatus) {
                0 -> waitReceiveCount++
                2 -> receivedCount++
                3 -> rejectCount++
            }
        }
        findViewById<TextView>(R.id.wait_receive_work_tv).setText(getString(R.string.wait_receive_count_2, waitReceiveCount))
        findViewById<TextView>(R.id.received_work_tv).setText(getString(R.string.received_count_2, receivedCount))
        findViewById<TextView>(R.id.reject_work_tv).setText(getString(R.string.reject_count_2, rejectCount))
    }

    fun selectDate(dateStr: String){
        findViewById<TextView>(R.id.select_date_tv).setText(dateStr)
        // The helper receives dateTimeList and the picked date, and the adapter built below
        // renders that same list.
        DateSplitHelper.fillDefaultSplits(dateTimeList, dateStr)
        // A new slot adapter is created on every date pick and replaces the previous one on the
        // RecyclerView.
        dateTimeAdapter = object : CommonRecyclerViewAdapter<DateTimeSplitVo>(baseActivity, dateTimeList, R.layout.adapter_datetime_v2) {
            override fun convert(holder: ViewHolder, item: DateTimeSplitVo, position: Int) {
                holder.setText(R.id.name_tv, "${item.startTime} ~ ${item.endTime}")
                holder.itemView.isActivated = selectedDateTime == item
            }
        }
        dateTimeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // The adapter is notified for all rows so the old highlight clears and the new one
                // is drawn, and then the orders for this slot are loaded.
                selectedDateTime = dateTimeList[position]
                dateTimeAdapter.notifyDataSetChanged()
                loadProductRequests()
            }
        })
        findViewById<RecyclerView>(R.id.date_time_rv).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.date_time_rv).setAdapter(dateTimeAdapter)
        // 自动选中第一个时段
        findViewById<RecyclerView>(R.id.date_time_rv).post {
            val holder = findViewById<RecyclerView>(R.id.date_time_rv).findViewHolderForAdapterPosition(0)
            if (holder != null) {
                holder.itemView?.performClick()
            }
        }
    }

    fun refreshOrderList() {
        displayedOrders.clear()
        for (order in allOrders) {
            if (order.productionStatus == currentStatus) {
                displayedOrders.add(order)
            }
        }
        // The adapter is created on the first refresh and bound to displayedOrders; later
        // refreshes only notify it.
        if (storeOrderAdapter == null) {
            storeOrderAdapter = object :CommonRecyclerViewAdapter<ErpProductRequest>(baseActivity, displayedOrders, R.layout.adapter_store_order_v2){
                override fun convert(holder: ViewHolder, order: ErpProductRequest, position: Int) {
                    // The state labels follow the selected tab. displayedOrders only holds orders
                    // whose status equals currentStatus, so the labels match each order.
                    holder.setVisible(R.id.wait_receive_state_tv, currentStatus == 0)
                    holder.setVisible(R.id.received_state_tv, 2 == currentStatus)
                    holder.setVisible(R.id.reject_state_tv, 3 == currentStatus)
                    holder.setText(R.id.bill_no_tv, order.orderNumber)
                    holder.setText(R.id.store_name_tv, order.userName)
                    holder.setText(R.id.expect_date_tv, getString(R.string.expect_date, order.specifiedArriveTime))
                    val productListLl = holder.getView(R.id.product_list_ll) as LinearLayout
                    // Recycled holders still hold the previous order's product rows, so those rows
                    // are cleared before new ones are inflated.
                    productListLl.removeAllViews()
                    order.items.forEach { item ->
                        val productItemView = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_store_order_product_v2, null) as LinearLayout
                        productItemView.findViewById<TextView>(R.id.name_tv).setText(item.productName)
                        val spec = item.productUnitName
                        // The formatted quantity is followed directly by the unit name, with no
                        // space between them.
                        productItemView.findViewById<TextView>(R.id.order_qty_tv).setText("${DecimalUtil.format(item.quantity)}${spec}")
                        productListLl.addView(productItemView)
                    }
                    val productionStatus = order.productionStatus
                    // The accept and reject buttons appear only for status 0. The left button
                    // sends status 2 and the right button sends status 3.
                    holder.setVisible(R.id.bottom_operate_ll, productionStatus == 0)
                    holder.setOnClickListener(R.id.left_operate_tv) {
                        updateProductionStatus(order, 2)
                    }
                    holder.setOnClickListener(R.id.right_operate_tv) {
                        updateProductionStatus(order, 3)
                    }
                }

            }
            findViewById<RecyclerView>(R.id.store_order_rv).setLayoutManager(LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false))
            findViewById<RecyclerView>(R.id.store_order_rv).setAdapter(storeOrderAdapter)
        } else {
            storeOrderAdapter?.notifyDataSetChanged()
        }
        updateStatusCounts()
    }

    private fun updateProductionStatus(order: ErpProductRequest, status: Int) {
        val json = JSONObject()
        json.put("productionStatus", status)
        json.put("id", order.id)
        // Only on success is the order object held in allOrders changed, so the next refresh moves
        // it out of this tab and into the target tab. On failure nothing changes locally.
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/store/production/updateProductionStatus", json, object : HttpCallBack<String>(){
            override fun onSuccess(msg: String) {
                showMessage("操作成功")
                order.productionStatus = status
                refreshOrderList()
            }

            override fun onFail(msg: String) {
            }
        }, if (status == 3) "拒绝中..." else "接单中...")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_v2)

        initListeners()
        // Everything else is started from here. selectDate runs only after the area list loads, so
        // if this request fails no slots or orders appear.
        loadBuyerAreas()
    }

    private fun loadBuyerAreas() {
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/store/productionSetting/getBuyerAreaList", null, object : HttpCallBack<List<CashierAreaMapping>>(){
            override fun onSuccess(areas: List<CashierAreaMapping>) {
                // The area picker is wired only after the areas arrive, and it reuses the list it
                // captured from that response.
                findViewById<LinearLayout>(R.id.cashier_area_name_ll).setOnClickListener {
                    val namesList = ArrayList<String>()
                    for (area in areas) {
                        namesList.add(area.areaName)
                    }
                    val popup = KeyWordPopup.create(baseActivity, namesList)
                    popup.setListener(object : KeyWordPopup.KeyWordSelectListener {
                        override fun onSelected(data: Intent?) {
                            if (data != null) {
                                // If the position extra is missing, the first area is used.
                                val index = data.getIntExtra("position", 0)
                                findViewById<TextView>(R.id.cashier_area_name_tv).text = namesList[index]
                                // The chosen area is stored as current, and the orders for the
                                // currently selected slot are loaded again with the new area.
                                CashierAreaStore.setCurrent(areas.getOrNull(index))
                                loadProductRequests()
                            }
                        }
                    })
                    popup.showAsDropDown(findViewById<LinearLayout>(R.id.cashier_area_name_ll))
                }
                // An area already held in CashierAreaStore is kept. Otherwise the first area
                // becomes current, and an empty list leaves it null.
                if (CashierAreaStore.getCurrent() == null){
                    findViewById<TextView>(R.id.cashier_area_name_tv).setText(areas.getOrNull(0)?.areaName)
                    CashierAreaStore.setCurrent(areas.getOrNull(0))
                }else{
                    findViewById<TextView>(R.id.cashier_area_name_tv).text = CashierAreaStore.getCurrent()?.areaName
                }
                // The slot list starts on the current date, and loading it triggers the first
                // order query.
                selectDate(DateUtils.getCurrentDate())
            }

            override fun onFail(msg: String?) {
            }
        }, "查询档口中...")
    }
}
