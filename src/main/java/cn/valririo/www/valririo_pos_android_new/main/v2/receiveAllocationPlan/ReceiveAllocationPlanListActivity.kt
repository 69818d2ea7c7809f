/*
 * Shows one day's stock-flow orders fetched from the ERP server, filters them by department and
 * status, and lets the user confirm or reject each order. The data path runs from queryByDate into
 * allOrders, then through refreshList (department filter, count update, then status filter) into
 * displayList, which the RecyclerView adapter renders. The date picker, refresh button and
 * onResume all lead into queryByDate. Confirming or rejecting an order changes that order's status
 * in place and redraws the rows without filtering again.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.TransferOrderDTO
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import app.kds.BaseDialog
import app.kds.FilterPopup

import app.production.ErpProductionApi
import app.production.ProductionNavigator

import status.StockFlowStatus

import kotlinx.android.synthetic.main.activity_receive_allocation_plan_list.*

import org.json.JSONObject

class ReceiveAllocationPlanListActivity : BaseActivity() {

    /**
     * The day last queried. It is set in onCreate before onResume fires, so the first automatic
     * refresh has a value to query.
     */
    var date: String? = null
    /**
     * The list object that the adapter is built on. refreshList clears and refills this same
     * instance, so the adapter picks up changes without being rebuilt.
     */
    val displayList = ArrayList<TransferOrderDTO>()
    /**
     * The unfiltered result of the last successful query. It is kept so that department and status
     * filters can be applied again without a new request.
     */
    val allOrders = ArrayList<TransferOrderDTO>()
    /**
     * Holds the active status tab, which refreshList compares by identity against the four tab
     * views. While it is null, no status branch matches and the list stays empty.
     */
    var selectedStatusView: TextView? = null
    /**
     * An empty string means no department filter. Any other value must equal an order's
     * outDepartmentUserName exactly.
     */
    var departmentFilter: String = ""
    /**
     * Stays null until the first non-empty query result, so the adapter?.notifyDataSetChanged
     * calls before then do nothing.
     */
    var adapter: CommonRecyclerViewAdapter<TransferOrderDTO>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_allocation_plan_list)
        bindClickListeners()
        date = DateUtils.getCurrentDate()
    }

    override fun onResume() {
        super.onResume()
        //刷新按钮单击
        go_refresh_tv.post { go_refresh_tv.performClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun bindClickListeners() {
        //返回
        back_tv.setOnClickListener {
            onBackPressed()
        }

        //日期
        create_date_tv.setOnClickListener {
            DateUtils.datePicker(baseActivity, create_date_tv, object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(selectedDate: String?) {
                    queryByDate(selectedDate)
                }
            })
        }

        //调入部门筛选
        receive_part_tv.setOnClickListener {
            // Builds the popup options with the "all" label at index 0, followed by each non-empty
            // department name from the loaded orders.
            var nameList: ArrayList<String> = ArrayList()
            nameList.add(getString(R.string.all_str2))

            allOrders.forEach {
                if (!TextUtils.isEmpty(it.outDepartmentUserName)) {
                    nameList.add(it.outDepartmentUserName)
                }
            }
            // distinct keeps the first occurrence in order, so "all" stays at index 0 and each
            // department appears once. For example, orders from A, B and A give the options all,
            // A, B.
            val collectNameList = nameList.distinct()
            nameList = ArrayList(collectNameList)

            FilterPopup.create(baseActivity, nameList, object : FilterPopup.FilterSelectListener {
                override fun onSelected(data: Intent) {
                    // The popup reports the chosen index under "position". A missing extra
                    // defaults to 0, which selects "all" and clears the filter.
                    val selectedName = nameList[data.getIntExtra("position", 0)]
                    if (selectedName == getString(R.string.all_str2)) {
                        departmentFilter = ""
                        receive_part_tv.text = ""
                    } else {
                        departmentFilter = selectedName
                        receive_part_tv.text = getString(R.string.in_department_name_pre, selectedName)
                    }
                    refreshList()
                }
            }, null).showBelow(receive_part_tv)
        }


        //刷新
        go_refresh_tv.setOnClickListener {
            // Queries the stored date again, keeping the current tab and department filter.
            queryByDate(date)
        }

        //状态 - 全部
        status_all_tv.setOnClickListener {
            selectedStatusView = status_all_tv
            refreshList()
        }

        //状态 - 待调入
        status_wait_receive_tv.setOnClickListener {
            selectedStatusView = status_wait_receive_tv
            refreshList()
        }

        //状态 - 已调入
        status_finished_tv.setOnClickListener {
            selectedStatusView = status_finished_tv
            refreshList()
        }

        //状态 - 已拒收
        status_reject_tv.setOnClickListener {
            selectedStatusView = status_reject_tv
            refreshList()
        }

        ai_tv.setOnClickListener {
            ProductionNavigator.startAi(baseActivity, 3)
        }
    }

    private fun queryByDate(orderDate: String?) {
        date = orderDate
        create_date_tv.text = getString(R.string.create_date_pre, orderDate)

        // Defaults to the "all" tab on the first query, so refreshList has a tab to highlight and
        // a branch that shows every order.
        if (selectedStatusView == null) {
            selectedStatusView = status_all_tv
        }

        val url = "/cloud-erp/receiveAllocationPlan/getStockFlowList"
        val jsonObject = JSONObject()
        // Covers the whole day by sending the picked date string with the times 00:00:00 and
        // 23:59:59 appended.
        jsonObject.put("beginDateTime", orderDate + " 00:00:00")
        jsonObject.put("endDateTime", orderDate + " 23:59:59")
        HttpRequest.getInstance().requestJSONObject(baseActivity, url, jsonObject, object : HttpCallBack<ArrayList<TransferOrderDTO>>() {
            override fun onSuccess(datas: ArrayList<TransferOrderDTO>) {
                // An empty or missing result clears allOrders, the list and the counts, and shows
                // a toast.
                if (CollectionUtil.isNotEmpty(datas)) {
                    allOrders.clear()
                    allOrders.addAll(datas)
                    // A new adapter is built on each non-empty result, but it always wraps the
                    // same displayList. Its row listeners capture the order object, so confirm and
                    // reject change that shared instance.
                    adapter = object : CommonRecyclerViewAdapter<TransferOrderDTO>(baseActivity, displayList, R.layout.adapter_receive_allocation_plan_item) {
                        override fun convert(holder: ViewHolder, order: TransferOrderDTO, position: Int) {
                            holder.setText(R.id.order_no_tv, order.billNO)
                            holder.setText(R.id.create_date_time_tv, order.createdDateTime)
                            holder.setText(R.id.in_user_name_tv, order.outDepartmentUserName)
                            // Shows allocated kinds over total kinds. For example, 3 of 5 kinds
                            // allocated displays "3 / 5".
                            holder.setText(R.id.product_kind_qty_tv, order.allocatedKindQuantity.toString() + " / " + order.productKindQuantity.toString())
                            val statusTv = holder.getTextView(R.id.status_desc_tv)
                            statusTv.text = StockFlowStatus.getStatusText(order.generalStatus)
                            val commitTv = holder.getTextView(R.id.commit_tv)
                            val inTv = holder.getTextView(R.id.flow_in_tv)
                            val rejectTv = holder.getTextView(R.id.reject_tv)
                            // Waiting orders get blue text and all three buttons enabled. Rejected
                            // orders get red text and all buttons disabled. Received orders get
                            // green text, and only the check button stays enabled. Other statuses
                            // match no branch, so their text color and button states are not set
                            // here.
                            when (order.generalStatus) {
                                //待调入
                                StockFlowStatus.WAIT_RECEIVE -> {
                                    statusTv.setTextColor(resources.getColor(R.color.v2_text_blue))
                                    commitTv.isEnabled = true
                                    inTv.isEnabled = true
                                    rejectTv.isEnabled = true
                                }

                                //已拒收
                                StockFlowStatus.REJECTED -> {
                                    statusTv.setTextColor(resources.getColor(R.color.v2_red_text))
                                    commitTv.isEnabled = false
                                    inTv.isEnabled = false
                                    rejectTv.isEnabled = false
                                }

                                //已入库
                                StockFlowStatus.RECEIVED -> {
                                    statusTv.setTextColor(resources.getColor(R.color.v2_green))
                                    commitTv.isEnabled = false
                                    inTv.isEnabled = true
                                    rejectTv.isEnabled = false
                                }
                            }
                            holder.setText(R.id.status_confirmed_date_time_tv, order.confirmedTime)
                            holder.setOnClickListener(R.id.flow_in_tv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Passes the order id to the allocation check screen, which is
                                    // enabled for both waiting and received orders.
                                    ErpProductionApi.checkAllocationByStockFlow(baseActivity, order.id, null)
                                }
                            })

                            holder.setOnClickListener(R.id.commit_tv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    confirmOrder(order)
                                }
                            })

                            holder.setOnClickListener(R.id.reject_tv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    rejectOrder(order)
                                }
                            })
                        }
                    }
                    list_order_rv.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
                    list_order_rv.adapter = adapter

                    refreshList()
                } else {
                    // The adapter is not replaced here. refreshList empties the shared
                    // displayList, so the old adapter shows no rows.
                    allOrders.clear()
                    refreshList()
                    showToast("未查询到入库单")
                }
            }

            // On failure, allOrders, the list and the counts keep whatever the previous query
            // loaded.
            override fun onFail(msg: String) {
            }
        }, "查询入库单中...")
    }

    /**
     * Sends the confirm request only after the user accepts the dialog. Cancelling does nothing.
     */
    private fun confirmOrder(order: TransferOrderDTO) {
        val tip = DialogOperateTip.create(baseActivity)
        tip.show()
        tip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val url = "/cloud-erp/receiveAllocationPlan/confirmReceive"
                val jsonObject = JSONObject()
                jsonObject.put("stockFlowId", order.id)
                HttpRequest.getInstance().requestJSONObject(baseActivity, url, jsonObject, object : HttpCallBack<String>() {
                    override fun onSuccess(msg: String) {
                        showToast("提交成功")
                        // Only this order's status and the row views change. The tab counts and
                        // the status filter are not recalculated, so a confirmed order stays under
                        // "wait receive" until the next refreshList or query.
                        order.generalStatus = StockFlowStatus.RECEIVED
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onFail(msg: String) {
                    }
                }, "提交中...")
            }

            override fun onCancel() {
            }
        })
        // The dialog text is set after show(), so it reads "confirm" plus the commit label.
        tip.setInfo(getString(R.string.action_affirm, getString(R.string.commit)))
    }

    /**
     * Works like confirmOrder but calls the reject endpoint, and on success marks the order
     * REJECTED locally, again without recounting or filtering again.
     */
    private fun rejectOrder(order: TransferOrderDTO) {
        val tip = DialogOperateTip.create(baseActivity)
        tip.show()
        tip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val url = "/cloud-erp/receiveAllocationPlan/rejectStockFlow"
                val jsonObject = JSONObject()
                jsonObject.put("stockFlowId", order.id)
                HttpRequest.getInstance().requestJSONObject(baseActivity, url, jsonObject, object : HttpCallBack<String>() {
                    override fun onSuccess(msg: String) {
                        showToast("拒收成功")
                        order.generalStatus = StockFlowStatus.REJECTED
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onFail(msg: String) {
                    }
                }, "拒收中...")
            }

            override fun onCancel() {
            }
        })
        tip.setInfo(getString(R.string.action_affirm, getString(R.string.transfer_order_reject)))
    }

    /**
     * Filters in a fixed order: department first, then counts, then status. The counts therefore
     * reflect the department filter but ignore the selected tab.
     */
    private fun refreshList() {
        status_all_tv.isActivated = false
        status_wait_receive_tv.isActivated = false
        status_finished_tv.isActivated = false
        status_reject_tv.isActivated = false
        // Exactly one tab is highlighted, or none while selectedStatusView is null.
        selectedStatusView?.isActivated = true

        // 1. 全量数据
        val baseData = ArrayList<TransferOrderDTO>()

        // 2. 应用部门筛选
        if (departmentFilter.isEmpty()) {
            baseData.addAll(allOrders)
        } else {
            baseData.addAll(allOrders.filter { it.outDepartmentUserName == departmentFilter })
        }

        // 3. 更新状态数量文本
        updateStatusCounts(baseData)

        // 4. 按状态view筛选
        displayList.clear()
        // Identity comparison against the tab views. A null or unmatched value leaves displayList
        // empty.
        when (selectedStatusView) {
            status_all_tv -> {
                displayList.addAll(baseData)
            }

            status_wait_receive_tv -> {
                displayList.addAll(baseData.filter { it.generalStatus == StockFlowStatus.WAIT_RECEIVE })
            }

            status_finished_tv -> {
                displayList.addAll(baseData.filter { it.generalStatus == StockFlowStatus.RECEIVED })
            }

            status_reject_tv -> {
                displayList.addAll(baseData.filter { it.generalStatus == StockFlowStatus.REJECTED })
            }
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Counts each status with its own pass over the list. Orders whose status is none of the three
     * are included only in the total.
     */
    private fun updateStatusCounts(orderTempList: ArrayList<TransferOrderDTO>) {
        val totalCount = orderTempList.size
        val waitReceiveCount = orderTempList.filter { it.generalStatus == StockFlowStatus.WAIT_RECEIVE }.size
        val finishCount = orderTempList.filter { it.generalStatus == StockFlowStatus.RECEIVED }.size
        val rejectCount = orderTempList.filter { it.generalStatus == StockFlowStatus.REJECTED }.size

        status_all_tv.text = getString(R.string.receive_allocation_status_all, totalCount)
        status_wait_receive_tv.text = getString(R.string.receive_allocation_status_wait_receive, waitReceiveCount)
        status_finished_tv.text = getString(R.string.receive_allocation_status_finish, finishCount)
        status_reject_tv.text = getString(R.string.receive_allocation_status_reject, rejectCount)
    }

}
