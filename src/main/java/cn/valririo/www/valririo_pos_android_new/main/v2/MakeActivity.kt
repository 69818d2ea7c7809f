package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.camera.CameraController
import app.kds.BaseDialog
import app.kds.ScaleHelper
import log.Logger
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import session.UserSession
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.ErpProcessStandardOperatingProcedureDTO
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO
import cn.valririo.www.mo.process.ProcessOrderHandoverDetailResponseDTO
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.v1.ProductBatch
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ScaleEvent
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredResponseDTO
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkProduct
import com.serenegiant.usb.widget.UVCCameraTextureView
import java.math.BigDecimal
import org.json.JSONObject

class MakeActivity : BaseActivity() {
    private var materialAdapter: CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>? = null
    private var productAdapter: CommonRecyclerViewAdapter<ProcessOrderProductDTO>? = null
    lateinit var workSheet: WorkSheet
    private var selectedMaterial: ProcessOrderMaterialDTO? = null
    private var selectedProduct: ProcessOrderProductDTO? = null
    private var selectedBatch: ProductBatch? = null
    private var pageIndex: Int = 1
    private var productCount: Int = 0
    private var aiProducts: ArrayList<Product>? = null
    private var batchSeq: Int = 1
    lateinit var feedingAdapter: CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>
    lateinit var productionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>
    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null
    private var handoverAdapter: CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>? = null
    private var isLoaded: Boolean = false
    private var scaleHelper: ScaleHelper? = null
    private var imageCallback: ImageUrlCallback? = null
    private var isCameraOpened: Boolean = false
    private var selectedPosition: Int = -1
    private var enterWarehouseList: ArrayList<ProductionEnterWarehouseDTO> = ArrayList()
    private var autoComplete: Boolean = false
    private var standardProcedure: ErpProcessStandardOperatingProcedureDTO? = null
    val transferRequiredList: ArrayList<TransferRequiredResponseDTO> = ArrayList()
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The fast-click guard drops a repeated request, so a quick second tap does not reload the
     * list.
     */
    private fun loadTransferList() {
        if (ClickUtil.isFastClick()) {
            return
        }

        val jsonObject: JSONObject = JSONObject()
        // Only the first product of the work sheet is used. With an empty product list both ids
        // are null, and JSONObject.put with a null value leaves the key out of the request.
        val product = workSheet.productList.getOrNull(0)
        jsonObject.put("orderUid", product?.erpProductionProcessOrderUid)
        jsonObject.put("orderItemUid", product?.orderItemUid)
        val url = "/cloud-erp/erpProcessFlow/getTransferList"
        val request = HttpRequest.getInstance()
        request.requestJSONObject(
            baseActivity, url, jsonObject,
            object : HttpCallBack<ArrayList<TransferRequiredResponseDTO>>() {
                override fun onSuccess(dataList: ArrayList<TransferRequiredResponseDTO>?) {
                    // The list is cleared before copying, so a null result leaves it empty rather
                    // than stale.
                    transferRequiredList.clear()
                    dataList?.let {
                        transferRequiredList.addAll(it)
                    }
                    refreshViews()
                }

                // On failure the previous transfer list is kept unchanged.
                override fun onFail(s: String) {
                }
            }, "获取调拨记录..."
        )
    }

    private fun loadSop() {
        // The SOP is fetched only once. A failed or null result leaves it null, so the next call
        // asks again.
        if (standardProcedure != null) return
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("userId", workSheet.bomInfoUserId)
        jsonObject.put("bomInfoUid", workSheet.bomInfoUid)
        val url = "/cloud-erp/erpProductionManage/getSOP"
        val request = HttpRequest.getInstance()
        request.requestJSONObject(
            baseActivity, url, jsonObject,
            object : HttpCallBack<ErpProcessStandardOperatingProcedureDTO?>() {
                override fun onSuccess(dataList: ErpProcessStandardOperatingProcedureDTO?) {
                    standardProcedure = dataList
                    refreshViews()
                }

                override fun onFail(s: String) {
                }
            }, "获取SOP..."
        )
    }

    private fun refreshProducts() {
        aiProducts?.forEach {
            val sdkProduct: SdkProduct = it.sdkProduct
            log.Logger.i("dev:${sdkProduct.name},${sdkProduct.uid},${it.qty}")
            // Only entries for the selected product are applied. If several match, the last one's
            // quantity is what stays shown.
            if (selectedProduct?.productUid == sdkProduct.uid) {
                // A non-standard product opens the discard dialog instead of showing its quantity.
                if (it.isUnStandard) {
                    showDiscardDialog(null, null, it)
                } else {
                    (getCachedView(ViewIds.main_qty_tv) as TextView).setText(DecimalUtil.format(it.qty))
                }
            }
        }
        updateButtonVisibility()
    }

