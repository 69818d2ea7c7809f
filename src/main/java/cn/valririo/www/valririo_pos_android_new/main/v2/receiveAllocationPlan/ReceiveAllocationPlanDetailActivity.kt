/*
 * Shows one receive-allocation plan and lets the user record, save and delete allocated quantities
 * for each of its product lines. onCreate reads the plan and an optional AI-recognized product
 * from the intent, wires the buttons, fills the header and product list, then picks an initial
 * line. Every change of selection or server response goes through refreshView, which redraws the
 * list and the detail panel for selectedItem. Saving and deleting are blocked once the order is
 * RECEIVED. Each successful save or delete replaces the matching plan item with the one the server
 * returns.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kds.CommonCallback
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ScaleEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.ReceiveAllocationPlan
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.ReceiveAllocationPlanItem
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.ReceiveAllocationPlanItemBatch
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.TransferOrderDTO
import cn.valririo.www.util.DecimalUtil as NumUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import cn.valririo.www.valririo_pos_android_new.bakingKds.BuildConfig
import app.db.ProductDao
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import app.kds.AppState
import app.kds.ScaleHelper
import session.UserSession
import status.StockFlowStatus

import java.math.BigDecimal

/**
 * The quantity being entered lives in the allocation_main_qty_tv text view, and the save,
 * round-off, clear and debug handlers all read it from there.
 */
