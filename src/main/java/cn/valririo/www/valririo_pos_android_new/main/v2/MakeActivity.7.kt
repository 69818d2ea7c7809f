package cn.valririo.www.valririo_pos_android_new.main.v2

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCashier
import app.kds.NumberInput
import app.kds.ScaleHelper
import org.json.JSONObject
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

open class MakeActivity : BaseActivity() {

    /**
     * 工票
     */
    lateinit var workSheet: WorkSheet

    /**
     * 原料数据
     */
    private var selectedMaterial: ProcessOrderMaterialDTO? = null

    /**
     * 成品数据
     */
    private var selectedProduct: ProcessOrderProductDTO? = null

    private var dialogHelper: ScaleHelper? = null

    /**
     * 当前选中的tab， 1:原料 2：成品
     */
    private var currentTab = 1
    private var aiProductionEnabled: Int = 1

    /**
     * 提交请求
     */
    fun finishWorkSheet(cashier: SdkCashier?) {
        val jsonObject = JSONObject()
        jsonObject.put("docId", workSheet.id)
        jsonObject.put("state", WorkState.FinishWork.code)
        jsonObject.put("workProduceUid", workSheet.erpProcessUid)
        jsonObject.put("createSource", 2)
        // cashierUid is sent only when a cashier is given.
        if (cashier != null) {
            jsonObject.put("cashierUid", cashier.uid)
        }
        HttpRequest.getInstance().requestJSONObject(requestTag, "/cloud-erp/erpProcessFlow/updateProcessingState", jsonObject,
            object : HttpCallBack<String>() {

                // Failure is ignored here, and completeWork runs only on success.
                override fun onFail(errorMsg: String?) {
                }

                override fun onSuccess(data: String?) {
                    completeWork()
                }
            }, "加工完成...")
    }

    /**
     * Every refresh first hides all action buttons, the stock row and the AI label, and then the
     * active tab shows only what it needs, so nothing from the other tab stays visible.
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
        // The quantity input is cleared before the tab branch runs, so the plan quantity auto-fill
        // below is the only value left in it.
        NumberInput.clear(getCachedView(ViewIds.main_qty_tv) as TextView)
        var auxiliaryUnitName: String? = null
        // Tab 1 is material and tab 2 is product. Any other value leaves every action button
        // hidden and the name and quantity fields unchanged.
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

                (getCachedView(ViewIds.select_batch_ll) as LinearLayout).visibility = if (hasProductBatches()) View.VISIBLE else View.GONE

                refreshSelectedBatch()

                (getCachedView(ViewIds.keyboard_ll) as LinearLayout).visibility = if (selectedMaterial?.allowedManualFeeding == 0) View.INVISIBLE else View.VISIBLE
                // This runs only when the flag is exactly 1, and after the input was cleared
                // above.
                if (selectedMaterial?.automaticallyFillPlanQuantity == 1) {
                    (getCachedView(ViewIds.main_qty_tv) as TextView).text = DecimalUtil.format(selectedMaterial?.planQuantity)
                }

                // This is kept outside the branch so the auxiliary row check below can use it for
                // either tab.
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

                // Whatever this sets, the complete button is forced visible on the product tab.
                updateButtonVisibility()
                (getCachedView(ViewIds.complete_btn) as Button).visibility = View.VISIBLE
                (getCachedView(ViewIds.select_batch_ll) as LinearLayout).visibility = View.GONE
                (getCachedView(ViewIds.keyboard_ll) as LinearLayout).visibility = View.VISIBLE
                auxiliaryUnitName = selectedProduct?.auxiliaryUnitName
                (getCachedView(ViewIds.auxiliary_unit_name_tv) as TextView).text = selectedProduct?.auxiliaryUnitName
                // This defaults to 1, so the AI label shows on the product tab unless the flag is
                // changed.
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

        // If the item has an auxiliary unit, its row is shown and the main quantity row starts
        // activated. Otherwise only the main row shows, and it stays not activated.
        if (!TextUtils.isEmpty(auxiliaryUnitName)) {
            (getCachedView(ViewIds.auxiliary_qty_ll) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(ViewIds.main_qty_ll) as LinearLayout).isActivated = true
        } else {
            (getCachedView(ViewIds.auxiliary_qty_ll) as LinearLayout).visibility = View.GONE
        }
        updatePortionView()
    }

}
