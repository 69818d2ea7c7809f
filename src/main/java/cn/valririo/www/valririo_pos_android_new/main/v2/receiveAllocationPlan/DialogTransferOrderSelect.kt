/*
 * Shows a dialog listing stock-flow records, lets the user pick one, then passes that record's id
 * and the stored product to ErpProductionApi.checkAllocationByStockFlow and closes. The caller
 * fills stockFlowList and calls setRelocation before showing it. Row clicks set selectedStockFlow,
 * and row binding reads it to mark the chosen row. A list holding exactly one record is chosen and
 * committed without user input.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.kds.BaseDialog

import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

import app.production.ErpProductionApi

import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.StockFlowInfo
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

/**
 * 调拨单选择弹窗
 */
class DialogTransferOrderSelect : BaseDialog {

    companion object {
        /**
         * 创建对话框（工厂方法）
         */
        fun create(context: Context?): DialogTransferOrderSelect? {
            // A null context yields null instead of a dialog, so callers must handle a null
            // result.
            if (context == null) return null
            return DialogTransferOrderSelect(context)
        }
    }

    // 货流列表
    var stockFlowList: ArrayList<StockFlowInfo> = arrayListOf()
    // 选中的货流
    var selectedStockFlow: StockFlowInfo? = null
    // 适配器
    private lateinit var adapter: CommonRecyclerViewAdapter<StockFlowInfo>
    // 物料产品信息
    private var product: Product? = null


    constructor(context: Context?) : super(context, R.style.customerDialog)

    /**
     * The stored product is read only in commit, which passes it unchanged to the allocation
     * check; if never set, null is passed.
     */
    fun setRelocation(product: Product?){
        this.product = product
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // 取消按钮
        findViewById<Button>(ViewIds.cancel_btn).setOnClickListener {
            dismiss()
        }

        // 确认按钮
        findViewById<Button>(ViewIds.commit_btn).setOnClickListener {
            commit()
        }
    }

    /**
     * 设置列表
     */
    private fun setupRecyclerView() {
        // The adapter is built over stockFlowList as it stands when onCreate runs, so the list
        // should be filled before the dialog is shown.
        adapter = object : CommonRecyclerViewAdapter<StockFlowInfo>(
            context,
            stockFlowList,
            R.layout.adapter_transfer_order_select
        ) {
            override fun convert(holder: ViewHolder, order: StockFlowInfo, position: Int) {
                holder.setText(R.id.bill_no_tv, order.orderNumber)
                holder.setText(R.id.product_name_tv, order.productName)
                holder.setText(R.id.product_barcode_tv,  order.barcode)
                holder.setText(R.id.plan_qty_tv, "${DecimalUtil.formatDecimal(order.unitQuantity)}${order.productUnitName}")
                holder.setText(R.id.already_qty_tv, "${DecimalUtil.formatDecimal(order.allocationAmount)}${order.productUnitName}")
                holder.setText(R.id.date_tv, order.createdDateTime)

                // Only the row equal to the current selection is activated, and every other row is
                // cleared when it is bound again.
                holder.convertView.isActivated = (selectedStockFlow == order)
            }
        }.also {
            it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                    // A position outside the list clears the selection instead of throwing, and
                    // the full refresh rebinds every row so the old choice loses its mark.
                    selectedStockFlow = stockFlowList.getOrNull(position)
                    adapter.notifyDataSetChanged()
                }
            })
        }

        findViewById<RecyclerView>(ViewIds.order_rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@DialogTransferOrderSelect.adapter
        }
        // 只有一个货流单时自动选中并提交
        findViewById<RecyclerView>(ViewIds.order_rv).post {
            if (stockFlowList.size == 1){
                selectedStockFlow=stockFlowList[0]
                adapter.notifyDataSetChanged()
                commit()
            }
        }
    }

    /**
     * 确定
     */
    private fun commit() {
        // 检查是否选中调拨单
        if (selectedStockFlow == null) {
            toast("请选择货流单")
            return
        }

        // The dialog's context must be a BaseActivity, because it is cast directly for this call.
        ErpProductionApi.checkAllocationByStockFlow(
            context as BaseActivity,
            selectedStockFlow?.stockFlowId!!,
            product,
        )
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the listeners and the list are bound, because both look up
        // views by id inside it.
        setContentView(R.layout.dialog_transfer_order_select)
        applyDialogLayout(this)
        bindClickListeners()
        setupRecyclerView()
    }
}