class ReceiveAllocationPlanDetailActivity : BaseActivity() {
    /**
     * Comes from the "receiveAllocationPlan" intent extra; its items list backs the product list
     * and is updated in place by updateItem.
     */
    var receiveAllocationPlan: ReceiveAllocationPlan? = null
        private set
    /**
     * The plan's originalOrder; its generalStatus drives the status label and the editability
     * check.
     */
    private var transferOrder: TransferOrderDTO? = null
    private var itemAdapter: CommonRecyclerViewAdapter<ReceiveAllocationPlanItem>? = null
    /**
     * The line shown in the detail panel and used as the target of saves; the list highlights
     * whichever row equals it.
     */
    var selectedItem: ReceiveAllocationPlanItem? = null
    /**
     * When present, onCreate preselects the plan line whose productUid equals this product's
     * sdkProduct uid.
     */
    var aiProduct: Product? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_allocation_plan_detail)
        afterSetContentView()


        // Both extras are cast as nullable, so a missing extra leaves the field null rather than
        // failing here.
        receiveAllocationPlan = intent.getSerializableExtra("receiveAllocationPlan") as ReceiveAllocationPlan?
        aiProduct = intent.getSerializableExtra("aiProduct") as Product?
        transferOrder = receiveAllocationPlan?.originalOrder

        // Handlers are bound before the data views are filled; they only read views when clicked.
        bindListeners()

        //状态
        findViewById<TextView>(ViewIds.order_status_tv).text =
            StockFlowStatus.getStatusText(transferOrder?.generalStatus!!)
        //详情
        findViewById<TextView>(ViewIds.order_ti_desc_tv).text = getString(
            R.string.receive_allocation_plan_ti_desc,
            transferOrder?.billNO,
            transferOrder?.createdDateTime,
            transferOrder?.outDepartmentUserName
        )

        //列表
        itemAdapter = object :
            CommonRecyclerViewAdapter<ReceiveAllocationPlanItem>(
                context,
                receiveAllocationPlan?.items,
                R.layout.adapter_receive_allocation_plan_product
            ) {
            override fun convert(
                holder: ViewHolder,
                product: ReceiveAllocationPlanItem,
                position: Int
            ) {
                // Numbering is 1-based, so the first row shows "1".
                holder.setText(R.id.position_tv, (position + 1).toString())
                holder.setText(R.id.name_tv, product.productName)
                holder.setText(
                    R.id.target_qty_tv,
                    NumUtil.formatDecimal(product.originalRevQuantity) + product.productUnitName
                )
                // The remaining quantity is target minus allocated, e.g. 10 target and 7.5
                // allocated gives 2.5 followed by the unit name.
                holder.setText(
                    R.id.diff_qty_tv,
                    NumUtil.formatDecimal(
                        product.originalRevQuantity?.subtract(product.allocationQuantity)
                    ) + product.productUnitName
                )
                holder.setText(
                    R.id.allocation_qty_tv,
                    NumUtil.formatDecimal(product.allocationQuantity) + product.productUnitName
                )
                // Marks the selected row as activated so the layout can highlight it; the
                // comparison uses equals against selectedItem.
                holder.convertView.isActivated = product == selectedItem
            }
        }
        itemAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // While an AI image is held in the session, taps are ignored so the selection
                // stays on the recognized product.
                if (UserSession.aiBitmap != null) return
                selectedItem = receiveAllocationPlan?.items?.getOrNull(position)
                refreshView()
            }
        })
        findViewById<RecyclerView>(ViewIds.product_process_rv).apply {
            layoutManager = LinearLayoutManager(this@ReceiveAllocationPlanDetailActivity.context)
            adapter = itemAdapter
        }

        keyboardHelper = ScaleHelper()
        // The scale helper is given the quantity text view as its target and is released in
        // onDestroy.
        keyboardHelper!!.startWeighingDefault(findViewById(ViewIds.allocation_main_qty_tv))

        // Posted to the list view so the initial selection runs after onCreate returns. It matches
        // the AI product by uid, or falls back to the first item, which is null for an empty list.
        findViewById<RecyclerView>(ViewIds.product_process_rv).post(object : Runnable {
            override fun run() {
                val aiProduct = aiProduct
                if (aiProduct != null) {
                    selectedItem = receiveAllocationPlan?.items?.find { it.productUid == aiProduct.sdkProduct?.uid }
                    if (UserSession.aiBitmap != null) {
                        findViewById<ImageView>(ViewIds.ai_iv).setImageBitmap(UserSession.aiBitmap)
                    }
                } else {
                    selectedItem = receiveAllocationPlan?.items?.getOrNull(0)
                }
                refreshView()
            }

        })
    }

    /**
     * Clears the session-wide AI bitmap and pending text so a later screen does not reuse this
     * screen's image or image URL.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper?.release()
        UserSession.aiBitmap = null
        AppState.pendingText = ""
    }

    //保存
    private fun saveAllocation(callback: CommonCallback?) {
        if (!checkEditable()) return
        val allocationQuantity =
            NumUtil.str2Decimal(findViewById<TextView>(ViewIds.allocation_main_qty_tv).text.toString())

        // Zero or negative quantities are rejected with a toast and no request is sent.
        if (allocationQuantity <= BigDecimal.ZERO) {
            showToast("请先输入拣货数量")
            return
        }

        //请求参数
        val j = org.json.JSONObject()
        j.put("userId", UserSession.getUserId())
        j.put("receiveAllocationPlanUid", receiveAllocationPlan?.uid)
        j.put("allocationPlanItemId", selectedItem?.id)
        j.put("productUid", selectedItem?.productUid)
        // The image URL in AppState.pendingText is sent only while an AI bitmap is present.
        if (UserSession.aiBitmap != null) {
            j.put("imageUrl", AppState.pendingText)
        }
        j.put("allocationQuantity", allocationQuantity)
        // The unit sent is the line's original receive unit uid, not a unit the user chooses.
        j.put("allocationProductUnitUid", selectedItem?.originalRevProductUnitUid)

        HttpRequest.getInstance().requestJSONObject(
            context,
            "/cloud-erp/receiveAllocationPlan/createAllocationItemBatch",
            j,
            object : HttpCallBack<ReceiveAllocationPlanItem>() {
                override fun onSuccess(receiveAllocationPlanItem: ReceiveAllocationPlanItem) {
                    showToast("保存成功")
                    updateItem(receiveAllocationPlanItem)
                    // Reuses the clear button's handler to reset the input field to "0.00".
                    findViewById<TextView>(ViewIds.allocation_qty_clear_tv).performClick()
                    callback?.onNext()
                }

                override fun onFail(msg: String?) {}
            },
            "保存中..."
        )
    }

    /**
     * Returns false and shows a toast once the order status is RECEIVED, so save and delete stop
     * before any request is built.
     */
    private fun checkEditable(): Boolean {
        if (transferOrder?.generalStatus!! == StockFlowStatus.RECEIVED) {
            showToast(R.string.status_finish_dis_editable)
            return false
        }
        return true
    }

    /**
     * Wraps weight, tare and status in a ScaleEvent and posts it on the shared bus; in this file
     * only the debug title tap calls it.
     */
    private fun postScaleEvent(weight: BigDecimal?, tare: BigDecimal?, status: Int) {
        val event = ScaleEvent().apply {
            this.weight = weight
            this.tare = tare
            this.status = status
        }
        BusProvider.getInstance().post(event)
    }

    /**
     * Replaces the plan entry with the same id as the server's item, then makes that item the
     * selection and redraws, so both the list and the detail panel show the server's quantities.
     */
    private fun updateItem(it: ReceiveAllocationPlanItem?) {
        var index = receiveAllocationPlan?.items?.indexOfFirst { x-> x.id == it?.id }
        if (index == null || index != -1) receiveAllocationPlan?.items?.set(index!!, it)
        selectedItem = it
        refreshView()
    }

    /**
     * Created in onCreate and released in onDestroy.
     */
    private var keyboardHelper: ScaleHelper? = null

    /**
     * Redraws the product list and fills the detail panel from selectedItem. With no selection,
     * the texts fall back to null-based values.
     */
    private fun refreshView() {
        itemAdapter?.notifyDataSetChanged()
        findViewById<TextView>(ViewIds.d_name_tv).text = selectedItem?.productName
        findViewById<TextView>(ViewIds.d_target_qty_tv).text =
            NumUtil.formatDecimal(selectedItem?.originalRevQuantity) + selectedItem?.productUnitName
        findViewById<TextView>(ViewIds.d_diff_qty_tv).text =
            NumUtil.formatDecimal(
                selectedItem?.originalRevQuantity?.subtract(
                    selectedItem?.allocationQuantity
                )
            ) + selectedItem?.productUnitName
        findViewById<TextView>(ViewIds.d_allocation_qty_tv).text =
            NumUtil.formatDecimal(selectedItem?.allocationQuantity) + selectedItem?.productUnitName

        findViewById<TextView>(ViewIds.allocation_main_qty_unit_tv).text =
            selectedItem?.productUnitName


        // Looks up the local product record to decide between the weighing and non-weighing hints.
        // If no record is found, the non-weighing hint is shown.
        val findByUid = selectedItem?.productUid?.let { ProductDao.getInstance().findByUid(it) }
        findViewById<TextView>(ViewIds.weighing_product_tv).visibility =
            if (findByUid?.isWeighting == true) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.non_weighing_product_tv).visibility =
            if (findByUid?.isWeighting == true) View.GONE else View.VISIBLE

        // Hidden only when batchList is present and empty; a null batchList leaves the log
        // visible.
        findViewById<RecyclerView>(ViewIds.allocation_log_rv).visibility =
            if (selectedItem?.batchList?.isEmpty() == true) View.GONE else View.VISIBLE

        findViewById<RecyclerView>(ViewIds.allocation_log_rv).apply {
            // A new adapter is built on every refresh so the log always reflects the current
            // selectedItem's batches.
            adapter = object : CommonRecyclerViewAdapter<ReceiveAllocationPlanItemBatch>(
                this@ReceiveAllocationPlanDetailActivity.context,
                selectedItem?.batchList,
                R.layout.adapter_receive_allocation_log
            ) {
                override fun convert(
                    holder: ViewHolder,
                    batch: ReceiveAllocationPlanItemBatch,
                    position: Int
                ) {
                    holder.setText(R.id.no_tv, (position + 1).toString())
                    holder.setText(
                        R.id.save_datetime_tv,
                        batch.allocationCreateTime
                    )
                    // Batch quantities use the unit name of the selected line, since a batch has
                    // no unit of its own here.
                    holder.setText(
                        R.id.allocation_qty_tv,
                        NumUtil.formatDecimal(batch.allocationQuantity) + selectedItem?.productUnitName
                    )

                    // Deleting a batch sends only its id. The server returns the updated plan
                    // item, which replaces the local one in the same way as after a save.
                    holder.setOnClickListener(R.id.del_iv, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!checkEditable()) return
                            //请求参数
                            val j = org.json.JSONObject()
                            j.put("id", batch.id!!)

                            HttpRequest.getInstance().requestJSONObject(
                                this@ReceiveAllocationPlanDetailActivity.context,
                                "/cloud-erp/receiveAllocationPlan/deleteAllocationItemBatch",
                                j,
                                object : HttpCallBack<ReceiveAllocationPlanItem>() {
                                    override fun onSuccess(receiveAllocationPlanItem: ReceiveAllocationPlanItem) {
                                        showToast("删除成功")
                                        updateItem(receiveAllocationPlanItem)
                                    }

                                    override fun onFail(msg: String?) {}
                                },
                                "删除中..."
                            )
                        }
                    })
                }
            }
            layoutManager = LinearLayoutManager(this@ReceiveAllocationPlanDetailActivity.context)
        }
    }

    /**
     * Wires the toolbar, quantity editing and save/confirm buttons. All of them act on the
     * allocation_main_qty_tv field.
     */
    private fun bindListeners() {
        findViewById<TextView>(ViewIds.back_tv).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.allocation_qty_round_off_tv).setOnClickListener {
            val decimal = NumUtil.str2Decimal(
                findViewById<TextView>(ViewIds.allocation_main_qty_tv).text.toString()
            )
            // BigDecimal.toInt drops the fractional part, so 2.75 becomes "2" and -1.5 becomes
            // "-1".
            findViewById<TextView>(ViewIds.allocation_main_qty_tv).text =
                decimal.toInt().toString()
        }
        findViewById<TextView>(ViewIds.allocation_qty_clear_tv).setOnClickListener {
            findViewById<TextView>(ViewIds.allocation_main_qty_tv).text = "0.00"
        }
        // Tapping the quantity field opens the same keypad as the keyboard button by clicking it.
        findViewById<TextView>(ViewIds.allocation_main_qty_tv).setOnClickListener {
            findViewById<TextView>(ViewIds.key_board_tv).performClick()
        }
        findViewById<TextView>(ViewIds.key_board_tv).setOnClickListener {
            val dialog = NumberKeypadDialog(findViewById<TextView>(ViewIds.allocation_main_qty_tv))
            dialog.setInputType(0)
            // Dismissing the keypad triggers no extra action.
            dialog.setDismissListener(NoOpDismissListener)
            dialog.show()
        }
        findViewById<TextView>(ViewIds.save_tv).setOnClickListener {
            saveAllocation(null)
        }
        // Confirm saves first and only sets RESULT_OK and closes the screen after the save
        // succeeds. A failed or rejected save keeps the screen open.
        findViewById<TextView>(ViewIds.confirm_tv).setOnClickListener {
            saveAllocation(object : CommonCallback {
                override fun onNext() {
                    setResult(RESULT_OK)
                    finish()
                }
            })
        }
        // debug
        findViewById<TextView>(ViewIds.title_tv).setOnClickListener {
            // Only in debug builds, this posts a simulated scale reading of the current quantity
            // plus 1.11, e.g. 2.00 becomes 3.11, with no tare and status 0.
            if (BuildConfig.DEBUG) {
                val weight =
                    NumUtil.str2Decimal(findViewById<TextView>(ViewIds.allocation_main_qty_tv).text.toString())
                        .add(BigDecimal.valueOf(1.11))
                postScaleEvent(weight, null, 0)
            }
        }
    }
}
