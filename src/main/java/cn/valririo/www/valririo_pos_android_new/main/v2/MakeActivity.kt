/*
 * Runs one production work sheet on a kitchen display: material feeding on tab 1, production
 * output on tab 2, the SOP on tab 4 and product transfer on tab 5. onCreate reads the WorkSheet
 * and starting tab from the Intent, binds views and listeners, then calls showTab. showTab uses
 * the dirty flag to choose between the live operation panel and a log panel driven by
 * handoverState. setupProcessList fills the left list and clicks its first row; that click sets
 * selectedMaterial or selectedProduct and redraws the panel through refreshWorkSheetViews. Each
 * action runs a confirm dialog, then an optional image step through uploadImage, then an HTTP call
 * whose callback updates the WorkSheet lists in place and redraws.
 */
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
import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.dialog.JobNumberVerifyDialog
import cn.valririo.www.mo.process.ConfirmProductionResponseDTO
import cn.valririo.www.mo.process.ErpProcessAttachmentDTO
import cn.valririo.www.mo.process.v1.BreakageVo
import cn.valririo.www.mo.process.v1.WeightInfoRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredItemResponseDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as AppViewIds
import cn.valririo.www.mo.process.ProcessHandoverVo
import session.CashierAreaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AnimationUtils
import app.kds.NumberInput
import kotlinx.android.synthetic.main.activity_make.*
import android.os.Bundle
import cn.valririo.www.util.MatchLogUtil
import app.kds.OrderData
import app.production.ProductionNavigator
import com.squareup.otto.Subscribe
import debug.AppDebug

/**
 * Unchecked casts are suppressed because Intent extras, dialog results and filtered lists are cast
 * straight to generic list types. Most view lookups go through getCachedView, so a view is found
 * once per activity instance.
 */
@Suppress("UNCHECKED_CAST")
@SuppressLint("SetTextI18n")
class MakeActivity : BaseActivity() {
    /**
     * Built by setupProcessList for tab 1 over workSheet.materialList. submitFeeding and the
     * replace dialog notify it after they change that list or its items in place.
     */
    private var materialAdapter: CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>? = null
    /**
     * Serves tabs 2 and 5 over workSheet.productList. When handoverState is 2 it is rebuilt over
     * the handover product list, so its rows are not always the sheet's own products.
     */
    private var productAdapter: CommonRecyclerViewAdapter<ProcessOrderProductDTO>? = null
    /**
     * Set from the Intent in onCreate before any view is bound. Nearly every method reads it, so
     * using one of them before onCreate throws for an uninitialized lateinit.
     */
    lateinit var workSheet: WorkSheet
    /**
     * Set only by a row click in the tab 1 list, and the first row is clicked automatically after
     * each list build. It is null until then, so feeding, discard and batch actions return early
     * or send null ids.
     */
    private var selectedMaterial: ProcessOrderMaterialDTO? = null
    /**
     * Set by a row click in the product or handover list. showCompleteDialog dereferences it with
     * !!, so the complete button needs a selected product.
     */
    private var selectedProduct: ProcessOrderProductDTO? = null
    private var selectedBatch: ProductBatch? = null
    private var pageIndex: Int = 1
    private var productCount: Int = 0
    /**
     * AI-detected products, first from the aiProducts extra and later from bus event 6666.
     * refreshProducts applies the entries that match selectedProduct.
     */
    private var aiProducts: ArrayList<Product>? = null
    private var batchSeq: Int = 1
    lateinit var feedingAdapter: CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>
    lateinit var productionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>
    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null
    private var handoverAdapter: CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>? = null
    private var isLoaded: Boolean = false
    private var scaleHelper: ScaleHelper? = null
    /**
     * The callback most recently given to uploadImage. Bus event 444 calls it again with the event
     * note, so one upload can report a URL more than once.
     */
    private var imageCallback: ImageUrlCallback? = null
    private var isCameraOpened: Boolean = false
    private var selectedPosition: Int = -1
    /**
     * Production log rows picked for warehouse entry. contains and remove compare new
     * ProductionEnterWarehouseDTO wrappers, so selection depends on that class's equals.
     * loadMakeLog clears it each time, and it is handed to DialogPreFlowIn as is.
     */
    private var enterWarehouseList: ArrayList<ProductionEnterWarehouseDTO> = ArrayList()
    /**
     * Set to true by the production-and-complete confirmation and by completeWork. While it is
     * true, safeOnBack will not leave the screen. The production-log callbacks in loadMakeLog
     * clear it on both success and failure.
     */
    private var autoComplete: Boolean = false
    /**
     * Cache for the SOP. loadSop sends no request once this is non-null. A null response is stored
     * as null, so the next SOP tab visit asks again.
     */
    private var standardProcedure: ErpProcessStandardOperatingProcedureDTO? = null
    /**
     * Replaced as a whole by loadTransferList and by the transfer dialog result, never merged.
     * refreshTransferInfo reads it by productUid.
     */
    val transferRequiredList: ArrayList<TransferRequiredResponseDTO> = ArrayList()
    /**
     * Created lazily by getCachedView on its first call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Written by loadMakeLog from the log link that was tapped. The back button resets it to 0,
     * and it picks the branch in both updateLogViews and setupProcessList.
     */
    private var handoverState = 0 // 0: 做法记录, 1: 报废记录, 2: 交接记录
    /**
     * Rebuilt by each updateLogViews call on the feeding-log branch. confirmFeeding notifies it,
     * so that branch must have run first or the lateinit access throws.
     */
    lateinit var makeLogMaterialAdapter: CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>
    /**
     * Rebuilt for the production-log branch. Row clicks, the select-all icon and
     * showProductionLogDialog use it, and each of these needs the branch to have been built.
     */
    lateinit var makeLogProductionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>
    /**
     * Rebuilt for the discard-log branch from a fresh copy of the filtered discard list.
     */
    private lateinit var discardLogAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>
    /**
     * Rebuilt for the handover-log branch, filtered to the selected product's barcode.
     */
    private lateinit var processHandoverLogAdapter: CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>
    /**
     * showTab writes it and tab 4 is the SOP. bindWorkSheetViews may move a starting tab of 1 to 2
     * before the first showTab.
     */
    private var currentTab = 1 // 当前tab,1=喂料 2=加工  5=转入
    /**
     * The batch sent with the next feeding. refreshSelectedBatch resets it to the first batch of
     * the selected material on each tab 1 redraw, and the batch dialog replaces it.
     */
    var productBatch: ProductBatch? = null
    /**
     * When true, showTab shows the log panel instead of the operation panel. loadMakeLog and the
     * production confirm listeners set it, tab 5 sets it from the work state, and the back button
     * clears it on an unfinished sheet.
     */
    private var dirty = false
    /**
     * Once true it stays true, and needTransferCheck then returns true whatever the work state, so
     * discards from that point try to capture an image.
     */
    private var forceComplete = false
    /**
     * -1 until updatePortionView picks a portion, and again after another material is selected.
     */
    private var portionIndex = -1
    /**
     * Scale helper created in onCreate and released in onDestroy. refreshWorkSheetViews gives it
     * the current unit name.
     */
    private var dialogHelper: ScaleHelper? = null
    /**
     * Comes from the fromType extra. Only the value 1 shows the AI production link on tab 2.
     */
    private var aiProductionEnabled: Int = 1

    /**
     * Fetches transfer requirements for the sheet's order. Fast repeat clicks are dropped before
     * any request is built.
     */
    private fun loadTransferList() {
        if (ClickUtil.isFastClick()) {
            return
        }

        val jsonObject: JSONObject = JSONObject()
        // Only the first product's order ids are sent. With an empty productList both values are
        // null, and org.json drops a key when it is put with a null value.
        val product = workSheet.productList.getOrNull(0)
        jsonObject.put("orderUid", product?.erpProductionProcessOrderUid)
        jsonObject.put("orderItemUid", product?.orderItemUid)
        val url = "/cloud-erp/erpProcessFlow/getTransferList"
        val request = HttpRequest.getInstance()
        request.requestJSONObject(
            baseActivity, url, jsonObject,
            object : HttpCallBack<ArrayList<TransferRequiredResponseDTO>>() {
                override fun onSuccess(dataList: ArrayList<TransferRequiredResponseDTO>?) {
                    // Clearing before addAll makes the list mirror the latest response, so a null
                    // response leaves it empty. refreshViews then redraws the transfer panel. A
                    // failure leaves the old list in place.
                    transferRequiredList.clear()
                    dataList?.let {
                        transferRequiredList.addAll(it)
                    }
                    refreshViews()
                }

                override fun onFail(s: String) {
                }
            }, "获取调拨记录..."
        )
    }

