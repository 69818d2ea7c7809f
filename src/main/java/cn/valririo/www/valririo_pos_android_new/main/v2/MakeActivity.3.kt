package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.JobNumberVerifyDialog
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ConfirmProductionResponseDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.ErpProcessAttachmentDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.BreakageVo
import cn.valririo.www.mo.process.v1.ProductBatch
import cn.valririo.www.mo.process.v1.WeightInfoRequest
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import com.google.gson.reflect.TypeToken
import app.kds.BaseDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import session.UserSession
import java.math.BigDecimal

open class MakeActivity : BaseActivity() {
    var materialAdapter: CommonRecyclerViewAdapter<ProcessOrderMaterialDTO>? = null
    var selectedMaterial: ProcessOrderMaterialDTO? = null
    var selectedProduct: ProcessOrderProductDTO? = null
    var productBatch: ProductBatch? = null
    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null

    private var dirty = false
    /**
     * Becomes true once and is never reset here.
     */
    private var forceComplete = false

    private var currentTab = 1
    /**
     * -1 until updatePortionView picks a portion.
     */
    private var portionIndex = -1

    /**
     * A null or empty URL means no image was provided.
     */
    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String?)
    }

    /**
     * The product's qty, when given, prefills the dialog. The job number and password are sent
     * only in workMode 2.
     */
    private fun showDiscardDialog(cashierJobNumber: String?, cashierPassword: String?, product: Product?) {
        val dialogDiscard = DialogDiscard.create(baseActivity, currentTab)
        dialogDiscard?.setWaste(isSpecialOrderMode)
        dialogDiscard?.setOrderProduct(selectedProduct)
        dialogDiscard?.setOrderMaterial(selectedMaterial)
        product?.run { dialogDiscard?.run { setQty(product.qty) } }
        dialogDiscard?.show()
        dialogDiscard?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                requestImageUrl(this@MakeActivity, object : ImageUrlCallback {
                    override fun onImageUrl(imageUrl: String?) {
                        val json = JSONObject()
                        json.put("erpProductionProcessOrderUid", workSheet?.uid!!)
                        var url: String? = null
                        var attachment: ErpProcessAttachmentDTO? = null
                        when (workMode) {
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
                        val breakageVo = data?.getSerializableExtra("breakageVo") as BreakageVo
                        json.put("discardQuantity", breakageVo.qty)
                        json.put("discardReasonUid", breakageVo.badReasonUid)
                        json.put("discardInventoryReason", breakageVo.reason)
                        // The attachment goes out only with a non-empty image URL. Null and empty
                        // both mean no attachment.
                        if (!imageUrl.isNullOrEmpty()) {
                            attachment?.url = imageUrl
                            json.put("attachment", JSONObject(GsonUtil.getGson().toJson(attachment)))
                        }
                        HttpRequest.getInstance().requestJSONObject(peekBaseActivity(this@MakeActivity), url, json, object : HttpCallBack<List<DiscardInventoryResponseDTO>>() {
                            override fun onSuccess(dtos: List<DiscardInventoryResponseDTO>?) {
                                showToast(getString(R.string.discard_success_str, discardTargetName(this@MakeActivity)))
                                when (workMode) {
                                    1 -> {
                                        workSheet.materialDiscardLogList = dtos
                                    }
                                    2 -> {
                                        workSheet.productionDiscardLogList = dtos
                                    }
                                }
                                // The worksheet logs are always updated, but views are redrawn
                                // only while still processing.
                                if (isProcessing(this@MakeActivity)) {
                                    refreshWorkSheetViews()
                                }
                            }

                            override fun onFail(msg: String) {

                            }
                        }, getString(R.string.discard_ing_str, discardTargetName(this@MakeActivity)))
                    }
                })
            }

            override fun onCancel() {

            }
        })
    }

    private fun showCashierVerifyDialog() {
        // forceComplete is only set here, so postRootDelayed runs once, on the first call only.
        if (!forceComplete) {
            forceComplete = true
            postRootDelayed()
        }
        val jobNumberVerifyDialog = JobNumberVerifyDialog.create(baseActivity)
        jobNumberVerifyDialog?.setType(3)
        jobNumberVerifyDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val cashierJobNumber = data?.getStringExtra("cashierJobNumber")
                val cashierPassword = data?.getStringExtra("cashierPassword")
                // Passes the entered job number and password on to the discard dialog. No product
                // is given, so no quantity is preset.
                showDiscardDialog(cashierJobNumber, cashierPassword, null)
            }

            override fun onCancel() {

            }
        })
        jobNumberVerifyDialog?.show()
    }

    private fun updatePortionView() {
        // All three portion panels are hidden first. They stay hidden on any tab other than 1 and
        // when the material has no portions.
        findViewById<LinearLayout>(ViewIds.portion_ll).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.portion_page_left_ll).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.portion_page_right_ll).visibility = View.GONE
        when (currentTab) {
            1 -> {
                if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                    // -1 means no portion has been chosen yet. It picks the first portion whose
                    // fed quantity is zero or less. Once set, the index is kept on later calls, so
                    // a refresh does not jump back.
                    if (portionIndex == -1) {
                        // Start at the first portion that has not been fed yet
                        selectedMaterial?.productionPortionList?.let { portionList ->
                            for ((index, portion) in portionList.withIndex()) {
                                if (portion.materialFeedingQuantity <= BigDecimal.ZERO) {
                                    portionIndex = index
                                    break
                                }
                            }
                        }
                    }
                    // If every portion already has feeding, it falls back to the first portion.
                    if (portionIndex == -1) {
                        portionIndex = 0
                    }
                    findViewById<LinearLayout>(ViewIds.portion_ll).visibility = View.VISIBLE
                    // The paging arrows only appear when there is more than one portion.
                    if (selectedMaterial?.productionPortionList?.size!! > 1) {
                        findViewById<LinearLayout>(ViewIds.portion_page_left_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.portion_page_right_ll).visibility = View.VISIBLE
                    }
                    val materialProductionPortionDTO = selectedMaterial?.productionPortionList?.get(portionIndex)
                    val unit = selectedMaterial?.productUnitName
                    findViewById<TextView>(ViewIds.portion_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.productionPortion) + unit
                    findViewById<TextView>(ViewIds.feed_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.materialFeedingQuantity) + unit
                    findViewById<TextView>(ViewIds.advice_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity) + unit
                    // Remaining amount is advice minus fed. For example, advice 5 and fed 3 shows
                    // 2 in the unit.
                    findViewById<TextView>(ViewIds.diff_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity?.subtract(materialProductionPortionDTO.materialFeedingQuantity)) + unit
                    // The index is zero-based, but the number shown starts at 1.
                    findViewById<TextView>(ViewIds.current_portion_num_tv).text = (portionIndex + 1).toString()
                    findViewById<TextView>(ViewIds.portion_count_tv).text = selectedMaterial?.productionPortionList?.size.toString()
                    // When the flag is 1, the main quantity is prefilled with the advice quantity.
                    // The submitted amount is read back from that field.
                    if (selectedMaterial?.automaticallyFillPlanQuantity == 1) {
                        findViewById<TextView>(ViewIds.main_qty_tv).text = DecimalUtil.format(materialProductionPortionDTO?.adviceQuantity)
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a selected material. When batches exist, a batch must be picked before
     * confirmation.
     */
    private fun submitFeeding() {
        if (selectedMaterial == null) {
            return
        }
        if (hasProductBatches && productBatch == null) {
            showToast("请选择批次")
            return
        }
        val dialogOperateTip = DialogOperateTip.create(baseActivity)
        dialogOperateTip.show()
        dialogOperateTip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                requestImageUrl(this@MakeActivity, object : ImageUrlCallback {
                    override fun onImageUrl(imageUrl: String?) {
                        val weightInfoRequestDTO = WeightInfoRequest()
                        // Quantities are parsed from the on-screen text, so the request sends
                        // exactly what is displayed.
                        weightInfoRequestDTO.elemEndQty = DecimalUtil.parse(findViewById<TextView>(ViewIds.main_qty_tv).text.toString())
                        weightInfoRequestDTO.auxiliaryQuantity = DecimalUtil.parse(findViewById<TextView>(ViewIds.auxiliary_qty_tv).text.toString())
                        weightInfoRequestDTO.processUid = workSheet.erpProcessUid
                        weightInfoRequestDTO.uid = selectedMaterial?.orderItemUid
                        weightInfoRequestDTO.productUid = selectedMaterial?.productUid
                        weightInfoRequestDTO.workshopUserId = UserSession.getUserId()
                        weightInfoRequestDTO.productUnitName = selectedMaterial?.productUnitName
                        if (productBatch != null) {
                            // Overwrites the chosen batch's stock with the quantity being fed, so
                            // the single batch sent carries this feeding's amount.
                            productBatch?.stock = weightInfoRequestDTO.elemEndQty
                            weightInfoRequestDTO.productBatchList = listOf(productBatch)
                        }
                        var feedingDto: ErpProcessAttachmentDTO? = null
                        // A feeding attachment is built only when an image URL is present.
                        // Otherwise the request carries a null attachment.
                        if (imageUrl.isNullOrEmpty().not()) {
                            feedingDto = ErpProcessAttachmentDTO(selectedMaterial, imageUrl, 1)
                        }
                        // Total fed quantity of the current portion after this feeding
                        var feedingQty: BigDecimal? = weightInfoRequestDTO.elemEndQty
                        if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                            val portion = selectedMaterial?.productionPortionList?.getOrNull(selectedIndex)
                            // Uses selectedIndex, not portionIndex, so the total is taken from the
                            // portion at selectedIndex.
                            feedingQty = selectedMaterial?.productionPortionList?.get(selectedIndex)?.materialFeedingQuantity?.add(feedingQty)
                            // The portion index is sent zero-based, and the attachment is tagged
                            // with the same index.
                            weightInfoRequestDTO.feedingNumber = selectedIndex
                            weightInfoRequestDTO.productionPortion = portion?.productionPortion
                            weightInfoRequestDTO.adviceQuantity = portion?.adviceQuantity

                            feedingDto?.feedingNumber = selectedIndex
                            weightInfoRequestDTO.attachment = feedingDto
                        } else {
                            weightInfoRequestDTO.attachment = feedingDto
                        }
                        val json = JSONObject()
                        // A JSONException is only printed. The request is still sent with whatever
                        // the JSON already holds.
                        try {
                            json.put("feedingType", 1)
                            json.put("weightInfoRequestDTOList", JSONArray(GsonUtil.getGson().toJson(listOf(weightInfoRequestDTO), object : TypeToken<List<WeightInfoRequest>>() {}.type)))

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        HttpRequest.getInstance().requestJSONObject(
                                peekBaseActivity(this@MakeActivity),
                                "/cloud-erp/erpProcessingOrder/batchUpdateWeightInfo", json, object : HttpCallBack<List<ConfirmProductionResponseDTO>>() {
                            override fun onSuccess(dtos: List<ConfirmProductionResponseDTO>?) {
                                showToast("投料成功")
                                if (!dtos.isNullOrEmpty()) {
                                    if (CollectionUtil.isNotEmpty(selectedMaterial?.productionPortionList)) {
                                        // Stores the new running total for the portion locally,
                                        // and only after a non-empty response. After a failed
                                        // request the portion still shows its old fed quantity.
                                        selectedMaterial?.productionPortionList?.get(selectedIndex)?.materialFeedingQuantity = feedingQty
                                    }
                                    // Only the response entry whose productUid matches the
                                    // selected material updates it. With no match, the material
                                    // fields and views are left as they were.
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
        // The confirmation text reuses the feed button's label. It is set after the dialog is
        // shown.
        dialogOperateTip.setInfo(getString(R.string.action_affirm, findViewById<Button>(ViewIds.feed_btn).text))
    }

}
