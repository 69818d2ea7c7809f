/*
 * Shows a dialog listing the product batches of one order material, lets the user pick exactly
 * one, and passes the pick to forwardResult under the "selectProductBatch" extra. The caller must
 * set orderMaterial before the dialog is first shown, because onCreate builds the adapter from its
 * productBatchList at that moment. selectedBatch holds the current pick and drives both the row
 * highlight and the commit check.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.ProductBatch
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

class DialogBatchSelect(context: Context) : BaseDialog(context, R.style.customerDialog) {
    /**
     * Assigned in initAdapter during onCreate; the item click listener also uses it to redraw all
     * rows after the pick changes.
     */
    private lateinit var adapter: CommonRecyclerViewAdapter<ProductBatch>
    var orderMaterial: ProcessOrderMaterialDTO? = null
    var selectedBatch: ProductBatch? = null

    companion object {
        /**
         * A null context yields no dialog, so callers get a nullable result.
         */
        fun create(context: Context?): DialogBatchSelect? {
            if (context == null) {
                return null
            }
            return DialogBatchSelect(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_batch_select_v2)
        applyDialogLayout(this)

        initEvent()
        initAdapter()
    }

    private fun initEvent() {
        val cancelBtn = findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            dismiss()
        }
        val commitBtn = findViewById<Button>(R.id.commit_btn)
        commitBtn.setOnClickListener {
            doCommit()
        }
    }

    private fun doCommit() {
        // Read into a local so the null check and the value passed on cannot differ.
        val batch = selectedBatch
        if (batch == null) {
            toast(context.getString(R.string.please_select_batch))
            return
        }

        val intent = Intent()
        intent.putExtra("selectProductBatch", batch)
        forwardResult(intent)
        dismiss()
    }

    private fun initAdapter() {
        // The batch list is taken once here, so replacing orderMaterial after the dialog is
        // created does not change the rows shown.
        adapter = object : CommonRecyclerViewAdapter<ProductBatch>(context, orderMaterial?.productBatchList, R.layout.adapter_batch_select_v2) {
            override fun convert(holder: ViewHolder, productBatch: ProductBatch, position: Int) {
                holder.setText(R.id.batch_tv, productBatch.batchNo)
                holder.setText(R.id.stock_tv, DecimalUtil.formatNumber(productBatch.currentStock) + orderMaterial?.productUnitName)
                holder.setText(R.id.expiry_date_tv, productBatch.expiryDateShowStr)
                // Uses equality (==) with the stored pick, so only the matching row shows as
                // activated.
                holder.convertView.isActivated = selectedBatch == productBatch
            }

        }
        adapter.setOnItemClickListener(object: MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // getOrNull gives null for an out-of-range position, which clears the pick instead
                // of throwing; the full redraw then removes the old highlight.
                selectedBatch = orderMaterial?.productBatchList?.getOrNull(position)
                adapter.notifyDataSetChanged()
            }

        })
        val rv = findViewById<RecyclerView>(R.id.batch_rv)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter

    }

}