    /**
     * Asks for the sheet's SOP by BOM user and BOM uid. The success path stores the result and
     * calls refreshViews, which redraws only the transfer panel.
     */
    private fun loadSop() {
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

    /**
     * Applies AI results to the selected product. An entry marked unstandard opens the discard
     * dialog prefilled with its qty; any other match writes its qty into the main quantity. If
     * several entries match, each is applied in list order, so the last text write wins. Button
     * visibility is recomputed in every case.
     */
    private fun refreshProducts() {
        aiProducts?.forEach {
            val sdkProduct: SdkProduct = it.sdkProduct
            log.Logger.i("dev:${sdkProduct.name},${sdkProduct.uid},${it.qty}")
            if (selectedProduct?.productUid == sdkProduct.uid) {
                if (it.isUnStandard) {
                    showDiscardDialog(null, null, it)
                } else {
                    (getCachedView(ViewIds.main_qty_tv) as TextView).setText(DecimalUtil.format(it.qty))
                }
            }
        }
        updateButtonVisibility()
    }

    /**
     * Each path below ends in exactly one call of callBack. It passes null when no camera check is
     * needed, when no bitmap exists, on request failure or on any exception. On success it passes
     * the string returned by the token request. The callback is also stored for a later bus event
     * 444.
     */
    private fun uploadImage(callBack: ImageUrlCallback) {
        imageCallback = callBack
        if (!needTransferCheck()) {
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
            // 2 * 1024 * 1024 is 2,097,152 bytes, sent as the upload size limit.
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
                        hideLoading()
                        // The loading overlay is hidden before the callback runs, because the
                        // callback usually starts its own request with its own loading text.
                        callBack.onImageUrl(dataList)
                    }

                    override fun onFail(s: String) {
                        hideLoading()
                        callBack.onImageUrl(null)
                    }
                }
            )
        } catch (e: Exception) {
            // Any failure in capture or in building the request still calls back with null, so the
            // discard or feeding continues without an attachment.
            e.printStackTrace()
            callBack.onImageUrl(null)
        }
    }

    /**
     * Posts a reading on the Otto bus in the same event shape that a scale uses. Only the debug
     * title click calls it here.
     */
    private fun postScaleEvent(weight: BigDecimal?, tare: BigDecimal?, status: Int) {
        val scaleEvent = ScaleEvent()
        scaleEvent.weight = weight
        scaleEvent.tare = tare
        scaleEvent.status = status
        BusProvider.getInstance().post(scaleEvent)
    }

    /**
     * The pending delayedCameraStart is removed before release, so a start already queued cannot
     * reattach the preview after the camera is released.
     */
    private fun stopCamera() {
        (getCachedView(ViewIds.root_ll) as LinearLayout).removeCallbacks(delayedCameraStart)
        CameraController.instance.release()
    }

    // Attaches the camera preview only when no captured image is held yet
    private val delayedCameraStart = object : Runnable {
        override fun run() {
            // Both conditions are needed: a camera check must apply, and no bitmap may be held
            // already, so an image taken earlier is not replaced by a new preview.
            if (needTransferCheck() && UserSession.capturedBitmap == null) {
                CameraController.instance
                    .attach(baseActivity, getCachedView(ViewIds.camera_view) as UVCCameraTextureView)
            }
        }
    }

    /**
     * Refuses to leave while autoComplete is set, so the production-log load and the
     * warehouse-entry prompt that follows it are not cut off.
     */
    private fun safeOnBack() {
        if (autoComplete) {
            Logger.getInstance().e("MakeActivity safeOnBack isActionCompleteSuccessGo2FlowIn un complete!")
            return
        }
        onBackPressed()
    }

    /**
     * Confirms completing the sheet. With the session flag set it finishes with no cashier.
     * Otherwise it asks for a cashier first only when recordProduceStaff equals 1, and any other
     * value finishes directly.
     */
    private fun showCompleteDialog() {
        val dialogOperateTip = DialogOperateTip.create(baseActivity)
        dialogOperateTip.show()
        dialogOperateTip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                if (UserSession.sessionFlag) {
                    finishWorkSheet(null)
                } else {
                    val recordProduceStaff = workSheet.recordProduceStaff
                    // equals(1) compares the field with the boxed Int 1, so a null field or any
                    // other number skips the cashier selector.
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
        // The default text uses the complete button's label, and the two checks below may replace
        // it.
        val unit = selectedProduct?.productUnitName
        // Example: completeAmount 12 against planQuantity 10 picks the over-plan text with "12"
        // plus unit and "10" plus unit. When the amounts are equal, neither check passes and the
        // default stays.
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
        dialogOperateTip.setInfo(info)
    }

    /**
     * Resets every optional column and button of the log panel, then shows the ones for
     * handoverState and currentTab and builds a fresh adapter over a filtered list. Because it
     * starts from that baseline, it can run again on each row click without stale columns.
     */
    private fun updateLogViews() {
        (getCachedView(ViewIds.t_check_iv) as ImageView).visibility = View.GONE
        (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = View.INVISIBLE
        (getCachedView(ViewIds.t_advice_qty_tv) as TextView).visibility = View.INVISIBLE
        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = View.GONE
        (getCachedView(ViewIds.flow_in_btn) as Button).visibility = View.GONE
        (getCachedView(ViewIds.make_log_ext_value_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.handover_qty_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.feed_production_tab_ll) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(ViewIds.discard_btn2) as Button).visibility = View.GONE


        // 0 is the feeding or production log, 1 the discard log, and 2 the handover log.
        when (handoverState) {
            0 -> {   //做法记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_make_log_tv) as TextView).text   //日志类型
                (getCachedView(ViewIds.make_log_ext_value_ll) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.VISIBLE
                // Tab 1 lists feeding records of the selected material and tab 2 lists production
                // records of the selected product. Any other tab keeps the baseline headers and
                // the adapter already on the list.
                when (currentTab) {
                    1 -> {
                        (getCachedView(ViewIds.t_batch_tv) as TextView).text = getString(R.string.t_make_log_batch)
                        (getCachedView(ViewIds.t_advice_qty_tv) as TextView).visibility = View.VISIBLE
                        (getCachedView(ViewIds.t_qty_tv) as TextView).text = getString(R.string.t_make_log_qty, (getCachedView(ViewIds.feed_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_date_time_tv) as TextView).text = getString(R.string.t_make_log_date_time, (getCachedView(ViewIds.feed_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = if (isFeatureEnabled()) View.VISIBLE else View.GONE
                        // Rows are matched to the selected material by barcode. Kotlin's filter
                        // builds an ArrayList, so the cast holds, and a null log list gives the
                        // adapter a null list.
                        makeLogMaterialAdapter = object : CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>(activity, workSheet.materialFeedingLogList?.filter { it.barcode == selectedMaterial?.barcode } as ArrayList<MaterialsFeedingResponseDTO>?, R.layout.adapter_make_log) {
                            override fun convert(holder: ViewHolder, materialFeed: MaterialsFeedingResponseDTO, position: Int) {
                                holder.setVisible(R.id.check_iv, View.GONE)
                                holder.setText(R.id.no_tv, (position + 1).toString())
                                holder.setText(R.id.product_name_tv, materialFeed.productName)
                                holder.setText(R.id.barcode_tv, materialFeed.barcode)
                                holder.setVisible(R.id.warehouse_tv, View.INVISIBLE)
                                holder.setText(R.id.batch_tv, materialFeed.batchNO)
                                holder.setText(R.id.batch_expiry_data_tv, materialFeed.expiryDateShowStr)
                                holder.setText(R.id.production_portion_tv, DecimalUtil.formatNumber(materialFeed.productionPortion))
                                holder.setText(R.id.advice_quantity_tv, DecimalUtil.formatNumber(materialFeed.adviceQuantity))
                                holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(materialFeed.materialFeedingQuantity))
                                holder.setText(R.id.unit_name_tv, materialFeed.productUnitName)
                                // The date-time string must be at least 11 characters: the first
                                // 10 show as the date and the rest from index 11 as the time.
                                holder.setText(R.id.feed_date_tv, materialFeed.materialFeedingDateTime.substring(0, 10))
                                holder.setText(R.id.feed_time_tv, materialFeed.materialFeedingDateTime.substring(11))

                                holder.setNetImageUrlInProcess(R.id.photo_iv, materialFeed.url, R.drawable.bake_product_default_img)
                                // This per-row visibility must agree with the t_opera_tv header,
                                // which is also gated by isFeatureEnabled() for the feed tab.
                                holder.setVisible(R.id.opera_tv, if (isFeatureEnabled()) View.VISIBLE else View.GONE)
                                // State 1 shows the already-reversed label and the activated
                                // style. Clicks still reach confirmFeeding, which ignores rows in
                                // state 1.
                                holder.setText(R.id.opera_tv, getString(if (materialFeed.feedingState == 1) R.string.material_issue_reversal_yet else R.string.material_issue_reversal))
                                holder.setActivated(R.id.opera_tv, materialFeed.feedingState == 1)
                                holder.setOnClickListener(R.id.opera_tv, View.OnClickListener {
                                    confirmFeeding(materialFeed)
                                })

                            }
                        }
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = makeLogMaterialAdapter
                    }
                    // Production records of the selected product. The warehouse column, the
                    // select-all icon and the flow-in button appear only when hasImageUrlCallback
                    // is true.
                    2 -> {
                        (getCachedView(ViewIds.t_batch_tv) as TextView).text = getString(R.string.t_make_log_batch)



                        (getCachedView(ViewIds.t_qty_tv) as TextView).text = getString(R.string.t_make_log_qty, (getCachedView(ViewIds.product_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_date_time_tv) as TextView).text = getString(R.string.t_make_log_date_time, (getCachedView(ViewIds.product_tab_tv) as TextView).text)

                        (getCachedView(ViewIds.t_check_iv) as ImageView).visibility = if (hasImageUrlCallback()) View.VISIBLE else View.GONE
                        (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = if (hasImageUrlCallback()) View.VISIBLE else View.INVISIBLE //入仓
                        (getCachedView(ViewIds.flow_in_btn) as Button).visibility = if (hasImageUrlCallback()) View.VISIBLE else View.GONE

                        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = View.VISIBLE
                        // On a finished sheet an extra discard button appears. It goes through the
                        // job-number check in showCashierVerifyDialog before the discard dialog
                        // opens.
                        if (workSheet.workState == WorkState.FinishWork) {
                            (getCachedView(ViewIds.discard_btn2) as Button).visibility = View.VISIBLE
                        }

                        makeLogProductionAdapter = object : CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>(activity, workSheet.productionLogList?.filter { it.barcode == selectedProduct?.barcode } as ArrayList<ProcessOrderItemProductionResponseDTO>?, R.layout.adapter_make_log) {
                            override fun convert(holder: ViewHolder, productionLog: ProcessOrderItemProductionResponseDTO, position: Int) {
                                // The check icon is shown for rows not yet entered into the
                                // warehouse, hidden but space-keeping for rows already entered,
                                // and gone when warehouse entry does not apply.
                                holder.setVisible(R.id.check_iv, getEnterWarehouseVisibility(productionLog))
                                holder.setText(R.id.no_tv, (position + 1).toString())
                                holder.setText(R.id.product_name_tv, productionLog.productName)
                                holder.setText(R.id.barcode_tv, productionLog.barcode)
                                holder.setText(R.id.warehouse_tv, productionLog.enterWarehouseUserName)
                                holder.setVisible(R.id.warehouse_tv, if (hasImageUrlCallback()) View.VISIBLE else View.INVISIBLE)
                                holder.setText(R.id.batch_tv, productionLog.batchNO)
                                holder.setText(R.id.batch_expiry_data_tv, productionLog.expiryDateShowStr)
                                holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(productionLog.productionQuantity))
                                holder.setText(R.id.unit_name_tv, productionLog.productUnitName)
                                holder.setText(R.id.feed_date_tv, productionLog.productionDateTime.substring(0, 10))
                                holder.setText(R.id.feed_time_tv, productionLog.productionDateTime.substring(11))

                                holder.setNetImageUrlInProcess(R.id.photo_iv, productionLog.url, R.drawable.bake_product_default_img)

                                // A row is highlighted while an equal wrapper of it is in
                                // enterWarehouseList.
                                holder.convertView.isActivated = enterWarehouseList.contains(ProductionEnterWarehouseDTO(productionLog))
                                holder.setVisible(R.id.opera_tv, View.VISIBLE)
                                holder.setText(R.id.opera_tv, getString(if (productionLog.productionState == 1) R.string.material_issue_reversal_yet else R.string.material_issue_reversal))
                                holder.setActivated(R.id.opera_tv, productionLog.productionState == 1)
                                holder.setOnClickListener(R.id.opera_tv, View.OnClickListener {
                                    showProductionLogDialog(productionLog)
                                })

                            }
                        }
                        // Row clicks toggle warehouse-entry selection only when
                        // hasImageUrlCallback is true. A row that already names an entering user
                        // is refused with a toast and is never added.
                        makeLogProductionAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {

                                if (hasImageUrlCallback()) {
                                    // A new wrapper is made on each click, so the toggle depends
                                    // on equals, not on identity.
                                    val clickData = ProductionEnterWarehouseDTO(makeLogProductionAdapter.datas[position])
                                    if (!TextUtils.isEmpty(clickData.enterWarehouseUserName)) {
                                        showToast("该产出已入库")
                                        return
                                    }
                                    if (enterWarehouseList.contains(clickData)) {
                                        enterWarehouseList.remove(clickData)
                                    } else {
                                        enterWarehouseList.add(clickData)
                                    }
                                    makeLogProductionAdapter.notifyDataSetChanged()
                                    // 所有未入库的产出都已选中时，全选图标为激活状态
                                    (getCachedView(ViewIds.t_check_iv) as ImageView).isActivated = enterWarehouseList.size == makeLogProductionAdapter.datas?.filter { TextUtils.isEmpty(it.enterWarehouseUserName) }?.size

                                }


                            }

                        })


                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = makeLogProductionAdapter
                    }
                }
            }
            // Discard records use the same row layout, with the batch column holding the discard
            // reason.
            1 -> {    //报废记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_discard_log_tv) as TextView).text

                (getCachedView(ViewIds.t_batch_tv) as TextView).text = "原因"
                (getCachedView(ViewIds.t_qty_tv) as TextView).text = "数量/单位"
                (getCachedView(ViewIds.t_date_time_tv) as TextView).text = "操作时间"

                (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.VISIBLE

                // The filtered records are copied into a fresh list, so the adapter never holds
                // the WorkSheet's own list. A tab other than 1 or 2 leaves it empty.
                val discard = arrayListOf<DiscardInventoryResponseDTO>()
                when (currentTab) {
                    1 -> {
                        // Material discards match the selected material's barcode. A null log list
                        // adds nothing.
                        workSheet.materialDiscardLogList?.filter { it.barcode == selectedMaterial?.barcode }?.let { discard.addAll(it) }
                    }
                    2 -> {
                        workSheet.productionDiscardLogList?.filter { it.barcode == selectedProduct?.barcode }?.let { discard.addAll(it) }
                    }
                }
                discardLogAdapter = object : CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>(activity, discard, R.layout.adapter_make_log) {
                    override fun convert(holder: ViewHolder, discardFeed: DiscardInventoryResponseDTO, position: Int) {
                        holder.setVisible(R.id.check_iv, View.GONE)
                        holder.setText(R.id.no_tv, (position + 1).toString())
                        holder.setText(R.id.product_name_tv, discardFeed.productName)
                        holder.setText(R.id.barcode_tv, discardFeed.barcode)
                        holder.setText(R.id.batch_tv, discardFeed.discardReason)
                        holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(discardFeed.discardInventoryQuantity))
                        holder.setText(R.id.unit_name_tv, discardFeed.productUnitName)
                        holder.setText(R.id.feed_date_tv, discardFeed.discardInventoryDateTime.substring(0, 10))
                        holder.setText(R.id.feed_time_tv, discardFeed.discardInventoryDateTime.substring(11))

                        holder.setNetImageUrlInProcess(R.id.photo_iv, discardFeed.url, R.drawable.bake_product_default_img)
                        holder.setVisible(R.id.opera_tv, View.GONE)

                    }
                }
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = discardLogAdapter
            }
            // Handover records hide the feed and production switch, because this view lists only
            // products of the handover.
            2 -> {    //交接记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_process_handover_log_tv) as TextView).text

                (getCachedView(ViewIds.t_batch_tv) as TextView).text = "产出批次"
                (getCachedView(ViewIds.t_warehouse_tv) as TextView).text = "工序"
                (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = View.VISIBLE
                (getCachedView(ViewIds.t_qty_tv) as TextView).text = "产出数量/单位"
                (getCachedView(ViewIds.t_date_time_tv) as TextView).text = "产出时间"

                (getCachedView(ViewIds.feed_production_tab_ll) as LinearLayout).visibility = View.GONE

                (getCachedView(ViewIds.handover_qty_ll) as LinearLayout).visibility = View.VISIBLE


                // Comes from the last handover load. It is null until loadMakeLog(2) succeeds, and
                // the adapter then gets a null list.
                val processHandover = workSheet.processHandover

                // Only handover rows whose barcode equals the selected product's barcode are
                // shown.
                processHandoverLogAdapter = object : CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>(activity, processHandover?.processOrderHandoverDetailResponseDTOList?.filter { it.barcode == selectedProduct?.barcode } as ArrayList<ProcessOrderHandoverDetailResponseDTO>?, R.layout.adapter_make_log) {
                    override fun convert(holder: ViewHolder, processHandover: ProcessOrderHandoverDetailResponseDTO, position: Int) {
                        holder.setVisible(R.id.check_iv, View.GONE)
                        holder.setText(R.id.no_tv, (position + 1).toString())
                        holder.setText(R.id.product_name_tv, processHandover.productName)
                        holder.setText(R.id.barcode_tv, processHandover.barcode)
                        holder.setText(R.id.warehouse_tv, processHandover.processName)
                        holder.setText(R.id.batch_tv, processHandover.batchNO)
                        holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(processHandover.productionQuantity))
                        holder.setText(R.id.unit_name_tv, processHandover.productUnitName)
                        holder.setText(R.id.feed_date_tv, processHandover.productionDateTime.substring(0, 10))
                        holder.setText(R.id.feed_time_tv, processHandover.productionDateTime.substring(11))

                        holder.setNetImageUrlInProcess(R.id.photo_iv, processHandover.url, R.drawable.bake_product_default_img)
                        holder.setVisible(R.id.opera_tv, View.GONE)

                    }
                }
                (getCachedView(ViewIds.handover_qty_tv) as TextView).visibility = View.VISIBLE
                (getCachedView(ViewIds.main_name_tv2) as TextView).text = selectedProduct?.productName
                (getCachedView(ViewIds.handover_qty_tv) as TextView).text = "${DecimalUtil.formatNumber(selectedProduct?.handoverQuantity)}${selectedProduct?.productUnitName}"

                (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = processHandoverLogAdapter
            }
        }
    }

    /**
     * The product's qty, when given, prefills the dialog. The job number and password are sent
     * only on tab 2.
     */
    private fun showDiscardDialog(cashierJobNumber: String?, cashierPassword: String?, product: Product?) {
        // The dialog is built for the current tab. The waste flag follows isSpecialOrderMode, and
        // both current selections are passed in.
        val dialogDiscard = DialogDiscard.create(baseActivity, currentTab)
        dialogDiscard?.waste = isSpecialOrderMode()
        dialogDiscard?.orderProduct = selectedProduct
        dialogDiscard?.orderMaterial = selectedMaterial
        // The quantity is prefilled only when an AI product is given, which happens only from
        // refreshProducts.
        product?.run { dialogDiscard?.run { qty = product.qty } }
        dialogDiscard?.show()
        dialogDiscard?.setListener(object : BaseDialog.DialogListener {
            // The image step runs first, and the discard request is sent from inside its callback,
            // so it is sent whether or not an image was obtained.
            override fun onResult(data: Intent?) {
                uploadImage(object : ImageUrlCallback {
                    override fun onImageUrl(imageUrl: String?) {
                        val json = JSONObject()
                        // The uid is asserted non-null, so a sheet without a uid throws here.
                        json.put("erpProductionProcessOrderUid", workSheet?.uid!!)
                        var url: String? = null
                        var attachment: ErpProcessAttachmentDTO? = null
                        // Tab 1 posts a material discard against the material item and tab 2 posts
                        // a production discard against the order item. Any other tab leaves url
                        // null.
                        when (currentTab) {
                            1 -> {
                                json.put("orderMaterialUid", selectedMaterial?.materialItemUid)
                                attachment = ErpProcessAttachmentDTO(selectedMaterial, imageUrl, 3)
                                url = "/cloud-erp/erpProcessFlow/setMaterialDiscardInventory"
                            }
                            2 -> {
                                json.put("orderItemUid", selectedProduct?.orderItemUid)
                                attachment = ErpProcessAttachmentDTO(selectedProduct, imageUrl, 3)
                                json.put("cashierJobNumber", cashierJobNumber)
                                json.put("cashierPassword", cashierPassword)
                                url = "/cloud-erp/erpProcessFlow/setProductionDiscardInventory"
                            }
                        }
                        // The dialog result must carry a BreakageVo under the breakageVo key. Its
                        // quantity, reason uid and reason text go into the body.
                        val breakageVo = data?.getSerializableExtra("breakageVo") as BreakageVo
                        json.put("discardQuantity", breakageVo.qty)
                        json.put("discardReasonUid", breakageVo.badReasonUid)
                        json.put("discardInventoryReason", breakageVo.reason)
                        // An attachment is added only when a URL came back. Its type is 3, where a
                        // feeding attachment uses 1.
                        if (!imageUrl.isNullOrEmpty()) {
                            attachment?.url = imageUrl
                            json.put("attachment", JSONObject(GsonUtil.getGson().toJson(attachment)))
                        }
                        HttpRequest.getInstance().requestJSONObject(baseActivity, url, json, object : HttpCallBack<List<DiscardInventoryResponseDTO>>() {
                            override fun onSuccess(dtos: List<DiscardInventoryResponseDTO>?) {
                                // The response replaces the current tab's discard log list as a
                                // whole. The panel is redrawn only while the log view is showing.
                                showToast(getString(R.string.discard_success_str, getRecordOrLossLabel()))
                                when (currentTab) {
                                    1 -> {
                                        workSheet.materialDiscardLogList = dtos
                                    }
                                    2 -> {
                                        workSheet.productionDiscardLogList = dtos
                                    }
                                }
                                if (dirty) {
                                    refreshWorkSheetViews()
                                }
                            }

                            override fun onFail(msg: String) {

                            }
                        }, getString(R.string.discard_ing_str, getRecordOrLossLabel()))
                    }
                })
            }

            override fun onCancel() {

            }
        })
    }

    private fun showCashierVerifyDialog() {
        // forceComplete is only set here, so restartDelayedTask runs once, on the first call only.
        if (!forceComplete) {
            forceComplete = true
            restartDelayedTask()
        }
        // A type 3 verification dialog. Its job number and password are passed to
        // showDiscardDialog, which sends them only on tab 2.
        val jobNumberVerifyDialog = JobNumberVerifyDialog.create(baseActivity)
        jobNumberVerifyDialog?.type = 3
        jobNumberVerifyDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val cashierJobNumber = data?.getStringExtra("cashierJobNumber")
                val cashierPassword = data?.getStringExtra("cashierPassword")
                showDiscardDialog(cashierJobNumber, cashierPassword, null)
            }

            override fun onCancel() {

            }
        })
        jobNumberVerifyDialog?.show()
    }

    /**
     * Hides the portion pager, then on tab 1 shows the current portion of the selected material
     * when it has portions. Example: fed quantities [5, 0, 0] give portionIndex 1, so the pager
     * reads 2 of 3.
     */
    private fun updatePortionView() {
        findViewById<LinearLayout>(ViewIds.portion_ll).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.portion_page_left_ll).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.portion_page_right_ll).visibility = View.GONE
        when (currentTab) {
            1 -> {
                if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                    if (portionIndex == -1) {
                        // Start at the first portion that has not been fed yet
                        selectedMaterial?.productionPortionList?.let { portionList ->
                            for ((index, portion) in portionList.withIndex()) {
                                // A portion counts as unfed when its fed quantity is zero or less.
                                if (portion.materialFeedingQuantity <= BigDecimal.ZERO) {
                                    portionIndex = index
                                    break
                                }
                            }
                        }
                    }
                    // When every portion is already fed, the first portion is shown.
                    if (portionIndex == -1) {
                        portionIndex = 0
                    }
                    findViewById<LinearLayout>(ViewIds.portion_ll).visibility = View.VISIBLE
                    // The pager arrows appear only when there is more than one portion.
                    if (selectedMaterial?.productionPortionList?.size!! > 1) {
                        findViewById<LinearLayout>(ViewIds.portion_page_left_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.portion_page_right_ll).visibility = View.VISIBLE
                    }
                    val materialProductionPortionDTO = selectedMaterial?.productionPortionList?.get(portionIndex)
                    val unit = selectedMaterial?.productUnitName
                    findViewById<TextView>(ViewIds.portion_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.productionPortion) + unit
                    findViewById<TextView>(ViewIds.feed_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.materialFeedingQuantity) + unit
                    findViewById<TextView>(ViewIds.advice_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity) + unit
                    // The difference is advice minus fed; for example, advice 8 and fed 5 show 3
                    // plus the unit.
                    findViewById<TextView>(ViewIds.diff_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity?.subtract(materialProductionPortionDTO.materialFeedingQuantity)) + unit
                    findViewById<TextView>(ViewIds.current_portion_num_tv).text = (portionIndex + 1).toString()
                    findViewById<TextView>(ViewIds.portion_count_tv).text = selectedMaterial?.productionPortionList?.size.toString()
                    // When auto-fill is on, the main quantity becomes the portion's advice.
                    // Because refreshWorkSheetViews calls this last, it overrides the plan
                    // quantity written there.
                    if (selectedMaterial?.automaticallyFillPlanQuantity == 1) {
                        findViewById<TextView>(ViewIds.main_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity)
                    }
                }
            }
        }
    }

    /**
     * Sends the typed or weighed quantity as one feeding of the selected material. A material with
     * batches needs a batch. The flow is confirm dialog, then image step, then request. Success
     * updates the portion's fed amount and the material's totals locally.
     */
    private fun submitFeeding() {
        if (selectedMaterial == null) {
            return
        }
        // When batches apply, a batch must be chosen; refreshSelectedBatch normally preselects the
        // first one.
        if (hasBatchesFromSelected() && productBatch == null) {
            showToast("请选择批次")
            return
        }
        val dialogOperateTip = DialogOperateTip.create(baseActivity)
        dialogOperateTip.show()
        dialogOperateTip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                uploadImage(object : ImageUrlCallback {
                    override fun onImageUrl(imageUrl: String?) {
                        val weightInfoRequestDTO = WeightInfoRequest()
                        // Both quantities are parsed from the on-screen text, so they are whatever
                        // the keypad, the scanner field or the scale last wrote there.
                        weightInfoRequestDTO.elemEndQty = DecimalUtil.parse(findViewById<TextView>(ViewIds.main_qty_tv).text.toString())
                        weightInfoRequestDTO.auxiliaryQuantity = DecimalUtil.parse(findViewById<TextView>(ViewIds.auxiliary_qty_tv).text.toString())
                        weightInfoRequestDTO.processUid = workSheet.erpProcessUid
                        weightInfoRequestDTO.uid = selectedMaterial?.orderItemUid
                        weightInfoRequestDTO.productUid = selectedMaterial?.productUid
                        weightInfoRequestDTO.workshopUserId = UserSession.getUserId()
                        weightInfoRequestDTO.productUnitName = selectedMaterial?.productUnitName
                        if (productBatch != null) {
                            // The chosen ProductBatch object's stock is overwritten with the fed
                            // quantity before it is sent, which changes the shared batch instance.
                            productBatch?.stock = weightInfoRequestDTO.elemEndQty
                            weightInfoRequestDTO.productBatchList = listOf(productBatch)
                        }
                        var feedingDto: ErpProcessAttachmentDTO? = null
                        if (imageUrl.isNullOrEmpty().not()) {
                            // The feeding attachment, type 1, exists only when a URL came back.
                            feedingDto = ErpProcessAttachmentDTO(selectedMaterial, imageUrl, 1)
                        }
                        // Total fed quantity of the current portion after this feeding
                        var feedingQty: BigDecimal? = weightInfoRequestDTO.elemEndQty
                        if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                            val portion = selectedMaterial?.productionPortionList?.getOrNull(portionIndex)
                            // Example: a portion already fed 5 plus a new 3 gives 8. The value is
                            // written to the portion only after the request succeeds.
                            feedingQty = selectedMaterial?.productionPortionList?.get(portionIndex)?.materialFeedingQuantity?.add(feedingQty)
                            // feedingNumber is the zero-based portion index, so the second portion
                            // is sent as 1.
                            weightInfoRequestDTO.feedingNumber = portionIndex
                            weightInfoRequestDTO.productionPortion = portion?.productionPortion
                            weightInfoRequestDTO.adviceQuantity = portion?.adviceQuantity

                            feedingDto?.feedingNumber = portionIndex
                            weightInfoRequestDTO.attachment = feedingDto
                        } else {
                            weightInfoRequestDTO.attachment = feedingDto
                        }
                        val json = JSONObject()
                        try {
                            json.put("feedingType", 1)
                            json.put("weightInfoRequestDTOList", JSONArray(GsonUtil.getGson().toJson(listOf(weightInfoRequestDTO), object : TypeToken<List<WeightInfoRequest>>() {}.type)))

                        } catch (e: JSONException) {
                            // A JSON build failure is only logged, and the request is still sent
                            // with whatever body was built.
                            e.printStackTrace()
                        }
                        HttpRequest.getInstance().requestJSONObject(
                                baseActivity,
                                "/cloud-erp/erpProcessingOrder/batchUpdateWeightInfo", json, object : HttpCallBack<List<ConfirmProductionResponseDTO>>() {
                            override fun onSuccess(dtos: List<ConfirmProductionResponseDTO>?) {
                                showToast("投料成功")
                                // An empty or null response shows the toast but changes nothing
                                // locally.
                                if (!dtos.isNullOrEmpty()) {
                                    if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                                        selectedMaterial?.productionPortionList?.get(portionIndex)?.materialFeedingQuantity = feedingQty
                                    }
                                    // The response row matching the material's productUid updates
                                    // its used quantity, percentage and batches. With no match,
                                    // the portion amount is already updated but nothing is
                                    // redrawn.
                                    val newDto = dtos.firstOrNull { it.productUid == selectedMaterial?.productUid }
                                    newDto?.run {
                                        selectedMaterial?.useQuantity = newDto.completeQuantity
                                        selectedMaterial?.feedingPercentage = newDto.percentage
                                        selectedMaterial?.productBatchList = newDto.productBatchList
                                        materialAdapter?.notifyDataSetChanged()
                                        refreshWorkSheetViews()
                                    }
                                }
                            }

                            override fun onFail(msg: String) {

                            }
                        }, "投料中...")


                    }
                })
            }

            override fun onCancel() {

            }
        })
        // The confirm text names the feed button's current label.
        dialogOperateTip.setInfo(getString(R.string.action_affirm, findViewById<Button>(ViewIds.feed_btn).text))
    }

    /**
     * Builds the left list for the current log state and tab. States 0 and 1 list the sheet's
     * materials or products, and state 2 lists the handover products. It then clicks the first row
     * after layout so a selection and a panel redraw always follow.
     */
    private fun setupProcessList() {
        when (handoverState) {
            // States 0 and 1 share one list, and state 1 replaces each row's progress with its
            // discarded quantity.
            0, 1 -> {
                when (currentTab) {
                    1 -> {
                        materialAdapter =
                            object : CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>(
                                activity, workSheet.materialList,
                                R.layout.adapter_material_v2_2
                            ) {

                                override fun convert(
                                    holder: ViewHolder, material: ProcessOrderMaterialDTO,
                                    position: Int
                                ) {
                                    // Rows are recycled, so every convert first restores the
                                    // default progress layout; the handoverState 1 branch below then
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

                                    // The row matching the selected material's productUid is drawn
                                    // as activated.
                                    holder.itemView.isActivated =
                                        material.productUid == selectedMaterial?.productUid

                                    // 处理物料（ 1被替换中，2替换后）
                                    holder.setVisible(R.id.be_replaced_status_tv, View.GONE)
                                    holder.setVisible(R.id.after_replacement_status_tv, View.GONE)
                                    // State 1 marks a material being replaced and state 2 marks
                                    // its replacement, set by showReplaceProductDialog.
                                    if (material.state == 1) {
                                        holder.setVisible(R.id.be_replaced_status_tv, View.VISIBLE)
                                    }
                                    if (material.state == 2) {
                                        holder.setVisible(R.id.after_replacement_status_tv, View.VISIBLE)
                                    }

                                    // On handoverState 1 the progress bar is swapped for the discarded
                                    // quantity with its unit appended.
                                    if (handoverState == 1) {
                                        holder.setVisible(R.id.log_qty_tv, View.VISIBLE)
                                        holder.setVisible(R.id.progress_ll, View.GONE)
                                        holder.setText(
                                            R.id.log_qty_tv,
                                            "${getDefectOrLossLabel()}：${DecimalUtil.format(material.discardInventoryQuantity)}${material.productUnitName}"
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
                                    // Choosing a different material resets portionIndex, so
                                    // updatePortionView again looks for its first unfed portion.
                                    // Clicking the same material keeps the current page.
                                    if (selectedMaterial?.productUid != workSheet.materialList[position].productUid) {
                                        portionIndex = -1
                                    }
                                    selectedMaterial = workSheet.materialList[position]
                                    materialAdapter?.notifyDataSetChanged()
                                    // The log panel is rebuilt first only while it is showing, so
                                    // its filters follow the new selection.
                                    if (dirty) {
                                        updateLogViews()
                                    }
                                    refreshWorkSheetViews()
                                }
                            })
                    }
                    // Tabs 2 and 5 share the product list.
                    2, 5 -> {
                        productAdapter =
                            object : CommonRecyclerViewAdapter<ProcessOrderProductDTO>(
                                activity, workSheet.productList,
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

                                    // Products are matched by productUid for the highlight.
                                    holder.itemView.isActivated =
                                        product.productUid == selectedProduct?.productUid

                                    if (handoverState == 1) {
                                        holder.setVisible(R.id.log_qty_tv, View.VISIBLE)
                                        holder.setVisible(R.id.progress_ll, View.GONE)
                                        holder.setText(
                                            R.id.log_qty_tv,
                                            "${getDefectOrLossLabel()}：${DecimalUtil.format(product.discardInventoryQuantity)}${product.productUnitName}"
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
                                    // Selection is taken straight from workSheet.productList by
                                    // position.
                                    selectedProduct = workSheet.productList[position]
                                    productAdapter?.notifyDataSetChanged()
                                    if (dirty) {
                                        updateLogViews()
                                    }
                                    refreshWorkSheetViews()
                                    // On tab 5, choosing a product also fills the transfer panel,
                                    // after the views have been refreshed.
                                    if (currentTab == 5) {
                                        refreshTransferInfo()
                                    }
                                }
                            })
                    }

                }
            }
            // The handover state lists the products of the loaded handover and shows each one's
            // handover quantity. Clicking a row updates the selection and the log but does not
            // call refreshWorkSheetViews.
            2 -> {
                val workSheetDTO = workSheet.processHandover
                productAdapter = object : CommonRecyclerViewAdapter<ProcessOrderProductDTO>(
                    activity, workSheetDTO?.processOrderProductDTOList,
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
                            val workSheetDTO = workSheet.processHandover
                            // getOrNull turns an out-of-range position into a null selection
                            // instead of throwing.
                            selectedProduct = workSheetDTO?.processOrderProductDTOList?.getOrNull(position)
                            productAdapter?.notifyDataSetChanged()
                            if (dirty) {
                                updateLogViews()
                            }
                        }
                    })
                // With no handover products, the header quantity is hidden and the name is
                // cleared, so no earlier product's values remain.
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
     * When needSelectItem is true, at least one production entry must be chosen. isFeatureEnabled is
     * checked both before the dialog opens and again when it returns a result.
     */
    private fun showPreFlowDialog(needSelectItem: Boolean) {
        // The flow-in button requires a selection. The automatic call after a production-log load
        // passes false and may open the dialog with an empty list.
        if (needSelectItem && enterWarehouseList.isEmpty()) {
            showToast("请选择投产明细")
            return
        }
        if (!isFeatureEnabled()) {
            return
        }
        // Each chained apply runs only when create returned a dialog, so a null dialog skips all
        // of them.
        DialogPreFlowIn.create(activity)?.apply {
            setWorkSheet(this@MakeActivity.workSheet)
        }?.apply {
            productionEnterWarehouses = enterWarehouseList
        }?.apply {
            show()
        }?.apply {
            setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    // Accepting the dialog clicks the production-log link, which calls
                    // loadMakeLog(0) and reloads both log lists.
                    if (isFeatureEnabled()) {
                        (getCachedView(AppViewIds.go_make_log_tv) as TextView).performClick()
                    }
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * Shows the transfer entry for the selected product: its product name, a message with the
     * actual production and remaining quantities plus unit, and its transfer rows. When no entry
     * matches, or the list is empty, the panel keeps its old content.
     */
    private fun refreshTransferInfo() {
        if (transferRequiredList.isNotEmpty()) {
            val transfer =
                transferRequiredList.find { it.productUid == selectedProduct?.productUid }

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
                        activity,
                        transferRequiredItemResponseDTOList,
                        R.layout.adapter_transfer_item
                    ) {
                        override fun convert(
                            holder: ViewHolder,
                            item: TransferRequiredItemResponseDTO,
                            position: Int
                        ) {
                            holder.setText(R.id.no_tv, "${position + 1}")
                            holder.setText(
                                R.id.store_name_tv,
                                item.storeName
                            )
                            // Transfer rows hide the store stock and delete columns, so this list
                            // is read-only.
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

    /**
     * Acts as a select-all toggle for warehouse entry. The icon's current activation decides
     * whether to clear the selection or to select every row that has no entering user.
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
                    // Example: 4 rows with 1 already entered select 3. The list is cleared first
                    // so no row is added twice.
                    it.forEachIndexed { _, productionLog ->
                        val warehouseEntry =
                            ProductionEnterWarehouseDTO(productionLog)
                        if (TextUtils.isEmpty(warehouseEntry.enterWarehouseUserName)) {
                            enterWarehouseList.add(warehouseEntry)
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
        selectCheckAll.isActivated = (selectCount == sizeCount)

    }

    /**
     * Shows the number, the stock plus material unit, and the expiry of productBatch. Call it
     * after each change to productBatch.
     */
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
     * Opens a log view: it sets dirty and handoverState, clears the warehouse selection and
     * redraws at once from cached lists. It then fetches the lists for the log type and redraws
     * again after each load. Type 0 chains material feeding then production records, type 1 chains
     * material then production discards, and type 2 loads the handover.
     */
    private fun loadMakeLog(makeLogType: Int) {
        dirty = true
        handoverState = makeLogType
        enterWarehouseList.clear()

        showTab(currentTab)

        val data = JSONObject()
        // The same body, the sheet uid and process uid, is sent to every log endpoint.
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
                            // The production request is sent only after the feeding request
                            // succeeds, so a failure there stops the chain.
                            HttpRequest.getInstance().requestJSONObject(
                                baseActivity,
                                "/cloud-erp/erpProcessFlow/getProcessOrderItemList", data,
                                object : HttpCallBack<List<ProcessOrderItemProductionResponseDTO>>() {
                                    override fun onSuccess(result: List<ProcessOrderItemProductionResponseDTO>) {
                                        workSheet.setProductionLogList(result)
                                        showTab(currentTab)

                                        // autoComplete is set when the production confirm dialog
                                        // is accepted. Warehouse entry starts only if some
                                        // production row has no entering user and
                                        // hasImageUrlCallback() agrees.
                                        if (autoComplete) {
                                            // Only after the production list is stored can it be
                                            // checked for rows without an entering user.
                                            val productionLogList =
                                                workSheet.productionLogList
                                            val enterInfo =
                                                productionLogList.find { it ->
                                                    TextUtils.isEmpty(it.enterWarehouseUserName)
                                                }
                                            if (enterInfo != null && hasImageUrlCallback()) {
                                                showPreFlowDialog(false)
                                            }
                                            // The flag is cleared whether or not the prompt
                                            // opened, so a later plain log load never prompts.
                                            autoComplete = false
                                        }
                                    }

                                    override fun onFail(errorMsg: String?) {
                                        autoComplete = false
                                    }
                                },
                                "投产明细..."
                            )
                        }

                        override fun onFail(errorMsg: String?) {
                            autoComplete = false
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

    /**
     * Lets the user adjust portion plans in a dialog, then copies each returned material's portion
     * list onto the sheet material with the same productUid.
     */
    private fun showManualPortionFeedDialog() {
        val dialog = DialogManualPortionFeed.create(baseActivity)
        dialog?.workSheet = workSheet
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val materialList = data?.getSerializableExtra("materialList") as ArrayList<ProcessOrderMaterialDTO>
                val workSheetMaterialSize = workSheet.getMaterialList().size
                // The result is dropped when its size differs from the sheet's material count. A
                // sheet material with no matching productUid gets a null portion list.
                if (workSheetMaterialSize == materialList.size) {
                    workSheet.getMaterialList().forEachIndexed { index, item ->
                        val processOrderMaterial = materialList.find {
                            it.productUid == workSheet.getMaterialList()[index].productUid
                        }
                        item.productionPortionList =
                            processOrderMaterial?.productionPortionList
                    }

                    // showTab rebuilds the list and panels so the new portions are shown.
                    showTab(currentTab)
                }
            }

            override fun onCancel() {
            }
        })
        dialog?.show()
    }

    private fun showProduceConfirmTip(autoComplete: Boolean) {
        // The empty let block only serves the ?: return, which exits when no product is selected.
        selectedProduct?.let {
        } ?: return

        val dialog = DialogOperateTip.create(baseActivity)
        dialog.show()
        // The listener only records dirty and autoComplete. The button label in the text tells the
        // user which action is being confirmed.
        dialog.setListener(ProduceStaffResultListener(this, autoComplete))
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
         * Setting dirty makes the next showTab open the log panel. Setting autoComplete lets the
         * next production-log load offer warehouse entry.
         */
        override fun onResult(data: Intent?) {
            mainActivity.dirty = true
            mainActivity.autoComplete = autoComplete
        }

        override fun onCancel() {
        }
    }

    private fun showCashierSelector(cashierSelectCallBack: DialogCommonListSelector.CashierSelectCallback) {
        val dialog = DialogCommonListSelector.create(baseActivity)
        dialog?.requestCashiers(cashierSelectCallBack)
    }

    /**
     * Opens replacement only when the selected material lists replaceable materials. The chosen
     * one is appended to the sheet's materials with state 2, and the original, found by equals, is
     * marked with state 1.
     */
    private fun showReplaceProductDialog() {
        if (CollectionUtil.isNotEmpty(selectedMaterial?.replaceableMaterialsList)) {
            val dialog = DialogReplaceProduct.create(baseActivity)
            dialog?.processOrder = selectedMaterial
            dialog?.setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    val replaceMaterial =
                        data?.getSerializableExtra("replaceMaterial")
                    replaceMaterial?.let {
                        val workSheetMaterialList = workSheet.materialList
                        val originMaterial = workSheetMaterialList.find { it == selectedMaterial }
                        originMaterial?.state = 1

                        val material =
                            replaceMaterial as ProcessOrderMaterialDTO
                        material.state = 2
                        // The replacement is appended at the end of materialList, so its row shows
                        // last and existing positions do not shift.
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

    /**
     * Opens the transfer dialog for the selected product. A result that is an ArrayList replaces
     * transferRequiredList and redraws the panel; any other result is ignored.
     */
    private fun showTransferDialog() {
        val dialog = DialogTransfer.newInstance(baseActivity)
        dialog?.orderProduct = selectedProduct
        dialog?.workSheet = workSheet
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val transferRequiredList = data?.getSerializableExtra("result") as? ArrayList<TransferRequiredResponseDTO>
                transferRequiredList?.let {
                    this@MakeActivity.transferRequiredList.clear()
                    this@MakeActivity.transferRequiredList.addAll(transferRequiredList)
                    refreshTransferInfo()
                }
            }

            override fun onCancel() {

            }
        })
        dialog?.show()
    }

    /**
     * Does nothing when the selected material has no batches. The current productBatch is passed
     * so the dialog can preselect it.
     */
    private fun showBatchSelectDialog() {
        val batchList = selectedMaterial?.productBatchList ?: return
        if (batchList.isEmpty()) {
            return
        }

        val dialog = DialogBatchSelect.create(baseActivity)
        dialog?.orderMaterial = selectedMaterial
        dialog?.selectedBatch = productBatch // 传入选中的批次
        dialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val extra = data?.getSerializableExtra("selectProductBatch")
                // A result that is not a ProductBatch sets productBatch to null.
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
        // Without batches enabled, or with an empty batch list, productBatch stays null and the
        // batch info is not redrawn.
        if (hasBatchesFromSelected()) {
            productBatch = selectedMaterial?.productBatchList?.getOrNull(0)
            updateBatchInfo()
        }
    }

    /**
     * The production buttons appear only on tab 2. Example: order type 0 or 2 with the cashier
     * area enabled and no session user hides both. The production-and-complete button also needs
     * isProduction == 0.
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
        productionCompleteBtn.visibility =
            if (v) if (selectedProduct?.isProduction == 0) View.VISIBLE else View.GONE else View.GONE


    }

    /**
     * Tab 2 outside special order mode uses the defect wording, and every other case uses the loss
     * wording.
     */
    private fun getDefectOrLossLabel() = if (currentTab == 2 && !isSpecialOrderMode()) "不良品" else "报损"

    /**
     * Same rule as above, used in the discard toasts and loading text.
     */
    private fun getRecordOrLossLabel() = if (currentTab == 2 && !isSpecialOrderMode()) "报记" else "报损"

    // Restarts the 600 ms delay before delayedCameraStart runs
    private fun restartDelayedTask() {
        // The pending run is removed first so only one delayedCameraStart is ever queued.
        root_ll.removeCallbacks(delayedCameraStart)
        root_ll.postDelayed(delayedCameraStart, 600L)
    }

    private fun switchTabAnimated(type: Int) {
        // Tapping the active tab does nothing, so the animation and rebuild do not repeat.
        if (currentTab == type) return
        root_ll.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in_small))
        showTab(type)
    }

    // Shown while nobody has entered the item into the warehouse yet
    fun getEnterWarehouseVisibility(productionLog: ProcessOrderItemProductionResponseDTO): Int {
        // A row already entered keeps its column width through INVISIBLE, so the row columns stay
        // aligned.
        return if (hasImageUrlCallback()) {
            if (TextUtils.isEmpty(productionLog.enterWarehouseUserName)) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Resets shared views to their defaults, then shows the tab. Tabs 4 and 5 show their own panel
     * and return early. Tabs 1 and 2 show the log panel when dirty, otherwise the operation panel,
     * and in both cases rebuild the list and set the discard labels.
     */
    fun showTab(type: Int) {
        currentTab = type
        setting_menu_ll.visibility = View.VISIBLE
        main_make_ll.visibility = View.GONE
        main_make_log_ll.visibility = View.GONE
        main_sop_ll.visibility = View.GONE
        main_transfer_ll.visibility = View.GONE
        go_make_log_ll.visibility = View.GONE
        make_log_type_tv.visibility = View.GONE
        scheduling_date_tv.visibility = View.VISIBLE
        feed_production_tab_ll.visibility = View.VISIBLE
        feed_tab_tv.isActivated = false
        product_tab_tv.isActivated = false
        sop_tab_tv.isActivated = false
        transfer_tab_tv.isActivated = false
        when (currentTab) {
            1 -> {
                feed_tab_tv.isActivated = true
                replace_product_btn.visibility = View.VISIBLE
                manual_portion_feed_tv.visibility = if (workSheet.showAdjustingFeeding) View.VISIBLE else View.GONE
            }
            2 -> {
                product_tab_tv.isActivated = true
                replace_product_btn.visibility = View.GONE
                manual_portion_feed_tv.visibility = View.GONE
            }
            4 -> {
                sop_tab_tv.isActivated = true
                setting_menu_ll.visibility = View.GONE
                main_sop_ll.visibility = View.VISIBLE
                transfer_bottom_operate_ll.visibility = if (workSheet.enableMultipleTransfer) View.VISIBLE else View.GONE
                // The SOP load is posted so the panel becomes visible before the request starts.
                main_sop_ll.post(object : Runnable {
                    override fun run() {
                        loadSop()
                    }
                })
                return
            }
            5 -> {
                transfer_tab_tv.isActivated = true
                main_transfer_ll.visibility = View.VISIBLE
                // On an unfinished sheet this clears dirty, so the next move to tab 1 or 2 opens
                // the operation panel. On a finished sheet it keeps the log panel.
                dirty = workSheet.workState == WorkState.FinishWork
                // The transfer list is reloaded on every visit, subject to the fast-click guard in
                // loadTransferList.
                main_transfer_ll.post(object : Runnable {
                    override fun run() {
                        loadTransferList()
                    }
                })
                return
            }
        }
        if (dirty) {
            scheduling_date_tv.visibility = View.GONE
            main_make_log_ll.visibility = View.VISIBLE
            make_log_type_tv.visibility = View.VISIBLE
            updateLogViews()
            setupProcessList()
            // On a finished sheet's production log, the link bar stays but the production-log and
            // handover links are hidden.
            if (workSheet.workState == WorkState.FinishWork && handoverState == 0) {
                go_make_log_ll.visibility = View.VISIBLE
                go_process_handover_log_tv.visibility = View.GONE
                go_make_log_tv.visibility = View.GONE
            }
        } else {
            main_make_ll.visibility = View.VISIBLE
            go_make_log_ll.visibility = View.VISIBLE
            setupProcessList()
        }
        discard_desc_tv.text = getDefectOrLossLabel()
        when (currentTab) {
            1 -> {
                discard_btn.text = "报损"
                go_discard_log_tv.text = "报损明细"
            }
            2 -> {
                // On tab 2 special order mode uses loss wording, otherwise defect wording.
                if (isSpecialOrderMode()) {
                    discard_btn.text = "报损"
                    go_discard_log_tv.text = "报损明细"
                } else {
                    discard_btn.text = "不良品报记"
                    go_discard_log_tv.text = "不良品明细"
                }
            }
        }
    }

    /**
     * Applies sheet-level settings once, before the first showTab. With no materials, or order
     * type 2 without feeding, the feed tab is hidden and a starting tab of 1 moves to 2. It also
     * wires the scanner field and hands the main quantity view to the scale helper.
     */
    fun bindWorkSheetViews() {
        if (workSheet.materialList.isNullOrEmpty() || (workSheet.orderType == 2 && !workSheet.feeding)) {
            feed_tab_tv.visibility = View.GONE
            if (currentTab == 1) {
                currentTab = 2
            }
        }
        // The transfer tab appears only on a finished sheet with multiple transfer enabled.
        if (workSheet.workState == WorkState.FinishWork && workSheet.enableMultipleTransfer) {
            transfer_tab_tv.visibility = View.VISIBLE
        } else {
            transfer_tab_tv.visibility = View.GONE
        }
        // Order types 2 and 3 hide the handover link and the in-process and handover quantity
        // rows.
        if (workSheet.orderType == 2 || workSheet.orderType == 3) {
            go_process_handover_log_tv.visibility = View.GONE
            processing_qty_ll.visibility = View.GONE
            main_handover_qty_ll.visibility = View.GONE
        }
        title_tv.text = workSheet.billNo
        temperature_humidity_tv.text = getString(R.string.work_sheet_temperature_humidity_standard, DecimalUtil.formatDecimal(workSheet.temperature), DecimalUtil.formatDecimal(workSheet.humidity))
        // The temperature line is hidden only when both temperature and humidity are null.
        temperature_humidity_tv.visibility = if (workSheet.temperature == null && workSheet.humidity == null) View.GONE else View.VISIBLE
        left_process_name_tv.text = workSheet.erpProcessName
        NumberInput.clear(main_qty_tv)
        input_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Input ending in a newline, as a scanner or hardware keyboard sends, is committed.
            // Newlines and spaces are stripped, the rest is parsed into the main quantity, and the
            // field is cleared. Example: "12.5" followed by a newline becomes 12.5.
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable)) return

                val inputStr = editable.toString()
                if (inputStr.contains("\n") || inputStr.contains("\r\n")) {
                    val validInput = inputStr.replace("\n", "").replace("\r\n", "").replace(" ", "")
                    main_qty_tv.text = DecimalUtil.parseDecimal(validInput).toString()
                    // Clearing the field runs this watcher again with empty text, and the isEmpty
                    // guard stops that second pass.
                    input_et.setText("")
                    // Focus is requested again after the clear so the next scan also lands in this
                    // field.
                    input_et.post(object : Runnable {
                        override fun run() {
                            input_et.requestFocus()
                        }
                    })
                }
            }
        })
        input_et.post(object : Runnable {
            override fun run() {
                input_et.requestFocus()
            }
        })
        dialogHelper?.startWeighingDefault(main_qty_tv)
        root_ll.postDelayed({ }, 100L)
    }

    /**
     * 提交请求
     */
    fun finishWorkSheet(cashier: SdkCashier?) {
        // Marks the sheet finished on the server. The cashier uid is added only when one was
        // chosen. Success runs completeWork; failure changes nothing.
        val jsonObject = JSONObject()
        jsonObject.put("docId", workSheet.id)
        jsonObject.put("state", WorkState.FinishWork.code)
        jsonObject.put("workProduceUid", workSheet.erpProcessUid)
        jsonObject.put("createSource", 2)
        if (cashier != null) {
            jsonObject.put("cashierUid", cashier.uid)
        }
        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/erpProcessFlow/updateProcessingState", jsonObject,
            object : HttpCallBack<String>() {

                override fun onFail(errorMsg: String?) {
                }

                override fun onSuccess(data: String?) {
                    completeWork()
                }
            }, "加工完成...")
    }

    /**
     * Redraws the operation panel for the current selection. It hides every action button and
     * clears the quantity input, fills figures and buttons for tab 1 or 2, mirrors them into the
     * duplicate views, resets the auxiliary input, and ends with the portion pager.
     */
    fun refreshWorkSheetViews() {

        //投料
        (getCachedView(ViewIds.feed_btn) as Button).visibility = View.GONE

        //生产
        (getCachedView(ViewIds.production_btn) as Button).visibility = View.GONE

        //生产并完成
        (getCachedView(ViewIds.production_and_complete_btn) as Button).visibility = View.GONE

        //完成
        (getCachedView(ViewIds.complete_btn) as Button).visibility = View.GONE

        (getCachedView(ViewIds.main_stock_ll) as LinearLayout).visibility = View.GONE


        (getCachedView(ViewIds.ai_production_tv) as TextView).visibility = View.GONE
        NumberInput.clear(getCachedView(ViewIds.main_qty_tv) as TextView)
        var auxiliaryUnitName: String? = null
        when (currentTab) {
            1 -> {
                (getCachedView(ViewIds.main_name_tv) as TextView).text = selectedMaterial?.productName
                val productUnitName = selectedMaterial?.productUnitName
                dialogHelper?.setUnitName(productUnitName)
                (getCachedView(ViewIds.unit_name_tv) as TextView).text = productUnitName
                (getCachedView(ViewIds.plan_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.planQuantity)}$productUnitName"
                (getCachedView(ViewIds.reality_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.useQuantity)}$productUnitName"
                (getCachedView(ViewIds.remain_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.planQuantity?.subtract(selectedMaterial?.useQuantity)?.subtract(selectedMaterial?.discardInventoryQuantity))}$productUnitName"
                (getCachedView(ViewIds.processing_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.materialProcessingQuantity)}$productUnitName"
                (getCachedView(ViewIds.main_handover_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.materialHandoverQuantity)}$productUnitName"
                (getCachedView(ViewIds.discard_qty_tv) as TextView).text = "${DecimalUtil.format(selectedMaterial?.discardInventoryQuantity)}$productUnitName"

                (getCachedView(ViewIds.feed_btn) as Button).visibility = View.VISIBLE

                (getCachedView(ViewIds.select_batch_ll) as LinearLayout).visibility = if (hasBatchesFromSelected()) View.VISIBLE else View.GONE

                // This runs on every tab 1 redraw, so a batch picked in the dialog goes back to
                // the first batch after a row click or a successful feeding.
                refreshSelectedBatch()

                (getCachedView(ViewIds.keyboard_ll) as LinearLayout).visibility = if (selectedMaterial?.allowedManualFeeding == 0) View.INVISIBLE else View.VISIBLE
                // Auto-fill writes the plan quantity, and updatePortionView may then override it
                // with the portion's advice.
                if (selectedMaterial?.automaticallyFillPlanQuantity == 1) {
                    (getCachedView(ViewIds.main_qty_tv) as TextView).text = DecimalUtil.format(selectedMaterial?.planQuantity)
                }

                auxiliaryUnitName = selectedMaterial?.auxiliaryUnitName
                (getCachedView(ViewIds.auxiliary_unit_name_tv) as TextView).text = selectedMaterial?.auxiliaryUnitName

                (getCachedView(ViewIds.main_stock_ll) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.main_stock_tv) as TextView).text = DecimalUtil.format(selectedMaterial?.materialStockQuantity) + "$productUnitName"
            }

            2 -> {
                (getCachedView(ViewIds.main_name_tv) as TextView).text = selectedProduct?.productName
                val productUnitName = selectedProduct?.productUnitName
                dialogHelper?.setUnitName(productUnitName)
                (getCachedView(ViewIds.unit_name_tv) as TextView).text = productUnitName
                (getCachedView(ViewIds.plan_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.planQuantity)}$productUnitName"
                (getCachedView(ViewIds.reality_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.completeAmount)}$productUnitName"
                (getCachedView(ViewIds.remain_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.planQuantity?.subtract(selectedProduct?.completeAmount)?.subtract(selectedProduct?.discardInventoryQuantity))}$productUnitName"
                (getCachedView(ViewIds.processing_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.processingQuantity)}$productUnitName"
                (getCachedView(ViewIds.main_handover_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.handoverQuantity)}$productUnitName"
                (getCachedView(ViewIds.discard_qty_tv) as TextView).text = "${DecimalUtil.format(selectedProduct?.discardInventoryQuantity)}$productUnitName"

                // Production button visibility depends on tab, order type, cashier area and
                // session user, so it is computed separately.
                updateButtonVisibility()
                (getCachedView(ViewIds.complete_btn) as Button).visibility = View.VISIBLE
                (getCachedView(ViewIds.select_batch_ll) as LinearLayout).visibility = View.GONE
                (getCachedView(ViewIds.keyboard_ll) as LinearLayout).visibility = View.VISIBLE
                auxiliaryUnitName = selectedProduct?.auxiliaryUnitName
                (getCachedView(ViewIds.auxiliary_unit_name_tv) as TextView).text = selectedProduct?.auxiliaryUnitName
                if (aiProductionEnabled == 1) {
                    (getCachedView(ViewIds.ai_production_tv) as TextView).visibility = View.VISIBLE
                }
            }
        }
        (getCachedView(ViewIds.main_name_tv2) as TextView).text = (getCachedView(ViewIds.main_name_tv) as TextView).text
        (getCachedView(ViewIds.plan_qty_tv2) as TextView).text = (getCachedView(ViewIds.plan_qty_tv) as TextView).text
        (getCachedView(ViewIds.reality_qty_tv2) as TextView).text = (getCachedView(ViewIds.reality_qty_tv) as TextView).text
        (getCachedView(ViewIds.remain_qty_tv2) as TextView).text = (getCachedView(ViewIds.remain_qty_tv) as TextView).text
        (getCachedView(ViewIds.processing_qty_tv2) as TextView).text = (getCachedView(ViewIds.processing_qty_tv) as TextView).text
        (getCachedView(ViewIds.scheduling_date_tv) as TextView).text = getString(R.string.scheduling_date, workSheet.schedulingDateStr)

        (getCachedView(ViewIds.main_qty_ll) as LinearLayout).isActivated = false
        (getCachedView(ViewIds.auxiliary_qty_ll) as LinearLayout).isActivated = false
        (getCachedView(ViewIds.auxiliary_qty_tv) as TextView).text = "0"

        // When there is an auxiliary unit, its row is shown and the main row is marked active as
        // the input target. Otherwise only the main row exists.
        if (!TextUtils.isEmpty(auxiliaryUnitName)) {
            (getCachedView(ViewIds.auxiliary_qty_ll) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(ViewIds.main_qty_ll) as LinearLayout).isActivated = true
        } else {
            (getCachedView(ViewIds.auxiliary_qty_ll) as LinearLayout).visibility = View.GONE
        }
        // The pager runs last so portion advice can override the auto-filled plan quantity.
        updatePortionView()
    }

    /**
     * Finishes the sheet locally after the server accepted it. With multiple transfer it opens the
     * production log, then after 200 ms shows and opens the transfer tab, and after another 200 ms
     * opens the transfer dialog. Otherwise it opens the production log and sets autoComplete so
     * that load may offer warehouse entry.
     */
    fun completeWork() {
        showMessage("加工完成")
        if (CashierAreaStore.isProductionCompleteSpeech()) {
            MatchLogUtil.speak(
                baseActivity,
                getString(R.string.work_sheet_complete_speech_synthesis, selectedProduct?.productName)
            )
        }
        // The local state is set before the log opens, so the log views already see a finished
        // sheet.
        workSheet.workState = WorkState.FinishWork
        if (workSheet.enableMultipleTransfer) {
            findViewById<TextView>(R.id.go_make_log_tv).performClick()
            findViewById<TextView>(R.id.go_make_log_tv).postDelayed(
                {
                    findViewById<TextView>(R.id.transfer_tab_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.transfer_tab_tv).performClick()
                    findViewById<TextView>(R.id.transfer_tab_tv).postDelayed(
                        {
                            findViewById<Button>(R.id.transfer_btn).performClick()
                        },
                        200,
                    )
                },
                200,
            )
        } else {
            findViewById<TextView>(R.id.transfer_tab_tv).visibility = View.GONE

            findViewById<TextView>(R.id.go_make_log_tv).performClick()
            autoComplete = true
        }
    }

    fun bindClickListeners() {// 返回 点返回判断是否已经指派加工
        findViewById<TextView>(R.id.back_tv).setOnClickListener {
            // On an unfinished sheet, back from a log panel returns to the operation panel. On a
            // finished sheet, or from the operation panel, it leaves through safeOnBack.
            if (dirty) {
                if (workSheet.workState == WorkState.FinishWork) {
                    safeOnBack()
                } else{
                    dirty = false
                    handoverState = 0
                    showTab(currentTab)
                }
            } else {
                safeOnBack()
            }
        }

        // 喂料
        findViewById<TextView>(R.id.feed_tab_tv).setOnClickListener {
            switchTabAnimated(1)
            dialogHelper?.setLastWeight(null)
        }
        // 加工
        findViewById<TextView>(R.id.product_tab_tv).setOnClickListener {
            switchTabAnimated(2)
            dialogHelper?.setLastWeight(null)
        }
        // 转移
        findViewById<TextView>(R.id.transfer_tab_tv).setOnClickListener {
            switchTabAnimated(5)
        }
        // SOP
        findViewById<TextView>(R.id.sop_tab_tv).setOnClickListener {
            switchTabAnimated(4)
        }
        findViewById<LinearLayout>(R.id.select_batch_ll).setOnClickListener {
            showBatchSelectDialog()
        }
        // 生产记录
        findViewById<TextView>(R.id.go_make_log_tv).setOnClickListener { loadMakeLog(0) }
        // 喂料
        findViewById<Button>(R.id.feed_btn).setOnClickListener {
            submitFeeding()
        }

        // 加工
        findViewById<Button>(R.id.production_btn).setOnClickListener {
            showProduceConfirmTip(false)
        }
        // 加工并完工
        findViewById<Button>(R.id.production_and_complete_btn).setOnClickListener {
            showProduceConfirmTip(true)
        }
        // 完工
        findViewById<Button>(R.id.complete_btn).setOnClickListener {
            showCompleteDialog()
        }

        // 废弃
        findViewById<Button>(R.id.discard_btn).setOnClickListener {
            showDiscardDialog(null, null, null)
        }
        findViewById<Button>(R.id.discard_btn2).setOnClickListener {
            showCashierVerifyDialog()
        }

        // 废弃记录
        findViewById<TextView>(R.id.go_discard_log_tv).setOnClickListener { loadMakeLog(1) }
        // 交接记录
        findViewById<TextView>(R.id.go_process_handover_log_tv).setOnClickListener { loadMakeLog(2) }

        // 上一份
        findViewById<LinearLayout>(R.id.portion_page_left_ll).setOnClickListener {
            // The previous-portion arrow stops at index 0.
            if (portionIndex > 0) {
                portionIndex--
                updatePortionView()
            }
        }
        // 下一份
        findViewById<LinearLayout>(R.id.portion_page_right_ll).setOnClickListener {
            // This needs selectedMaterial and its portion list to be set, because the !! throws
            // otherwise. portionIndex stays within 0..size-1.
            if (portionIndex < selectedMaterial?.productionPortionList?.size!! - 1) {
                portionIndex++
                updatePortionView()
            }
        }
        // 转入
        findViewById<Button>(R.id.flow_in_btn).setOnClickListener {
            showPreFlowDialog(true)
        }
        //替换产品
        findViewById<Button>(R.id.replace_product_btn).setOnClickListener {
            showReplaceProductDialog()
        }
        // 手动喂料
        findViewById<TextView>(R.id.manual_portion_feed_tv).setOnClickListener {
            showManualPortionFeedDialog()
        }
        // 全选
        findViewById<ImageView>(R.id.t_check_iv).setOnClickListener {
            updateCheckAllState()
        }
        // AI
        findViewById<TextView>(R.id.ai_production_tv).setOnClickListener {
            ProductionNavigator.startAi(baseActivity, 1)
        }
        findViewById<Button>(R.id.transfer_btn).setOnClickListener {
            // 转移
            showTransferDialog()
        }
        // 调试开关打开时，把主数量加 1.11 作为新的重量
        findViewById<TextView>(R.id.title_tv).setOnClickListener {
            if (AppDebug.debug) {
                // Example: a main quantity of 2.00 posts a weight of 3.11 with no tare and status
                // 0.
                val decimal = DecimalUtil.str2Decimal(findViewById<TextView>(R.id.main_qty_tv).text.toString())
                postScaleEvent(
                    decimal.add(BigDecimal.valueOf(1.11)),
                    null,
                    0,
                )
            }
        }

        // 数字输入键盘相关逻辑
        findViewById<LinearLayout>(R.id.main_qty_ll).setOnClickListener {
            // Tapping the main quantity row makes it the keypad target, keeping its current text,
            // and moves the active mark off the auxiliary row.
            NumberInput.resetTo(
                findViewById(R.id.main_qty_tv),
                findViewById<TextView>(R.id.main_qty_tv).text.toString(),
            )
            findViewById<LinearLayout>(R.id.main_qty_ll).isActivated = true
            findViewById<LinearLayout>(R.id.auxiliary_qty_ll).isActivated = false
        }
        // 副数量
       findViewById<LinearLayout>(R.id.auxiliary_qty_ll).setOnClickListener {
            // Same for the auxiliary row, which then receives keypad input.
            NumberInput.resetTo(
                findViewById(R.id.auxiliary_qty_tv),
                findViewById<TextView>(R.id.auxiliary_qty_tv).text.toString(),
            )
            findViewById<LinearLayout>(R.id.main_qty_ll).isActivated = false
            findViewById<LinearLayout>(R.id.auxiliary_qty_ll).isActivated = true
        }

        // 绑定数字键盘
        findViewById<TextView>(R.id.num_0).setOnClickListener(FunctionKey0ClickListener)
        findViewById<TextView>(R.id.num_1).setOnClickListener(StepOneClickListener)
        findViewById<TextView>(R.id.num_2).setOnClickListener(StepTwoClickListener)
        findViewById<TextView>(R.id.num_3).setOnClickListener(FunctionKey3ClickListener)
        findViewById<TextView>(R.id.num_4).setOnClickListener(FunctionKey4ClickListener)
        findViewById<TextView>(R.id.num_5).setOnClickListener(FunctionKey5ClickListener)
        findViewById<TextView>(R.id.num_6).setOnClickListener(FunctionKey6ClickListener)
        findViewById<TextView>(R.id.num_7).setOnClickListener(FunctionKey7ClickListener)
        findViewById<TextView>(R.id.num_8).setOnClickListener(FunctionKey8ClickListener)
        findViewById<TextView>(R.id.num_9).setOnClickListener(FunctionKey9ClickListener)
        findViewById<TextView>(R.id.num_dot).setOnClickListener(FunctionKey102ClickListener)
        findViewById<TextView>(R.id.num_del).setOnClickListener(FunctionKey101ClickListener)
    }

    /**
     * The order matters: the layout is set before any view lookup, the sheet and tab are read
     * before bindWorkSheetViews, and listeners are bound before showTab clicks the first row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_v2)
        afterSetContentView()
        dialogHelper = ScaleHelper()
        workSheet = intent.getSerializableExtra("workSheet") as WorkSheet
        // makeType and fromType are cast to Int without a fallback, so a missing extra throws at
        // start.
        currentTab = intent.getSerializableExtra("makeType") as Int
        aiProducts = intent.getSerializableExtra("aiProducts") as? ArrayList<Product>
        aiProductionEnabled = intent.getSerializableExtra("fromType") as Int
        bindWorkSheetViews()
        bindClickListeners()
        showTab(currentTab)
        // This runs 50 ms after creation, so it checks isFinishing first because the activity may
        // already be finishing. A sheet that is already finished opens on its production log.
        findViewById<TextView>(R.id.go_make_log_tv).postDelayed({
            if (!isFinishing) {
                if (workSheet.workState == WorkState.FinishWork) {
                    findViewById<TextView>(R.id.go_make_log_tv).performClick()
                }
                // AI results are applied after the first row click has set the selection, since
                // refreshProducts matches against selectedProduct.
                refreshProducts()
            }
        }, 50)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogHelper?.release()
        stopCamera()
        // The session user is cleared on destroy, so the next screen's button rules see no user
        // until one is set again.
        UserSession.user = null
    }

    override fun onPause() {
        super.onPause()
        // Delayed work is cancelled on pause. onResume reposts it through restartDelayedTask.
        stopCamera()
    }

    /**
     * Handles bus events by type. 444 delivers an image URL to the stored callback on the UI
     * thread. 555 and 666 replace a material or product found by equals and click its row to
     * reselect it. 6666 replaces the AI products and applies them.
     */
    @Subscribe
    fun onProcessEvent(event: OrderData) {
        when (event.type) {
            // 图片地址回调
            444 -> {
                runOnUiThread { imageCallback?.onImageUrl(event.note) }
            }

            // 修改物料信息
            555 -> {
                event.material?.let {
                    val index = workSheet.materialList.indexOf(it)
                    if (index > -1) {
                        workSheet.materialList[index] = it
                    }
                    val holder =
                        findViewById<RecyclerView>(R.id.process_rv).findViewHolderForAdapterPosition(index)
                    holder?.itemView?.performClick()
                }
            }

            // 更新加工产物后刷新加工页面
            666 -> {
                event.processProduct?.let {
                    val index = workSheet.productList.indexOf(it)
                    if (index > -1) {
                        workSheet.productList[index] = it
                    }
                    val holder =
                        findViewById<RecyclerView>(R.id.process_rv).findViewHolderForAdapterPosition(index)
                    holder?.itemView?.performClick()
                }
            }

            // AI 产品更新后刷新界面
            6666 -> {
                aiProducts = event.products
                refreshProducts()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        restartDelayedTask()
    }

    /**
     * Reverses a feeding after job-number verification. Rows already reversed and finished sheets
     * are ignored. The local row is marked state 1 only after the dialog returns a result.
     */
    fun confirmFeeding(materialFeed: MaterialsFeedingResponseDTO) {
        if (materialFeed.feedingState == 1) return
        if (workSheet.workState == WorkState.FinishWork) return

        JobNumberVerifyDialog.create(baseActivity)?.apply {
            this.type = 1
            materialFeedingUid = materialFeed.materialsFeedingUid
            orderId = workSheet.id
            setListener(object : BaseDialog.DialogListener {
                override fun onCancel() {}

                override fun onResult(data: Intent?) {
                    materialFeed.feedingState = 1
                    makeLogMaterialAdapter.notifyDataSetChanged()
                }
            })

            show()
        }
    }

    /**
     * Same verification flow for a production record, keyed by its production uid. The local row
     * is marked state 1 after the dialog result.
     */
    fun showProductionLogDialog(productionLog: ProcessOrderItemProductionResponseDTO) {
        if (productionLog.productionState == 1) return
        if (workSheet.workState == WorkState.FinishWork) return

        val jobNumberVerifyDialog = JobNumberVerifyDialog.create(baseActivity)
        jobNumberVerifyDialog?.type = 1
        jobNumberVerifyDialog?.productionUid = productionLog.itemProductionUid
        jobNumberVerifyDialog?.orderId = workSheet.id

        jobNumberVerifyDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent) {
                productionLog.productionState = 1
                makeLogProductionAdapter.notifyDataSetChanged()
            }

            override fun onCancel() {
            }
        })
        jobNumberVerifyDialog?.show()
    }

    /**
     * Decides whether camera capture applies. uploadImage and delayedCameraStart both consult it.
     */
    private fun needTransferCheck(): Boolean {
        // && binds tighter than ||, so forceComplete alone makes this true whatever the work
        // state or cashier area.
        return workSheet.workState == WorkState.ProcessingWork && CashierAreaStore.isFeedProductionOpenCamera() || forceComplete
    }

    /**
     * True only on tab 2 for order type 2 while the session mode is 1. It switches discard wording
     * to loss and sets the discard dialog's waste flag.
     */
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

    // Asks to confirm the production; the listener does the work once it is accepted
    private fun presentPreparations(listener: BaseDialog.DialogListener) {
        val dialog = DialogOperateTip.create(baseActivity)
        dialog.show()
        dialog.setListener(listener)
        dialog.setInfo(getString(R.string.action_affirm, findViewById<Button>(ViewIds.production_btn).text))
    }

    // Handles the result of the production confirm tip once the producing staff are chosen
    internal class ProductionConfirmer(
        private val mainActivity: MakeActivity,
        private val autoComplete: Boolean,
        private val cashier: SdkCashier,
        private val cashierList: List<SdkCashier>
    ) : BaseDialog.DialogListener {
        /**
         * Records dirty and autoComplete on the activity in the same way as
         * ProduceStaffResultListener.
         */
        override fun onResult(data: Intent?) {
            mainActivity.dirty = true
            mainActivity.autoComplete = autoComplete
        }

        override fun onCancel() {
        }
    }

    /**
     * Returns true, so every view and step gated on it behaves as enabled.
     */
    fun isFeatureEnabled(): Boolean = true

    fun hasBatchesFromSelected(): Boolean {
        // Both conditions are needed: enableBatch 1 with an empty batch list gives false.
        return selectedMaterial?.enableBatch == 1 && CollectionUtil.isNotEmpty(selectedMaterial?.productBatchList)
    }

    fun hasImageUrlCallback(): Boolean {
        // Warehouse entry applies on the last process of a finished sheet, for a selected product
        // that is not virtual and without multiple transfer. needFlowInExt alone also enables it,
        // because && binds tighter than ||.
        return workSheet.isLastProcess && workSheet.workState == WorkState.FinishWork
            && (selectedProduct?.isVirtual != 1) && !workSheet.multipleTransfer
            || workSheet.needFlowInExt()
    }

    // Looks a view up once and keeps it in viewCache for the following calls
    private fun getCachedView(id: Int): View {
        // The map is created on the first call and kept for the life of the activity.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    // Redraws what the loaded lists feed. The transfer panel is the only one drawn from them here;
    // it keeps its old content when the list has no entry for the selected product.
    private fun refreshViews() {
        // Only the transfer panel is redrawn, so the SOP response stored by loadSop is not drawn
        // by this call.
        refreshTransferInfo()
    }

    /**
     * Receives the image URL, or null when no image applies or the upload failed.
     */
    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String?)
    }
}
