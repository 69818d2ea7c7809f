package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredItemResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredResponseDTO
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as AppViewIds

open class MakeActivity : BaseActivity() {
    /**
     * Tab 1 is the material list; 2 and 5 are product lists.
     */
    private var currentTab = 1

    private var enterWarehouseList = ArrayList<ProductionEnterWarehouseDTO>()

    private var transferRequiredList = ArrayList<TransferRequiredResponseDTO>()

    /**
     * 0 and 1 show the tab lists; 2 shows the handover product list.
     */
    private var handoverState = 0

    var materialAdapter: CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>? = null

    var productAdapter: CommonRecyclerViewAdapter<ProcessOrderProductDTO>? = null

    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null

    /**
     * Must be assigned before setupProcessList or showPreFlowDialog runs, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var workSheet: WorkSheet

    var selectedProduct: ProcessOrderProductDTO? = null

    /**
     * Rebuilds the process list for the current state. With handoverState 0 or 1 the tab picks the
     * list: tab 1 shows materials, tabs 2 and 5 show products, and any other tab leaves the
     * existing adapter in place. With handoverState 2 the list shows the handover products. After
     * layout, the first row is clicked so a selection always follows.
     */
    private fun setupProcessList() {
        when (handoverState) {
            0, 1 -> {
                when (currentTab) {
                    1 -> {
                        materialAdapter =
                            object : CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>(
                                context, workSheet.materialList,
                                R.layout.adapter_material_v2_2
                            ) {

                                override fun convert(
                                    holder: ViewHolder, material: ProcessOrderMaterialDTO,
                                    position: Int
                                ) {
                                    // Rows are recycled, so every convert first restores the
                                    // default progress layout; the subPage 1 branch below then
                                    // overrides it. Keep this order.
                                    holder.setVisible(R.id.log_qty_tv, View.GONE)
                                    holder.setVisible(R.id.progress_ll, View.VISIBLE)
                                    holder.setText(R.id.position_tv, "${position + 1}.")
                                    holder.setText(
                                        R.id.name_tv,
                                        material.productName
                                    )
                                    holder.setText(R.id.progress_tv, material.progressStr)
                                    holder.setProgress(R.id.progress_pb, material.progress.toInt())

                                    // Selection is matched by productUid rather than by object
                                    // identity, so the highlight still holds after the list
                                    // objects are replaced.
                                    holder.itemView.isActivated =
                                        material.productUid == selectedMaterial?.productUid

                                    // 处理物料（ 1被替换中，2替换后）
                                    holder.setVisible(R.id.be_replaced_status_tv, View.GONE)
                                    // Both badges are hidden before one is shown, so a recycled
                                    // row never keeps the badge of another material. Any state
                                    // other than 1 or 2 shows neither.
                                    holder.setVisible(R.id.after_replacement_status_tv, View.GONE)
                                    if (material.state == 1) {
                                        holder.setVisible(R.id.be_replaced_status_tv, View.VISIBLE)
                                    }
                                    if (material.state == 2) {
                                        holder.setVisible(R.id.after_replacement_status_tv, View.VISIBLE)
                                    }

                                    // On subPage 1 the progress bar is swapped for the discarded
                                    // quantity with its unit appended.
                                    if (subPage == 1) {
                                        holder.setVisible(R.id.log_qty_tv, View.VISIBLE)
                                        holder.setVisible(R.id.progress_ll, View.GONE)
                                        holder.setText(
                                            R.id.log_qty_tv,
                                            "${discardQuantityLabel()}：${DecimalUtil.format(material.discardInventoryQuantity)}${material.productUnitName}"
                                        )
                                    }
                                }
                            }
                        getCachedView(AppViewIds.process_rv).run {
                            (this as RecyclerView).layoutManager =
                                LinearLayoutManager(this@MakeActivity, RecyclerView.VERTICAL, false)
                        }
                        (getCachedView(AppViewIds.process_rv) as RecyclerView).adapter =
                            materialAdapter
                        materialAdapter?.setOnItemClickListener(
                            object : MultiItemTypeAdapter.OnItemClickListener {

                                override fun onItemClick(
                                    view: View, holder: ViewHolder, position: Int
                                ) {
                                    // The adapter was built on this same list, so the adapter
                                    // position indexes it directly.
                                    selectedMaterial = workSheet.materialList[position]
                                    materialAdapter?.notifyDataSetChanged()
                                    if (isProcessing()) {
                                        refreshProcessingInfo()
                                    }
                                    refreshWorkSheetViews()
                                }
                            })
                    }
                    2, 5 -> {
                        productAdapter =
                            object : CommonRecyclerViewAdapter<ProcessOrderProductDTO>(
                                context, workSheet.productList,
                                R.layout.adapter_material_v2_2
                            ) {

                                override fun convert(
                                    holder: ViewHolder, product: ProcessOrderProductDTO,
                                    position: Int
                                ) {
                                    holder.setVisible(R.id.log_qty_tv, View.GONE)
                                    holder.setVisible(R.id.progress_ll, View.VISIBLE)
                                    holder.setText(R.id.position_tv, "${position + 1}.")
                                    holder.setText(
                                        R.id.name_tv,
                                        product.productName
                                    )
                                    holder.setText(R.id.progress_tv, product.progressStr)
                                    holder.setProgress(R.id.progress_pb, product.progress.toInt())

                                    holder.itemView.isActivated =
                                        product.productUid == selectedProduct?.productUid

                                    if (subPage == 1) {
                                        holder.setVisible(R.id.log_qty_tv, View.VISIBLE)
                                        holder.setVisible(R.id.progress_ll, View.GONE)
                                        holder.setText(
                                            R.id.log_qty_tv,
                                            "${discardQuantityLabel()}：${DecimalUtil.format(product.discardInventoryQuantity)}${product.productUnitName}"
                                        )
                                    }
                                }
                            }
                        getCachedView(AppViewIds.process_rv).run {
                            (this as RecyclerView).layoutManager =
                                LinearLayoutManager(this@MakeActivity, RecyclerView.VERTICAL, false)
                        }
                        (getCachedView(AppViewIds.process_rv) as RecyclerView).adapter =
                            productAdapter
                        productAdapter?.setOnItemClickListener(
                            object : MultiItemTypeAdapter.OnItemClickListener {

                                override fun onItemClick(
                                    view: View, holder: ViewHolder, position: Int
                                ) {
                                    selectedProduct = workSheet.productList[position]
                                    productAdapter?.notifyDataSetChanged()
                                    if (isProcessing()) {
                                        refreshProcessingInfo()
                                    }
                                    refreshWorkSheetViews()
                                    // In work mode 5, choosing a product also asks for the initial
                                    // weight, after the views have been refreshed.
                                    if (workMode == 5) {
                                        showCheckInitWeightDialog()
                                    }
                                }
                            })
                    }

                }
            }
            2 -> {
                val workSheetDTO = workSheet.processHandover
                productAdapter = object : CommonRecyclerViewAdapter<ProcessOrderProductDTO>(
                    context, workSheetDTO?.processOrderProductDTOList,
                    R.layout.adapter_material_v2_2
                ) {
                    override fun convert(holder: ViewHolder, product: ProcessOrderProductDTO, position: Int) {
                        holder.setVisible(R.id.log_qty_tv, View.VISIBLE)
                        holder.setVisible(R.id.progress_ll, View.GONE)
                        holder.setText(R.id.position_tv, "${position + 1}.")
                        holder.setText(R.id.name_tv, product.productName)
                        holder.setText(
                            R.id.log_qty_tv,
                            "${getString(R.string.handover_str)}：${DecimalUtil.format(product.handoverQuantity)}${product.productUnitName}"
                        )
                        holder.itemView.isActivated =
                            product.productUid == selectedProduct?.productUid
                    }
                }
                getCachedView(AppViewIds.process_rv).run {
                    (this as RecyclerView).layoutManager =
                        LinearLayoutManager(this@MakeActivity, RecyclerView.VERTICAL, false)
                }
                (getCachedView(AppViewIds.process_rv) as RecyclerView).adapter =
                    productAdapter
                productAdapter?.setOnItemClickListener(
                    object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                            // The handover list is read again at click time instead of using the
                            // one captured above. If the list is null or the position is out of
                            // range, getOrNull clears the selection.
                            val workSheetDTO = workSheet.processHandover
                            selectedProduct = workSheetDTO?.processOrderProductDTOList?.getOrNull(position)
                            productAdapter?.notifyDataSetChanged()
                            if (isProcessing()) {
                                refreshProcessingInfo()
                            }
                        }
                    })
                // With no handover products there is no first row to auto-click, so the quantity
                // is hidden and the name is cleared here instead.
                if (workSheet.processHandover?.processOrderProductDTOList.isNullOrEmpty()) {
                    getCachedView(AppViewIds.handover_qty_tv).setVisibility(View.GONE)
                    (getCachedView(AppViewIds.main_name_tv2) as TextView).setText("")
                }
            }
        }

        // Select the first row once the list has been laid out
        (getCachedView(AppViewIds.process_rv) as RecyclerView).post {
            (getCachedView(AppViewIds.process_rv) as RecyclerView)
                .findViewHolderForAdapterPosition(0)?.itemView?.performClick()
        }
    }

    /**
     * When needSelectItem is true, at least one production entry must be chosen. canProceed is
     * checked both before the dialog opens and again when it returns a result.
     */
    private fun showPreFlowDialog(needSelectItem: Boolean) {
        if (needSelectItem && enterWarehouseList.isEmpty()) {
            toast("请选择投产明细")
            return
        }
        if (!canProceed()) {
            return
        }
        // If create returns null, every later step is skipped and no dialog is shown.
        DialogPreFlowIn.create(context)?.apply {
            // The work sheet and entries are set before show(), so the dialog has its data when it
            // first renders.
            workSheet = this@MakeActivity.workSheet
        }?.apply {
            setProductionEnterWarehouses(enterWarehouseList)
        }?.apply {
            show()
        }?.apply {
            setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    // The result reuses the make-log button's click handler rather than repeating
                    // its logic.
                    if (canProceed()) {
                        (getCachedView(AppViewIds.go_make_log_tv) as TextView).performClick()
                    }
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * Fills the transfer panel for the selected product. If the list is empty or has no entry for
     * that product, nothing is updated and the panel keeps whatever it showed before.
     */
    private fun refreshTransferInfo() {
        if (transferRequiredList.isNotEmpty()) {
            val transfer =
                transferRequiredList.find { it.productUid == selectedProduct?.productUid }

            // Inside run, actualProductionQuantity, remainingQuantity and the item list belong to
            // the matched transfer entry. Both quantities are formatted with DecimalUtil and
            // followed by the selected product's unit, with no space in between.
            transfer?.run {
                (getCachedView(AppViewIds.main_name_tv3) as TextView).setText(selectedProduct?.productName)
                (getCachedView(AppViewIds.transfer_qty_msg_tv) as TextView).setText(
                    getString(
                        R.string.transfer_qty_msg,
                        "${DecimalUtil.format(actualProductionQuantity)}${selectedProduct?.productUnitName}",
                        "${DecimalUtil.format(remainingQuantity)}${selectedProduct?.productUnitName}"
                    )
                )

                (getCachedView(AppViewIds.transfer_log_rv) as RecyclerView).adapter =
                    object : CommonRecyclerViewAdapter<TransferRequiredItemResponseDTO>(
                        context,
                        transferRequiredItemResponseDTOList,
                        R.layout.adapter_transfer_item
                    ) {
                        override fun convert(
                            holder: ViewHolder,
                            item: TransferRequiredItemResponseDTO,
                            position: Int
                        ) {
                            // Row numbers are 1-based: position 0 is shown as 1.
                            holder.setText(R.id.no_tv, "${position + 1}")
                            holder.setText(
                                R.id.store_name_tv,
                                item.storeName
                            )
                            // Store stock and delete are hidden because these transfer rows are
                            // display only.
                            holder.setVisible(R.id.store_stock_tv, View.GONE)
                            holder.setText(R.id.unit_tv, item.unitName)
                            holder.setText(R.id.qty_tv, DecimalUtil.format(item.requiredQuantity))
                            holder.setText(R.id.transfer_qty_tv, DecimalUtil.format(item.transferQuantity))
                            holder.setText(
                                R.id.date_time_tv,
                                item.transferDate
                            )
                            holder.setVisible(R.id.del_tv, View.GONE)
                        }
                    }
                (getCachedView(AppViewIds.transfer_log_rv) as RecyclerView).also {
                    it.layoutManager =
                        LinearLayoutManager(this@MakeActivity, RecyclerView.VERTICAL, false)
                }
            }
        }
    }

    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String?)
    }

}
