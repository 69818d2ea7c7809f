/*
 * Shows the consumed materials of a rough BOM as a numbered read-only table. bom must be assigned
 * before the dialog is first shown, because onCreate builds the list from it. A null bom, a null
 * list or an empty list leaves the RecyclerView without an adapter. Each row shows the per-unit
 * quantity, the BOM multiplier mulQty and their product as the planned quantity. Both buttons only
 * dismiss the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.kds.BaseDialog
import cn.valririo.www.mo.process.RoughBomConsumeMaterialDTO
import cn.valririo.www.mo.process.RoughBomDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

/**
 * 消耗物料列表对话框
 */
class DialogConsumeMaterial(context: Context?)
    : BaseDialog(context, R.style.customerDialog) {
    /**
     * Read only while onCreate runs, so assigning it after the dialog has been created does not
     * refresh the list.
     */
    var bom: RoughBomDTO? = null

    companion object {
        fun create(context: Context?): DialogConsumeMaterial? {
            return context?.let {
                DialogConsumeMaterial(it)
            }
        }
    }

    private fun initMaterialList() {
        bom?.run {
            consumeMaterialList?.run {
                if (isNotEmpty()) {
                    // The adapter is given the same consumeMaterialList that was just checked to
                    // be non-empty.
                    val adapter = object : CommonRecyclerViewAdapter<RoughBomConsumeMaterialDTO>(
                        context,
                        bom?.consumeMaterialList,
                        R.layout.adapter_add_rough_v2
                    ) {
                        override fun convert(
                            holder: ViewHolder,
                            item: RoughBomConsumeMaterialDTO,
                            position: Int
                        ) = holder.run {
                            // Rows are numbered from 1, so position 0 shows "1".
                            setText(R.id.no_tv, (position + 1).toString())
                            setText(R.id.product_name_tv, item.productName)
                            setText(R.id.barcode_tv, item.barcode)
                            setText(R.id.unit_tv, item.productUnitName)
                            setText(R.id.qty_tv, DecimalUtil.formatNumber(item.quantity))
                            setText(R.id.mul_tv, DecimalUtil.formatNumber(bom?.mulQty))
                            // The planned quantity is quantity times mulQty, e.g. 2.5 per unit
                            // with mulQty 4 gives 10, which DecimalUtil then formats.
                            setText(R.id.plan_qty_tv, DecimalUtil.formatNumber(item.quantity.multiply(bom?.mulQty)))
                            (getView(R.id.plan_qty_tv) as TextView).setBackgroundResource(R.color.transparent)
                        }
                    }
                    findViewById<RecyclerView>(R.id.consume_material_rv).layoutManager =
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.consume_material_rv).adapter = adapter
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_consume_material)
        applyDialogLayout(this)

        initMaterialList()
        //提交button
        findViewById<Button>(R.id.commit_btn).setOnClickListener {
            // Commit only closes the dialog; nothing is passed back, the same as the cancel button
            // below.
            dismiss()
        }
        //取消button
        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
    }
}