    private fun uploadImage(callBack: ImageUrlCallback) {
        // The callback is stored before any check. Every path below calls it exactly once, with
        // null on any failure.
        imageCallback = callBack
        if (!isProcessingAllowed()) {
            callBack.onImageUrl(null)
            return
        }
        try {
            // A bitmap already held in the session takes priority over a fresh capture from the
            // camera.
            var bitmap = UserSession.capturedBitmap ?: CameraController.instance.captureBitmap()
            if (bitmap == null) {
                callBack.onImageUrl(null)
                return
            }
            showLoading("图片上传...")
            val jsonObject = JSONObject()
            jsonObject.put("ossType", 1)
            // 2 * 1024 * 1024 = 2097152 bytes.
            jsonObject.put("maxLength", 2 * 1024 * 1024)
            jsonObject.put("fileName", "tempImage.png")
            jsonObject.put("folder", "process_app")
            var request = HttpRequest.getInstance()
            request.requestJSONObject(
                baseActivity,
                "/cloud-erp/oss/getToken",
                jsonObject,
                object : HttpCallBack<String>() {
                    override fun onSuccess(dataList: String?) {
                        loadingEnd()
                        // The callback receives the token response string as returned. A null body
                        // is passed through as null.
                        callBack.onImageUrl(dataList)
                    }

                    override fun onFail(s: String) {
                        loadingEnd()
                        callBack.onImageUrl(null)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.onImageUrl(null)
        }
    }

    private fun postScaleEvent(weight: BigDecimal?, tare: BigDecimal?, status: Int) {
        val scaleEvent = ScaleEvent()
        scaleEvent.weight = weight
        scaleEvent.tare = tare
        scaleEvent.status = status
        BusProvider.getInstance().post(scaleEvent)
    }

    private fun stopCamera() {
        (getCachedView(ViewIds.root_ll) as LinearLayout).removeCallbacks(delayedCameraStart)
        CameraController.instance.release()
    }

    // Attaches the camera preview only when no captured image is held yet
    private val delayedCameraStart = object : Runnable {
        override fun run() {
            // The check runs again at execution time, because the state may have changed while the
            // start was waiting.
            if (isProcessingAllowed() && UserSession.capturedBitmap == null) {
                CameraController.instance
                    .attach(baseActivity, getCachedView(ViewIds.camera_view) as UVCCameraTextureView)
            }
        }
    }

    private fun safeOnBack() {
        // Back navigation is ignored while the automatic completion is still running.
        if (autoComplete) {
            Logger.getInstance().e("MakeActivity safeOnBack isActionCompleteSuccessGo2FlowIn un complete!")
            return
        }
        onBackPressed()
    }

    private fun showCompleteDialog() {
        val dialogOperateTip = DialogOperateTip.create(baseActivity)
        dialogOperateTip.show()
        dialogOperateTip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                // When the session flag is set, cashier selection is skipped and the work sheet is
                // finished without a cashier.
                if (UserSession.sessionFlag) {
                    finishWorkSheet(null)
                } else {
                    val recordProduceStaff = workSheet.recordProduceStaff
                    if (recordProduceStaff != null && recordProduceStaff.equals(1)) {
                        showCashierSelector(object : DialogCommonListSelector.CashierSelectCallback {
                            override fun onCashierSelected(cashier: SdkCashier?) {
                                finishWorkSheet(cashier)
                            }
                        })
                    } else {
                        finishWorkSheet(null)
                    }
                }
            }

            override fun onCancel() {

            }
        })
        //设置弹窗中的注意信息
        var info = getString(R.string.action_affirm, ((getCachedView(ViewIds.complete_btn) as Button).text))
        val unit = selectedProduct?.productUnitName
        // The selected product must be set here, or this throws. For example, complete 12 with
        // plan 10 shows the greater-than hint with "12" and "10", each followed by the unit name.
        if (selectedProduct!!.completeAmount > selectedProduct!!.planQuantity) {
            info = getString(
                R.string.work_sheet_complete_greater_than_hit,
                DecimalUtil.format(selectedProduct?.completeAmount) + unit,
                DecimalUtil.format(selectedProduct?.planQuantity) + unit
            )
        }
        if (selectedProduct!!.completeAmount < selectedProduct!!.planQuantity) {
            info = getString(
                R.string.work_sheet_complete_less_than_hit,
                DecimalUtil.format(selectedProduct?.completeAmount) + unit,
                DecimalUtil.format(selectedProduct?.planQuantity) + unit
            )
        }
        // The info is set after the dialog is shown, so the message is filled in on the visible
        // dialog.
        dialogOperateTip.setInfo(info)
    }

    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String?)
    }
}
