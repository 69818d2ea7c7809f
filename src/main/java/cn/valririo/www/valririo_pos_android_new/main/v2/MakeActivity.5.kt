package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO
import cn.valririo.www.mo.process.ProcessHandoverVo
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.TransferRequiredResponseDTO
import cn.valririo.www.mo.process.v1.ProductBatch
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import session.CashierAreaStore
import session.UserSession
import org.json.JSONObject

class MakeActivity : BaseActivity() {
    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String?)
    }

    lateinit var workSheet: WorkSheet
    var selectedMaterial: ProcessOrderMaterialDTO? = null

    private var selectedProduct: ProcessOrderProductDTO? = null
    var productBatch: ProductBatch? = null

    private var handoverState = 0

    lateinit var makeLogProductionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>//投产明细列表 多选
    private var dirty = false
    var currentTab = 1

    private var enterWarehouseList = ArrayList<ProductionEnterWarehouseDTO>()

    /**
     * Toggles select-all for warehouse entry. When checked it clears the selection; otherwise it
     * rebuilds the selection from every row whose enterWarehouseUserName is empty, so rows already
     * entered are never selected.
     */
    private fun updateCheckAllState() {
        val checkAll = findViewById<ImageView>(ViewIds.t_check_iv)
        val isChecked = checkAll.isActivated
        if (isChecked) {
            enterWarehouseList.clear()
        } else {
            makeLogProductionAdapter.datas?.let {
                if (it.isNotEmpty()) {
                    enterWarehouseList.clear()
                    it.forEachIndexed { _, curStr ->
                        val processOrderBak =
                            ProductionEnterWarehouseDTO(curStr)
                        if (TextUtils.isEmpty(processOrderBak.enterWarehouseUserName)) {
                            enterWarehouseList.add(processOrderBak)
                        }
                    }
                }
            }
        }
        makeLogProductionAdapter.notifyDataSetChanged()

        val selectCheckAll = findViewById<ImageView>(ViewIds.t_check_iv)
        val selectCount = enterWarehouseList.size
        val sizeCount = makeLogProductionAdapter.datas?.let {
            it.count { t -> TextUtils.isEmpty(t.enterWarehouseUserName) }
        } ?: false
        // The icon is active only when every row still awaiting entry is selected. For example, 5
        // rows with 2 already entered gives 3 pending; selecting those 3 activates it. With no
        // adapter data the count falls back to false, which never equals an Int, so the icon ends
        // inactive.
        selectCheckAll.isActivated = (selectCount == sizeCount)

    }

    private fun updateBatchInfo() {
        val batchView = findViewById<TextView>(ViewIds.select_batch_tv)
        batchView.text = productBatch?.batchNo

        val batchStockView = findViewById<TextView>(ViewIds.select_batch_stock_tv)
        batchStockView.text = StringBuilder().append(
            getString(
                R.string.batch_stock,
                DecimalUtil.format(productBatch?.currentStock)
            )
        )
            .append(selectedMaterial?.productUnitName).toString()

        val expiryView = findViewById<TextView>(ViewIds.select_batch_expiry_date_tv)
        expiryView.text = getString(
            R.string.batch_expiry_date,
            productBatch?.expiryDateShowStr
        )
    }

    /**
     * makeLogType 0 loads feeding and production items, 1 loads material and production discards,
     * and 2 loads the handover detail. The value is kept in handoverState. The selection is
     * cleared because the rows it was built from are about to be replaced.
     */
    private fun loadMakeLog(makeLogType: Int) {
        dirty = true
        handoverState = makeLogType
        enterWarehouseList.clear()

        // Renders the current tab before the requests return, so the earlier lists stay visible
        // until new data arrives.
        showTab(currentTab)

        val data = JSONObject()
        data.put("erpProductionProcessOrderUid", workSheet.uid)
        data.put("erpProcessUid", workSheet.erpProcessUid)

        when (makeLogType) {
            0 -> {
                HttpRequest.getInstance().requestJSONObject(
                    baseActivity,
                    "/cloud-erp/erpProcessFlow/getProcessOrderMaterialList",
                    data,
                    object : HttpCallBack<List<MaterialsFeedingResponseDTO>>() {
                        override fun onSuccess(result: List<MaterialsFeedingResponseDTO>) {
                            workSheet.materialFeedingLogList = result
                            // The second request runs only after the first succeeds. If either
                            // fails, the work sheet keeps its earlier list for that step. The same
                            // data object serves both requests.
                            HttpRequest.getInstance().requestJSONObject(
                                baseActivity,
                                "/cloud-erp/erpProcessFlow/getProcessOrderItemList", data,
                                object : HttpCallBack<List<ProcessOrderItemProductionResponseDTO>>() {
                                    override fun onSuccess(result: List<ProcessOrderItemProductionResponseDTO>) {
                                        workSheet.setProductionLogList(result)
                                        showTab(currentTab)

                                        // isAutoComplete is set when the production confirm dialog
                                        // is accepted. Warehouse entry starts only if some
                                        // production row has no entering user and
                                        // needsTransferFlow() agrees.
                                        if (isAutoComplete) {
                                            val productionLogList =
                                                workSheet.productionLogList
                                            val enterInfo =
                                                productionLogList.find { it ->
                                                    TextUtils.isEmpty(it.enterWarehouseUserName)
                                                }
                                            if (enterInfo != null && needsTransferFlow()) {
                                                enterWarehouse(false)
                                            }
                                            // Reset in every case, so the automatic entry runs at
                                            // most once per confirmation.
                                            isAutoComplete = false
                                        }
                                    }

                                    override fun onFail(errorMsg: String?) {
                                    }
                                },
                                "投产明细..."
                            )
                        }

                        override fun onFail(errorMsg: String?) {
                        }
                    },
                    "投产明细..."
                )
            }
            1 -> {
                HttpRequest.getInstance().requestJSONObject(
                    baseActivity,
                    "/cloud-erp/erpProcessFlow/getMaterialDiscardInventory",
                    data,
                    object : HttpCallBack<List<DiscardInventoryResponseDTO>>() {
                        override fun onSuccess(result: List<DiscardInventoryResponseDTO>) {
                            workSheet.materialDiscardLogList = result
                            HttpRequest.getInstance().requestJSONObject(
                                baseActivity,
                                "/cloud-erp/erpProcessFlow/getProductionDiscardInventory",
                                data,
                                object : HttpCallBack<List<DiscardInventoryResponseDTO>>() {
                                    override fun onSuccess(result: List<DiscardInventoryResponseDTO>) {
                                        workSheet.productionDiscardLogList = result
                                        showTab(currentTab)
                                    }

                                    override fun onFail(errorMsg: String?) {
                                    }
                                },
                                if (currentTab == 2 && !isSpecialOrderMode()) "不良品明细..." else "报损明细..."
                            )
                        }

                        override fun onFail(errorMsg: String?) {
                        }
                    },
                    if (currentTab == 2 && !isSpecialOrderMode()) "不良品明细..." else "报损明细..."
                )
            }
            2 -> {
                HttpRequest.getInstance().requestJSONObject(
                    baseActivity,
                    "/cloud-erp/erpProcessFlow/getProcessOrderHandoverDetail",
                    data,
                    object : HttpCallBack<ProcessHandoverVo>() {
                        override fun onSuccess(result: ProcessHandoverVo?) {
                            workSheet.setProcessHandover(result)
                            showTab(currentTab)
                        }

                        override fun onFail(errorMsg: String?) {
                        }
                    },
                    "交接明细..."
                )
            }
        }
    }

    private fun showManualPortionFeedDialog() {
        val dialog = DialogManualPortionFeed.create(baseActivity)
        dialog?.setWorkSheet(workSheet)
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val skus = data?.getSerializableExtra("materialList")
                val materialList = skus as ArrayList<ProcessOrderMaterialDTO>
                val workSheetMaterialSize = workSheet.getMaterialList().size
                // Portions are copied only when the dialog returns as many materials as the work
                // sheet holds. Each one is matched by productUid, and a material with no match
                // gets null portions.
                if (workSheetMaterialSize == materialList.size) {
                    workSheet.getMaterialList().forEachIndexed { index, item ->
                        val processOrderMaterial = materialList.find {
                            it.productUid == workSheet.getMaterialList()[index].productUid
                        }
                        item.productionPortionList =
                            processOrderMaterial?.productionPortionList
                    }

                    showTab(currentTab)
                }
            }

            override fun onCancel() {
            }
        })
        dialog?.show()
    }

    private fun showProduceConfirmTip(autoComplete: Boolean) {
        // Without a selected product there is nothing to confirm, so no dialog opens.
        selectedProduct?.let {
        } ?: return

        val dialog = DialogOperateTip.create(baseActivity)
        dialog.show()
        dialog.setListener(ProduceStaffResultListener(this, autoComplete))
        // The tip quotes the label of whichever button asked for confirmation.
        val button = if (autoComplete)
            findViewById<Button>(ViewIds.production_and_complete_btn)
        else
            findViewById<Button>(ViewIds.production_btn)
        dialog.setInfo(getString(R.string.action_affirm, button.text))
    }

    // Handles the result of the production confirm tip
    internal class ProduceStaffResultListener(
        private val mainActivity: MakeActivity,
        private val autoComplete: Boolean
    ) : BaseDialog.DialogListener {
        /**
         * Accepting only marks the data dirty and records the auto-complete choice. Warehouse
         * entry itself waits for the next type-0 load.
         */
        override fun onResult(data: Intent?) {
            mainActivity.dirty = true
            mainActivity.isAutoComplete = autoComplete
        }

        override fun onCancel() {
        }
    }

    private fun showCashierSelector(cashierSelectCallBack: DialogCommonListSelector.CashierSelectListener) {
        val dialog = DialogCommonListSelector.create(baseActivity)
        dialog?.requestCashiers(cashierSelectCallBack)
    }

    private fun showReplaceProductDialog() {
        if (CollectionUtil.isNotEmpty(selectedMaterial?.replaceableMaterialsList)) {
            val dialog = DialogReplaceProduct.create(baseActivity)
            dialog?.setProcessOrder(selectedMaterial)
            dialog?.setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    val replaceMaterial =
                        data?.getSerializableExtra("replaceMaterial")
                    replaceMaterial?.let {
                        val workSheetMaterialList = workSheet.materialList
                        // The original material stays in the list, marked state 1, and the
                        // replacement is appended with state 2. The lookup uses equality with
                        // selectedMaterial.
                        val originMaterial = workSheetMaterialList.find { it == selectedMaterial }
                        originMaterial?.state = 1

                        val material =
                            replaceMaterial as ProcessOrderMaterialDTO
                        material.state = 2
                        workSheet.materialList.add(material)

                        materialAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onCancel() {
                }
            })
            dialog?.show()
        } else {
            showToast("没有可替换的物料")
        }
    }

    private fun showCashierMulSelector(cashierSelectMulCallBack: DialogCommonListMulSelector.MulSelectCallBack) {
        val dialog = DialogCommonListMulSelector.create(baseActivity)
        dialog?.selectCashiers(cashierSelectMulCallBack)
    }

    private fun showTransferDialog() {
        val dialog = DialogTransfer.create(baseActivity)
        dialog?.setOrderProduct(selectedProduct)
        dialog?.setWorkSheet(workSheet)
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val skus = data?.getSerializableExtra("result")
                // A result that is not a list is ignored. Otherwise it replaces the whole transfer
                // list rather than adding to it.
                val transferRequiredList = skus as? ArrayList<TransferRequiredResponseDTO>
                transferRequiredList?.let {
                    this@MakeActivity.transferRequiredList.clear()
                    this@MakeActivity.transferRequiredList.addAll(transferRequiredList)
                    updateTransferRequiredView()
                }
            }

            override fun onCancel() {

            }
        })
        dialog?.show()
    }

    private fun showBatchSelectDialog() {
        // A material with no batches, or a null batch list, opens no dialog.
        val batchList = selectedMaterial?.productBatchList ?: return
        if (batchList.isEmpty()) {
            return
        }

        val dialog = DialogBatchSelect.create(baseActivity)
        dialog?.setOrderMaterial(selectedMaterial)
        dialog?.setSelectedBatch(productBatch) // 传入选中的批次
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val extra = data?.getSerializableExtra("selectProductBatch")
                // A missing or wrongly typed extra leaves no batch selected.
                productBatch = extra as? ProductBatch

                updateBatchInfo()
            }

            override fun onCancel() {
            }
        })
        dialog?.show()
    }

    private fun refreshSelectedBatch() {
        // 更新批次信息，如果有批次则选择第一个，没有则清空
        productBatch = null
        if (hasProductBatches()) {
            productBatch = selectedMaterial?.productBatchList?.getOrNull(0)
            updateBatchInfo()
        }
    }

    /**
     * Production buttons show only on tab 2. They stay hidden for order types 0 and 2 while the
     * cashier area is enabled and no user is signed in.
     */
    private fun updateButtonVisibility() {
        var v = currentTab == 2
        if (workSheet.orderType.let { it == 0 || it == 2 } && CashierAreaStore.isEnabled()
            && UserSession.user == null
        ) {
            v = false
        }

        val productionBtn = findViewById<Button>(ViewIds.production_btn)
        productionBtn.visibility = if (v) View.VISIBLE else View.GONE

        val productionCompleteBtn = findViewById<Button>(ViewIds.production_and_complete_btn)
        // The complete button also needs isProduction == 0, so it is hidden when no product is
        // selected.
        productionCompleteBtn.visibility =
            if (v) if (selectedProduct?.isProduction == 0) View.VISIBLE else View.GONE else View.GONE


    }
}
