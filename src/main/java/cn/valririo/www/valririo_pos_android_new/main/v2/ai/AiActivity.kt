/*
 * Hosts AI product recognition, then either hands the recognized products back to the caller or
 * drives server flows from them. onCreate installs one detector: the scale-mode fresh detect view
 * or the kitchen fragment. Their callbacks replace the shared aiProducts list. The fresh path
 * looks up recent stock flows for a transfer-order dialog. The work-sheet path opens a make screen
 * or a selection dialog. When no work sheet exists, it offers direct warehouse entry, which chains
 * these steps through callbacks: load BOM versions, report breakage for non-standard products,
 * save the entry bill, then audit it. pauseDetecting stops the detectors while a flow runs, and
 * each flow's terminal path calls resetLoadingState to resume them.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.ai

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import app.config.RamStatic
import app.db.ProductDao
import app.debuglog.DebugLog
import app.kds.AppState
import app.kds.BaseDialog
import app.production.ProductionNavigator
import session.UserSession
import ai.image.AiImageUtils
import cn.valririo.www.mo.AiRecognizeProduct
import cn.valririo.www.mo.AiRecognizeResult
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.process.v1.BreakageVo
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogDiscard
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogWorkSheetSelect
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.StockFlowInfo
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.DialogTransferOrderSelect
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.SdkProductUnit
import com.pospalai.bean.response.FreshAiResponse
import java.io.File
import java.math.BigDecimal
import java.util.Locale
import kotlinx.android.synthetic.main.activity_ai_v2.*
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Flows below read the shared aiProducts list and AppState.pendingText (the recognition image
 * URL), so a new recognition arriving mid-flow changes what later steps submit.
 */
class AiActivity : BaseActivity() {

    companion object

    /**
     * Set only when scale mode is off, so every use goes through a null-safe call.
     */
    private var kitchenAiFragment: BakeryKitchenAIFragment? = null
    /**
     * Non-null while the no-work-sheet prompt is open; showNoWorkSheetDialog checks it to avoid a
     * second prompt, and each of the prompt's listener callbacks clears it.
     */
    private var warningDialog: WarningDialogFragment? = null
    /**
     * Created only in scale mode; its stopDetecting flag is toggled by the pause, resume and
     * lifecycle paths below.
     */
    private var freshDetectView: ProcessAiFreshDetectView? = null
    /**
     * Replaced wholesale by each recognition callback (clear, then addAll); submitEnterWarehouse
     * sends whatever is left after removeDiscardedProducts drops the reported items.
     */
    val aiProducts = ArrayList<Product>()

    /**
     * When the server gives no positive BOM uid, bomUid and bomUserId are both null;
     * bomVersionList is never null because the parser falls back to an empty array.
     */
    private data class BomVersionInfo(
        val bomUid: Long?,
        val bomUserId: Long?,
        val bomVersionList: JSONArray
    )

