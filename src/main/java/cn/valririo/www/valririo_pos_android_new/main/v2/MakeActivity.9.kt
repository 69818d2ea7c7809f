package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ErpProcessStandardOperatingProcedureDTO
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.v1.ProductBatch
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredResponseDTO
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.vo.SdkCashier
import app.dialog.JobNumberVerifyDialog
import app.kds.BaseDialog
import app.kds.ScaleHelper
import session.CashierAreaStore
import session.UserSession

class MakeActivity : BaseActivity() {
    var selectedMaterial: ProcessOrderMaterialDTO? = null

    var selectedProduct: ProcessOrderProductDTO? = null
    var productBatch: ProductBatch? = null
    var currentTab: Int = 1
    var handoverState: Int = 0
    var initialized: Boolean = false

    fun showProductionLogDialog(productionLog: ProcessOrderItemProductionResponseDTO) {
        // A log already at state 1, or a finished worksheet, opens no dialog.
        if (productionLog.productionState == 1) return
        if (workSheet.workState == WorkState.FinishWork) return

        // create may return null, and then the safe calls below skip every step and nothing is
        // shown.
        val jobNumberVerifyDialog = JobNumberVerifyDialog.create(baseActivity)
        jobNumberVerifyDialog?.setType(1)
        jobNumberVerifyDialog?.setProductionUid(productionLog.itemProductionUid)
        jobNumberVerifyDialog?.setOrderId(workSheet.id)

        jobNumberVerifyDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent) {
                // The state changes only after verification succeeds; cancelling leaves it as it
                // was. The whole list is redrawn, not just this row.
                productionLog.productionState = 1
                makeLogProductionAdapter.notifyDataSetChanged()
            }

            override fun onCancel() {
            }
        })
        jobNumberVerifyDialog?.show()
    }

    private fun needTransferCheck(): Boolean {
        // && binds tighter than ||, so forceCompleteCheck alone makes this true whatever the work
        // state or cashier area.
        return workSheet.workState == WorkState.ProcessingWork && CashierAreaStore.isReady() || forceCompleteCheck
    }

    private fun isSpecialOrderMode(): Boolean {
        return currentTab == 2 && workSheet.orderType == 2 && UserSession.mode == 1
    }

    private fun callWithCashier(
        isAutoComplete: Boolean,
        cashier: SdkCashier,
        cashierList: List<SdkCashier>
    ) {
        presentPreparations(
            ProductionConfirmer(
                this,
                isAutoComplete,
                cashier,
                cashierList
            )
        )
    }

    fun isFeatureEnabled(): Boolean = true

    fun hasBatchesFromSelected(): Boolean {
        // A null selectedMaterial gives false, since null == 1 is false.
        return selectedMaterial?.enableBatch == 1 && CollectionUtil.isNotEmpty(selectedMaterial?.productBatchList)
    }

    fun hasImageUrlCallback(): Boolean {
        // && binds tighter than ||, so needFlowInExt() alone makes this true even before the sheet
        // is finished.
        return workSheet.isLastProcess && workSheet.workState == WorkState.FinishWork
            && (selectedProduct?.isVirtual != 1) && !workSheet.multipleTransfer
            || workSheet.needFlowInExt()
    }

    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String)
    }

    var index: Int = -1
    var materialAdapter: CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>? = null
    var productAdapter: CommonRecyclerViewAdapter<ProcessOrderProductDTO>? = null
    /**
     * Must be assigned before any method here reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workSheet: WorkSheet
    lateinit var makeLogMaterialAdapter: CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>
    lateinit var makeLogProductionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>
    private var dirty: Boolean = false
    private lateinit var dialogHelper: ScaleHelper
    private var imageCallback: ImageUrlCallback? = null
    private var forceCompleteCheck: Boolean = false
    var enterWarehouseList: ArrayList<ProductionEnterWarehouseDTO> = arrayListOf()
    var standardProcedure: ErpProcessStandardOperatingProcedureDTO? = null

    var transferOrderList: ArrayList<TransferRequiredResponseDTO> = arrayListOf()
}