    /**
     * Keeps the exact Product instance reported in a breakage dialog, so removeDiscardedProducts
     * can match it by reference.
     */
    private data class AiDiscardInfo(
        val product: Product,
        val breakageVo: BreakageVo
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_v2)
        initViews()
        // Exactly one detector is installed, and the choice is fixed for the life of this
        // activity.
        if (AiImageUtils.isScaleMode()) {
            initFreshAiView()
        } else {
            kitchenAiFragment = BakeryKitchenAIFragment()
            addFragment(kitchenAiFragment!!)
        }
        // The recognition images' upload retry loop and their 7-day backup; each guards itself (once per process,
        // once in 7 days).
        AiImageUtils.startLocalUploadLoop()
        AiImageUtils.autoBackupImages()
    }

    // The detect area starts empty; the chosen detector's view or fragment fills it.
    private fun initViews() {
        detect_ll.removeAllViews()
    }

    // 初始化生鲜AI识别视图
    private fun initFreshAiView() {
        DebugLog.i("dev----->加载AI模块")
        if (AiImageUtils.isScaleMode()){
            // The first call inflates the view and installs its callback; later calls only ask the
            // existing view to refresh its engine, so the view is built once per activity.
            if (freshDetectView == null){
                detect_ll.removeAllViews()
                Logger.getInstance().log("initFreshAi showView")
                // The layout's root must be a ProcessAiFreshDetectView, otherwise this cast throws
                // ClassCastException.
                freshDetectView = LayoutInflater.from(activity).inflate(R.layout.layout_process_ai_fresh_detect, null) as ProcessAiFreshDetectView
                freshDetectView!!.initView(activity,freshDetectView,object :ProcessAiFreshDetectView.RecommendCallback{
                    override fun onRecommend(
                        resultCursor: Cursor,
                        freshAiResponse: FreshAiResponse
                    ) {
                        // Only the first cursor row becomes a product, so the fresh path passes a
                        // one-element list; when cursorToProduct returns null, the recognition is
                        // dropped without a message.
                        resultCursor.moveToFirst()
                        val product = ProductDao.getInstance().cursorToProduct(resultCursor)
                        if (product != null) {
                            onFreshProductsDetected(listOf(product), freshAiResponse)
                        }
                    }

                    // An empty result and a refresh cause no action here.
                    override fun onEmpty() {
                    }

                    override fun onRefresh() {
                    }

                })
                detect_ll.addView(freshDetectView)
            }else{
                freshDetectView!!.refreshEngineIfChanged()
            }
        }
    }

    // 生鲜识别成功回调
    fun onFreshProductsDetected(products: List<Product>, response: FreshAiResponse?) {
        // Earlier results are discarded; only the latest recognition is kept.
        aiProducts.clear()
        aiProducts.addAll(products)
        // In return mode no server lookup happens; the activity finishes and reports the result
        // under the type "transferOrder".
        if (isReturnAiResult()) {
            finishWithRecognizeResult(aiProducts, "transferOrder")
            return
        }
        // Only the first product drives the stock-flow lookup and the dialog.
        val product = aiProducts[0]
        val jsonObject = JSONObject()
        jsonObject.put("productUid", product.sdkProduct?.uid)
        jsonObject.put("userId", UserSession.getUserId())
        HttpRequest.getInstance().requestJSONObject(
            activity, "/cloud-erp/receiveAllocationPlan/getRecentStockFlows", jsonObject,
            object : HttpCallBack<ArrayList<StockFlowInfo>>() {
                override fun onSuccess(datas: ArrayList<StockFlowInfo>?) {
                    // A null or empty reply only shows a message; detection is not paused on this
                    // path.
                    if (datas == null || datas.isEmpty()) {
                        showMessage(getString(R.string.search_transfer_order_null, aiProducts[0]))
                    } else {
                        UserSession.aiBitmap = response?.bitmap
                        // The file name is the barcode plus a timestamp. The folder nests the
                        // login account, lower-cased, and a date folder: account "Shop1" gives
                        // "/images/sortingProducedCut/shop1/<date folder>/".
                        val imgName = product.sdkProduct!!.barcode + "_" +
                                DateUtil.getFileTimestamp() + ".jpg"
                        val imagePath = "/images/sortingProducedCut/" +
                                RamStatic.loginAccount.account.lowercase(Locale.getDefault()) + File.separator + DateUtil.getDateFolder() + File.separator
                        // pendingText is set before saving, so it holds the URL of the file
                        // saveImage is asked to write; getRecognizeImageUrl reads it back later
                        // for returned results and warehouse-entry pictures.
                        AppState.pendingText = "https://files.example" + imagePath + imgName
                        Logger.getInstance().log("查找到货流单，识别图片：${AppState.pendingText}")
                        AiImageUtils.saveImage(imgName,imagePath,response?.bitmap,false)
                        // create may return null; every setter is null-safe, and in that case no
                        // dialog appears.
                        val dialog = DialogTransferOrderSelect.create(activity)
                        dialog?.stockFlowList = datas
                        dialog?.setRelocation(aiProducts[0])
                        dialog?.show()
                    }
                }

                override fun onFail(msg: String?) {
                }
            }
        )
    }

    // 工单请求
    fun onWorkSheetProducts(products: java.util.ArrayList<Product>) {
        aiProducts.clear()
        aiProducts.addAll(products)
        // In return mode no work-sheet request is made; the result is reported under the type
        // "workSheet".
        if (isReturnAiResult()) {
            finishWithRecognizeResult(aiProducts, "workSheet")
            return
        }
        val jsonObject = JSONObject()
        // The HashSet removes duplicate uids, so two recognized instances of one product send one
        // uid; Gson turns the set into a JSON array string, which JSONArray re-parses.
        val productList = HashSet<Long>()
        for (product in aiProducts) {
            productList.add(product.sdkProduct!!.uid)
        }
        jsonObject.put("productUids", JSONArray(GsonUtil.getGson().toJson(productList)))
        jsonObject.put("isAIModel", 1)
        HttpRequest.getInstance().requestJSONObject(
            activity, "/cloud-erp/erpProcessFlow/getProcessFlowPage", jsonObject,
            object : HttpCallBack<ArrayList<WorkSheet>>() {
                override fun onSuccess(datas: ArrayList<WorkSheet>?) {
                    // With no sheets, direct warehouse entry is offered. With one sheet, the make
                    // screen opens at once. With several, the user picks one in a dialog.
                    if (datas == null || datas.isEmpty()) {
                        showNoWorkSheetDialog()
                    } else if (datas.size == 1) {
                        // Detection resumes before leaving for the make screen.
                        resetLoadingState()
                        ProductionNavigator.startMakeActivity(activity, datas[0]!!, 2, 2, aiProducts)
                    } else {
                        DialogWorkSheetSelect.create(activity)?.let {
                            it.workSheets = datas
                            it.products = aiProducts
                            // Detection resumes only when the selection dialog is dismissed,
                            // whatever the user picked.
                            it.setOnDismissListener { resetLoadingState() }
                            it.show()
                        }
                    }
                }

                override fun onFail(msg: String?) {
                    resetLoadingState()
                }
            }
        )
    }


    /**
     * Returns false when the extra is absent; the recognition callbacks and the back key branch on
     * this value.
     */
    fun isReturnAiResult(): Boolean {
        return intent.getBooleanExtra("returnAiResult", false)
    }

    /**
     * Trims and normalizes pendingText; an empty value yields "".
     */
    private fun getRecognizeImageUrl(): String {
        return normalizeImageUrl(AppState.pendingText.trim())
    }

    /**
     * Both detectors stop first, so no further recognition callback runs while the activity
     * finishes. The JSON goes back under "aiResultJson". The success flag is true exactly when
     * products is non-empty, and the message is set only when it is empty.
     */
    private fun finishWithRecognizeResult(products: List<Product>, transferOrderType: String) {
        kitchenAiFragment?.setPaused(true)
        freshDetectView?.stopDetecting = true
        // A blank URL becomes null in the result. Each product then gets "" through orEmpty, so
        // collectImageUrls has no fallback picture to add.
        val recognizeImageUrl = getRecognizeImageUrl().ifBlank { null }
        val result = AiRecognizeResult(
            products.isNotEmpty(),
            transferOrderType,
            recognizeImageUrl,
            products.map { buildAiRecognizeProduct(it, recognizeImageUrl.orEmpty()) },
            if (products.isEmpty()) getString(R.string.match_work_sheet_null) else null
        )
        setResult(Activity.RESULT_OK, Intent().putExtra("aiResultJson", GsonUtil.getGson().toJson(result)))
        finish()
    }

    /**
     * The unit falls back to the product's base unit. Quantities use toPlainString, so a
     * BigDecimal of 1E+1 becomes "10", not exponent notation.
     */
    private fun buildAiRecognizeProduct(product: Product, defaultRecognizeImageUrl: String): AiRecognizeProduct {
        val sdkProduct = product.sdkProduct
        val productUnitUid = product.productUnitUid ?: sdkProduct.baseUnitUid
        val productUnitName = product.productUnitName ?: sdkProduct.baseUnitName
        return AiRecognizeProduct(
            sdkProduct.uid.toString(),
            sdkProduct.barcode,
            sdkProduct.name,
            sdkProduct.categoryUid.toString(),
            sdkProduct.sdkCategory?.name,
            productUnitUid?.toString(),
            productUnitName,
            product.qty?.toPlainString(),
            product.baseUnitQty?.toPlainString(),
            sdkProduct.baseUnitName,
            product.isUnStandard,
            collectImageUrls(product, defaultRecognizeImageUrl)
        )
    }

    /**
     * Paired with resetLoadingState. Together they gate both detectors around dialogs and
     * requests, and the fresh view is reached through its stopDetecting flag.
     */
    private fun pauseDetecting() {
        kitchenAiFragment?.setPaused(true)
        freshDetectView?.stopDetecting = true
    }

    private fun resetLoadingState() {
        kitchenAiFragment?.setPaused(false)
        freshDetectView?.stopDetecting = false
    }

    /**
     * The whole chain runs asynchronously: BOM versions, then breakage dialogs and report, then
     * the entry bill. Each stage starts from the previous stage's callback.
     */
    private fun startEnterWarehouse() {
        if (aiProducts.isEmpty()) {
            showMessage(getString(R.string.match_work_sheet_null))
            resetLoadingState()
            return
        }
        pauseDetecting()
        val loginUserId = UserSession.getUserId().toLong()
        loadBomVersions(aiProducts) { bomVersionInfoMap ->
            startBreakageFlow(loginUserId, bomVersionInfoMap) {
                // Successful breakage removes the reported products, so all of them may be gone
                // before the entry bill is built.
                if (aiProducts.isEmpty()) {
                    showMessage("报损完成，已无可入库商品")
                    resetLoadingState()
                } else {
                    submitEnterWarehouse(loginUserId, bomVersionInfoMap)
                }
            }
        }
    }

    private fun startBreakageFlow(
        loginUserId: Long,
        bomVersionInfoMap: Map<Long, BomVersionInfo>,
        onComplete: () -> Unit
    ) {
        // Only non-standard products with a quantity above zero are reported; compareTo is used,
        // so 0.00 counts as zero just like 0.
        val breakageProducts = aiProducts.filter { product ->
            product.isUnStandard && product.qty.compareTo(BigDecimal.ZERO) > 0
        }
        if (breakageProducts.isEmpty()) {
            onComplete()
            return
        }
        // Starts the per-product dialog sequence at index 0 with an empty accumulator.
        collectBreakageRecords(0, breakageProducts, arrayListOf(), loginUserId, bomVersionInfoMap, onComplete)
    }

    /**
     * Recurses once per product: each dialog's result triggers the next index. Past the last
     * index, the collected records are submitted. Cancelling any dialog ends the whole flow,
     * submits nothing, and resumes detection.
     */
    private fun collectBreakageRecords(
        index: Int,
        breakageProducts: List<Product>,
        discardInfoList: ArrayList<AiDiscardInfo>,
        loginUserId: Long,
        bomVersionInfoMap: Map<Long, BomVersionInfo>,
        onComplete: () -> Unit
    ) {
        if (index >= breakageProducts.size) {
            submitBreakageReport(discardInfoList, loginUserId, bomVersionInfoMap, onComplete)
            return
        }
        val product = breakageProducts[index]
        // The dialog is fixed to the recognized quantity (qtyEditable false); the listener is
        // attached after show.
        val breakageDialog = DialogDiscard.create(activity, 2)
        breakageDialog?.titleText = "产出报损"
        breakageDialog?.waste = true
        breakageDialog?.batch = true
        breakageDialog?.qtyEditable = false
        breakageDialog?.product = product
        breakageDialog?.qty = product.qty
        breakageDialog?.show()
        breakageDialog?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                // A missing extra, or one of another type, aborts the flow instead of skipping the
                // product.
                val breakageVo = data?.getSerializableExtra("breakageVo") as? BreakageVo
                if (breakageVo == null) {
                    showMessage("报损数据异常")
                    resetLoadingState()
                    return
                }
                discardInfoList.add(AiDiscardInfo(product, breakageVo))
                collectBreakageRecords(index + 1, breakageProducts, discardInfoList, loginUserId, bomVersionInfoMap, onComplete)
            }

            override fun onCancel() {
                resetLoadingState()
            }
        })
    }

    private fun submitEnterWarehouse(loginUserId: Long, bomVersionInfoMap: Map<Long, BomVersionInfo>) {
        val jsonObject = JSONObject()
        // billTime is today's date at midnight, not the current time.
        jsonObject.put("billTime", DateUtil.getCurrentDate() + " 00:00:00")
        jsonObject.put("workShopUserId", loginUserId)
        jsonObject.put("remark", JSONObject.NULL)
        jsonObject.put("sourceBillType", 0)
        jsonObject.put("id", JSONObject.NULL)
        jsonObject.put("uid", JSONObject.NULL)

        val itemArray = JSONArray()
        // One item per remaining product; the BOM info is looked up by product uid and may be
        // null.
        for (product in aiProducts) {
            val sdkProduct = product.sdkProduct
            itemArray.put(buildEnterItemJson(product, loginUserId, bomVersionInfoMap[sdkProduct.uid]))
        }
        jsonObject.put("item", itemArray)

        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/productEnterWarehouse/save",
            jsonObject,
            object : HttpCallBack<String>() {
                override fun onSuccess(data: String?) {
                    // Null data is read as "{}". That gives billId 0, which reports success
                    // without running the audit.
                    val responseJson = JSONObject(data ?: "{}")
                    val billId = responseJson.optLong("id", 0L)
                    // Only a positive bill id triggers the audit request.
                    if (billId > 0L) {
                        checkEnterWarehouseAndAudit(billId)
                    } else {
                        showMessage("入库成功")
                        resetLoadingState()
                    }
                }

                override fun onFail(msg: String?) {
                    resetLoadingState()
                }
            },
            "入库中..."
        )
    }

    private fun checkEnterWarehouseAndAudit(billId: Long) {
        val jsonObject = JSONObject()
        val idArray = JSONArray()
        idArray.put(billId)
        jsonObject.put("ids", idArray)
        jsonObject.put("userId", UserSession.getUserId())

        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/productEnterWarehouse/checkErpProductEnterWarehouse",
            jsonObject,
            object : HttpCallBack<String>() {
                override fun onSuccess(data: String?) {
                    // Only the first result is checked. A missing checkResult counts as a failure,
                    // and an empty list counts as success.
                    val resultList = JSONArray(data ?: "[]")
                    if (resultList.length() > 0) {
                        val result = resultList.optJSONObject(0)
                        if (result != null && !result.optBoolean("checkResult", false)) {
                            showMessage(result.optString("errorMessage", "审核失败"))
                            resetLoadingState()
                            return
                        }
                    }
                    showMessage("入库并审核成功")
                    resetLoadingState()
                }

                override fun onFail(msg: String?) {
                    resetLoadingState()
                }
            },
            "审核中..."
        )
    }

    private fun loadBomVersions(products: List<Product>, callback: (Map<Long, BomVersionInfo>) -> Unit) {
        // Duplicate uids are removed. With no uids, the callback runs at once with an empty map
        // and no request is sent.
        val productUidList = products.map { it.sdkProduct.uid }.distinct()
        if (productUidList.isEmpty()) {
            callback(emptyMap())
            return
        }
        val jsonObject = JSONObject()
        val productUidArray = JSONArray()
        for (productUid in productUidList) {
            // Uids are sent as strings.
            productUidArray.put(productUid.toString())
        }
        jsonObject.put("productUidList", productUidArray)
        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/erpBom/getBomVersionList",
            jsonObject,
            object : HttpCallBack<String>() {
                override fun onSuccess(data: String?) {
                    callback(parseBomVersionMap(data))
                }

                // A failed lookup does not stop the flow: the empty map makes every item go out
                // without BOM fields.
                override fun onFail(msg: String?) {
                    Logger.getInstance().log("无来源入库获取BOM版本失败, productUidList=${productUidList}, msg=${msg}")
                    callback(emptyMap())
                }
            }
        )
    }

    private fun submitBreakageReport(
        discardInfoList: List<AiDiscardInfo>,
        loginUserId: Long,
        bomVersionInfoMap: Map<Long, BomVersionInfo>,
        onComplete: () -> Unit
    ) {
        // With nothing to report, no request is sent and the flow continues at once.
        if (discardInfoList.isEmpty()) {
            onComplete()
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("createdDateTime", DateUtil.getCurrentDateTime())
        jsonObject.put("userId", loginUserId)
        jsonObject.put("remarks", "AI无来源入库产出报损")

        val itemList = JSONArray()
        for (discardInfo in discardInfoList) {
            itemList.put(
                buildDiscardItemJson(
                    discardInfo.product,
                    discardInfo.breakageVo,
                    bomVersionInfoMap[discardInfo.product.sdkProduct.uid]
                )
            )
        }
        jsonObject.put("itemList", itemList)
        jsonObject.put("parentList", JSONArray())

        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/discard/saveDiscardInventory",
            jsonObject,
            object : HttpCallBack<String>() {
                override fun onSuccess(data: String?) {
                    // Only after a successful save are the reported products dropped before the
                    // flow continues; a failed save ends the flow, and warehouse entry never
                    // starts.
                    removeDiscardedProducts(discardInfoList)
                    showMessage("报损成功")
                    onComplete()
                }

                override fun onFail(msg: String?) {
                    resetLoadingState()
                }
            },
            "报损中..."
        )
    }

    // 按对象引用移除已报损的商品
    private fun removeDiscardedProducts(discardInfoList: List<AiDiscardInfo>) {
        // Matching uses === identity, so a separate Product instance with the same uid stays in
        // aiProducts; only the instance shown in the dialog is removed.
        val discardProducts = discardInfoList.map { it.product }
        val iterator = aiProducts.iterator()
        while (iterator.hasNext()) {
            val product = iterator.next()
            if (discardProducts.any { item -> item === product }) {
                iterator.remove()
            }
        }
    }

    /**
     * Items without a usable productUid are skipped; a later item with the same productUid
     * overwrites an earlier one.
     */
    private fun parseBomVersionMap(data: String?): Map<Long, BomVersionInfo> {
        val bomVersionMap = hashMapOf<Long, BomVersionInfo>()
        val responseArray = parseBomArray(data)
        for (i in 0 until responseArray.length()) {
            val bomItem = responseArray.optJSONObject(i) ?: continue
            val productUid = optLongField(bomItem, "productUid") ?: continue
            val bomUid = optLongField(bomItem, "productErpBomUid")
            val bomUserId = optLongField(bomItem, "productErpBomUserId")
            val bomVersionList = bomItem.optJSONArray("erpBomVersionDTOList") ?: JSONArray()
            // A missing, zero or negative BOM uid stores both BOM ids as null but keeps the
            // version list.
            if (bomUid != null && bomUid > 0L) {
                bomVersionMap[productUid] = BomVersionInfo(bomUid, bomUserId, bomVersionList)
            } else {
                bomVersionMap[productUid] = BomVersionInfo(null, null, bomVersionList)
            }
        }
        return bomVersionMap
    }

    private fun parseBomArray(data: String?): JSONArray {
        val value = data?.trim().orEmpty()
        // An empty body or the literal text "null" gives an empty array; unparseable text is
        // logged and also gives an empty array.
        if (value.isEmpty() || value == "null") {
            return JSONArray()
        }
        return try {
            JSONArray(value)
        } catch (_: Exception) {
            Logger.getInstance().log("无来源入库解析BOM列表失败, data=$value")
            JSONArray()
        }
    }

    private fun buildEnterItemJson(product: Product, loginUserId: Long, bomVersionInfo: BomVersionInfo?): JSONObject {
        val sdkProduct = product.sdkProduct
        val productUnitUid = product.productUnitUid ?: sdkProduct.baseUnitUid
        val productUnitName = product.productUnitName ?: sdkProduct.baseUnitName
        val bomUid = bomVersionInfo?.bomUid
        return JSONObject().apply {
            put("userId", loginUserId)
            put("productUid", sdkProduct.uid.toString())
            // Same rule as the parser: both BOM fields are set together or both are JSON null. Ids
            // are sent as strings here.
            if (bomVersionInfo != null && bomUid != null && bomUid > 0L) {
                put("productErpBomUid", bomUid.toString())
                put("productErpBomUserId", bomVersionInfo.bomUserId ?: JSONObject.NULL)
            } else {
                put("productErpBomUid", JSONObject.NULL)
                put("productErpBomUserId", JSONObject.NULL)
            }
            put("barcode", sdkProduct.barcode)
            put("productName", sdkProduct.name)
            put("categoryUid", sdkProduct.categoryUid.toString())
            put("categoryName", sdkProduct.sdkCategory?.name)
            put("parentCategoryName", JSONObject.NULL)
            put("attribute6", sdkProduct.attribute6)
            put("productUnitUid", productUnitUid?.toString())
            put("productUnitName", productUnitName)
            // The one selected unit fills every unit field, and the auxiliary list holds just that
            // unit.
            put("auxiliaryProductUnitUidList", JSONArray().put(productUnitUid?.toString()))
            put("warehouseProductUnitUid", productUnitUid?.toString())
            put("warehouseProductUnitName", productUnitName)
            put("bomProductUnitUid", productUnitUid?.toString())
            put("bomProductUnitName", productUnitName)
            put("requestBaseQuantityUnitUid", productUnitUid?.toString())
            put("requestBaseQuantityUnitName", productUnitName)
            put("sellPrice", sdkProduct.sellPrice)
            put("sellPrice2", sdkProduct.sellPrice2)
            put("buyPrice", sdkProduct.buyPrice)
            put("productUnitList", buildProductUnitsJson(sdkProduct.sdkProductUnits, productUnitUid))
            put("erpBomVersionDTOList", bomVersionInfo?.bomVersionList ?: JSONArray())
            put("warehouseUserId", loginUserId)
            put("warehouseUserName", JSONObject.NULL)
            put("warehouseStock", sdkProduct.stock)
            put("stockType", JSONObject.NULL)
            put("stockUserId", JSONObject.NULL)
            put("workshopStockUserId", JSONObject.NULL)
            put("nowStock", sdkProduct.stock)
            put("workshopStock", JSONObject.NULL)
            put("allocationPrice", JSONObject.NULL)
            put("shelfLife", sdkProduct.shelfLife)
            put("enableBatch", 0)
            put("newStock", JSONObject.NULL)
            put("productBaseQuantity", product.baseUnitQty)
            put("productBaseQuantityUnitName", sdkProduct.baseUnitName)
            put("batchVisible", false)
            put("exchangeQuantity", product.getExchangeQuantity(productUnitUid))
            put("quantity", product.qty.toPlainString())
            // The product's own picture files take priority; otherwise the recognition image is
            // used. The key is omitted, and the reason logged, when the list is empty or
            // collecting is disabled.
            val pictureList: List<String> = collectImageUrls(product, getRecognizeImageUrl())
            if (pictureList.isNotEmpty() && AiImageUtils.isCollectEnabled()) {
                Logger.getInstance().log("无来源入库图片URL, productUid=${sdkProduct.uid}：$pictureList")
                put("pictureUrlList", JSONArray().apply {
                    pictureList.forEach { put(it) }
                })
            }else{
                Logger.getInstance().log("无来源入库图片URL为空或配置不上传图片,productUid=${sdkProduct.uid},原始路径：${AppState.pendingText},AICloud.isCollectPicture()=${AiImageUtils.isCollectEnabled()}")
            }
        }
    }

    private fun buildDiscardItemJson(product: Product, breakageVo: BreakageVo, bomVersionInfo: BomVersionInfo?): JSONObject {
        val sdkProduct = product.sdkProduct
        val productUnitUid = product.productUnitUid ?: sdkProduct.baseUnitUid
        val bomUid = bomVersionInfo?.bomUid
        return JSONObject().apply {
            // Ids are sent as numbers here, unlike the entry items, which send them as strings.
            put("productUid", sdkProduct.uid)
            put("productUnitUid", productUnitUid)
            if (bomVersionInfo != null && bomUid != null && bomUid > 0L) {
                put("productErpBomUid", bomUid)
                put("productErpBomUserId", bomVersionInfo.bomUserId ?: JSONObject.NULL)
            } else {
                put("productErpBomUid", JSONObject.NULL)
                put("productErpBomUserId", JSONObject.NULL)
            }
            // The dialog's quantity is used when present; otherwise the product's own quantity is
            // sent.
            put("quantity", breakageVo.qty?.toPlainString() ?: product.qty.toPlainString())
            put("reasonUid", breakageVo.badReasonUid!!)
            put("productBatchList", JSONArray())
        }
    }

    /**
     * A null unit list gives an empty array. isAuxiliary is 1 only for the selected unit and JSON
     * null for the others.
     */
    private fun buildProductUnitsJson(units: List<SdkProductUnit>?, selectedUnitUid: Long?): JSONArray {
        val array = JSONArray()
        units?.forEach { unit ->
            val unitUid = unit.syncProductUnit.uid
            array.put(
                JSONObject().apply {
                    put("productUnitUid", unitUid.toString())
                    put("productUnitName", unit.syncProductUnit.name)
                    put("exchangeQuantity", unit.exchangeQuantity)
                    put("isAuxiliary", if (selectedUnitUid != null && selectedUnitUid == unitUid) 1 else JSONObject.NULL)
                }
            )
        }
        return array
    }

    /**
     * A missing key, JSON null or an unsupported type gives null. Numbers are truncated, so 12.7
     * becomes 12. Strings parse strictly: "12" gives 12, while "12.0" gives null.
     */
    private fun optLongField(jsonObject: JSONObject, fieldName: String): Long? {
        if (!jsonObject.has(fieldName)) {
            return null
        }
        val value = jsonObject.opt(fieldName)
        return when {
            value == null || value == JSONObject.NULL -> null
            value is Number -> value.toLong()
            value is String -> value.toLongOrNull()
            else -> null
        }
    }

    private fun normalizeImageUrl(imageUrl: String): String {
        if (imageUrl.isEmpty()) {
            return ""
        }
        return if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            imageUrl
        } else if (imageUrl.startsWith("/")) {
            "https://files.example$imageUrl"
        } else {
            "https://files.example/$imageUrl"
        }
    }

    /**
     * Entries are trimmed and normalized; blank entries and duplicates are skipped. The fallback
     * URL is added only when no picture file survives.
     */
    private fun collectImageUrls(
        product: Product,
        defaultRecognizeImageUrl: String
    ): List<String> {
        val imageUrlList = arrayListOf<String>()
        product.picFiles?.forEach { picFile ->
            val normalizedUrl = normalizeImageUrl(picFile.trim())
            if (normalizedUrl.isNotBlank() && !imageUrlList.contains(normalizedUrl)) {
                imageUrlList.add(normalizedUrl)
            }
        }
        if (imageUrlList.isNotEmpty()) {
            return imageUrlList
        }
        if (defaultRecognizeImageUrl.isNotBlank()) {
            imageUrlList.add(defaultRecognizeImageUrl)
        }
        return imageUrlList
    }

    private fun showNoWorkSheetDialog() {
        // Blocks a second prompt while one is already open.
        if (warningDialog != null) {
            return
        }
        if (aiProducts.isEmpty()) {
            showMessage(getString(R.string.match_work_sheet_null))
            resetLoadingState()
            return
        }
        // Detection stays paused while the prompt is open. Confirm starts direct warehouse entry;
        // cancel and dismiss resume detection.
        pauseDetecting()
        warningDialog = WarningDialogFragment.newInstance("当前没有加工单，是否直接入库？")
        warningDialog?.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
            override fun onConfirm(intent: Intent?) {
                warningDialog = null
                startEnterWarehouse()
            }

            override fun onCancel() {
                warningDialog = null
                resetLoadingState()
            }

            override fun onDismiss() {
                warningDialog = null
                resetLoadingState()
            }
        })
        warningDialog?.show(activity)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode) {
            // Back stops the fresh view and sets RESULT_CANCELED only in return mode. It then
            // finishes and consumes the key event.
            KeyEvent.KEYCODE_BACK -> {
                freshDetectView?.onPauseView()
                if (isReturnAiResult()) {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the fresh view is paused with the activity; the kitchen fragment is not touched
        // here.
        freshDetectView?.stopDetecting = true
    }

    override fun onResume() {
        super.onResume()
        // Resuming the activity restarts fresh detection even if a flow had paused it.
        freshDetectView?.stopDetecting = false
    }
}
