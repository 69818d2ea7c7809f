package cn.valririo.www.valririo_pos_android_new.main.v2.ai

import android.widget.PopupWindow

import callback.CommonApiListener
import adapter.RecommendProductAdapter
import ai.AiCallbackHolder
import ai.image.AiImageUtils
import ai.image.AiProductSync
import ai.image.AiStudySync
import ai.BarcodeUtil
import ai.AiModelManager
import engine.ModelLoadCallback
import aimodel.RecognizeCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.AppConfig
import app.config.RamStatic
import request.ResultCallback
import camera.AiCameraManager
import camera.CameraListener
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.AiEvent
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.activity.aiCloud.AiDataLoadingView
import cn.valririo.www.valririo_pos_android_new.activity.aiCloud.learning.AiLearnedListFragment
import cn.valririo.www.valririo_pos_android_new.activity.aiCloud.learning.AiLearningFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.kds.ai.ProductHorizontalItemDecoration
import cn.valririo.www.valririo_pos_android_new.main.v2.productEnterWarehouse.ProductEnterWarehouseListActivity
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.ai.AiDetectResult
import cn.valririo.www.vo.ai.AiLocation
import cn.valririo.www.vo.ai.AiProduct
import cn.valririo.www.vo.ai.AiRespondData
import com.pospalai.bean.request.BaseAiRequest
import com.pospalai.bean.request.FoodBakeAiRequest
import com.pospalai.bean.response.BaseAiResponse
import com.pospalai.bean.response.FoodBakeAiResponse
import app.kds.AppState
import app.kds.OrderData
import app.db.LearnedListDao
import app.db.ProductDao
import helper.AiViewHelper
import com.squareup.otto.Subscribe as Subscriber
import app.filelog.FileLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import kotlin.math.max
import kotlinx.android.synthetic.main.fragment_bakery_kitchen_ai.*
import log.Logger
import ai.recognizer.ModelHelper
import model.SyncModel
import recognition.PendingOrderManager
import aisync.AiSyncService
import display.ResourceUtil
import session.UserSession
import usb.UsbDevicesManagerUtil

/**
 * 烘焙厨房AI
 */
class BakeryKitchenAIFragment : BaseFragment(), View.OnClickListener {

    /**
     * Tag prefixed to file log entries and returned by getLogTag.
     */
    private var log = "BakeryKitchenAIFragment "

    /** 未插入 USB 设备时的提示弹窗 */
    private var warningDialog: WarningDialogFragment? = null

    /** 本次检测结果 */
    private var detectResults = ArrayList<AiDetectResult>(1)

    /** 检测到结果 */
    private val detectResultsCache: MutableList<AiDetectResult> = ArrayList(1)

    /** 已经检测到的商品 */
    private var recognizedProducts = ArrayList<Product>(1)

    /** 和第一推荐相同类目的商品 */
    private var categoryMap: MutableMap<String, MutableList<String>> = HashMap()

    /** 数据加载进度框 */
    private var dataLoadingView: AiDataLoadingView? = null

    /** 是否正在识别中 */
    private var isIdentifying = false

    /** 是否暂停 */
    private var detectStopped = false
    /**
     * Set by every edit in productClickListener and cleared by showDetectResults, refresh and the
     * end of a submit.
     */
    private var productsChanged = false

    /**
     * Round token. resetRecognizeState renews it, each upload captures the value at start, and
     * KitchenCallback records a URL only if the value is still the same.
     */
    private var startTime = 0L

    /** 商品列表 */
    private lateinit var bakeryAiProductAdapter: BakeryAiProductAdapter

    /** 最近一次抓取的识别图 */
    private var capturedBitmap: Bitmap? = null

    /** 是否处于累计模式 */
    private var isAccumulating = false

    /** 累计模式下待上传的识别图片 */
    private val pendingUploads = ArrayList<PendingRecognizeUpload>()

    /** 当前识别是否已加入累加缓存 */
    private var pendingUploadAdded = false

    /** 检测区域在预览中的偏移 */
    private var previewOffsetX = 0
    /**
     * Offsets of the crop rect inside detect_area_rl, set by setupDetectArea (0 when there is no
     * crop rect) and added to every box position in showDetectResults.
     */
    private var previewOffsetY = 0

    /**
     * Set true in onDestroyView and false in onCreateView; event type 7 checks it before touching
     * views.
     */
    private var viewDestroyed = false

    /**
     * One image waiting for upload. pictureId becomes the file name, the boxes are drawn onto the
     * bitmap, and productBarcodeSet picks which submitted products receive the URL.
     * imageRelativeUrl stays empty unless the upload succeeds within the same round, and
     * attachImagesToProducts skips empty URLs.
     */
    private data class PendingRecognizeUpload(
        val pictureId: String,
        val bitmap: Bitmap?,
        val detectResults: List<AiDetectResult>,
        val productBarcodeSet: Set<String>,
        var imageRelativeUrl: String = "",
    )

    /**
     * Holds at most one keypad: a new edit dismisses the previous one, and onDestroyView dismisses
     * it too.
     */
    private var qtyInputPopup: NumberKeypadDialog? = null

    /**
     * Result callbacks may arrive off the main thread, so each body runs on the UI thread. Every
     * path that ends a round clears isIdentifying so startAiDetect can start the next one.
     */
    private val recognizeCallback: UsbDevicesManagerUtil.DetectCallback = object : UsbDevicesManagerUtil.DetectCallback {
        override fun error(msg: String) {
            activity?.runOnUiThread {
                showToast(msg)
                isIdentifying = false
                updateShowState(false)
            }
        }

        override fun success(data: AiRespondData?) {
            activity?.runOnUiThread {
                updateShowState(false)
                // Results are dropped when the preview is hidden or detection is paused, so a
                // round that finishes after the user starts editing cannot overwrite the edited
                // list.
                if (!cameraView.isShown || detectStopped) {
                    isIdentifying = false
                    return@runOnUiThread
                }

                // A null response shows the learn-first tip.
                if (data == null) {
                    showToast(R.string.please_learn_first)
                    isIdentifying = false
                    return@runOnUiThread
                }

                // A null or empty box list shows the rearrange tip; the bakery model path sends a
                // null list when it finds no boxes.
                if (CollectionUtil.isNullOrEmpty(data.aiResults)) {
                    showToast(getString(R.string.please_rearrange))
                    isIdentifying = false
                    return@runOnUiThread
                }

                // categoryMap is rebuilt each round. Outside accumulate mode the list is emptied
                // and the round state reset, which renews startTime and drops queued snapshots;
                // accumulate mode keeps both.
                categoryMap.clear()
                if (!isAccumulating) {
                    recognizedProducts.clear()
                    resetRecognizeState()
                }

                // The bakery model path builds an ArrayList, which satisfies this cast.
                detectResults = data.aiResults as ArrayList<AiDetectResult>
                // Lets this round's snapshot be queued once by saveSnapshotForAccumulate.
                pendingUploadAdded = false

                // Counts boxes per first-choice barcode, and sdkProductMap caches product lookups
                // within this round. For example, boxes whose first choices are A, A, B give {A:
                // 2, B: 1}, which later become two products with quantities 2 and 1.
                val identifiedBarcodes = HashMap<String, Int>()
                val sdkProductMap: MutableMap<String, SdkProduct> = HashMap()
                detectResults.forEach {
                    // Each result needs at least one AI product; the first one is the first choice
                    // that everything groups by.
                    val firstNewProduct = it.aiProducts[0]
                    val firstBarcode = firstNewProduct.category

                    // Attaches the enabled product to the box's first choice, which is what
                    // recognisedAs matches on when edits are reported.
                    bindSdkProduct(firstBarcode, it, sdkProductMap)
                    if (identifiedBarcodes.contains(firstBarcode)) {
                        identifiedBarcodes[firstBarcode] = identifiedBarcodes[firstBarcode]!! + 1

                    } else {
                        // The first box seen for a barcode gets an empty candidate list.
                        // Candidates from every box with the same first choice merge into that
                        // list without duplicates.
                        categoryMap[firstBarcode] = ArrayList()
                        identifiedBarcodes[firstBarcode] = 1
                    }

                    if (CollectionUtil.hasItems(it.candidateProducts)) {
                        val classifyPopupList = categoryMap[firstBarcode]!!
                        for (candidateProduct in it.candidateProducts) {
                            if (!classifyPopupList.contains(candidateProduct.category)) {
                                classifyPopupList.add(candidateProduct.category)
                            }
                        }
                    }
                }

                if (identifiedBarcodes.size > 0) {
                    identifiedBarcodes.forEach {
                        // Only enabled products become list entries, and each entry's quantity is
                        // its box count.
                        val sdkProduct = ProductDao.getInstance().queryProduct("barcode=? AND enable=?", arrayOf(BarcodeUtil.format(it.key), "1"))
                        if (sdkProduct != null) {
                            val product = Product(sdkProduct, it.value.toBigDecimal())
                            // A category containing "#10" marks the product non-standard, which
                            // the adapter shows through activated state and showDetectResults
                            // draws with the red box layout.
                            if (it.key.contains("#10")) {
                                product.isUnStandard = true
                            }
                            addOrMergeProduct(product)
                        } else {
                            // Barcodes with no enabled product are left out of the list and
                            // explained by a toast.
                            showProductMissingTip(it.key)
                        }
                    }
                } else {
                    showToast(getString(R.string.calculate_rods_detect_fail))
                }

                // Queues this round's snapshot after the merge so the accumulated submit uploads
                // it as well.
                if (isAccumulating) {
                    saveSnapshotForAccumulate()
                }

                showDetectResults()
                isIdentifying = false
            }
        }
    }

    /**
     * Builds a fresh adapter over recognizedProducts. showDetectResults posts this one second
     * after drawing boxes and removes any pending run first, so only the latest round's run
     * happens.
     */
    private var showProductsRunnable = Runnable {
        bakeryAiProductAdapter = BakeryAiProductAdapter(recognizedProducts, productClickListener)
        productRv.adapter = bakeryAiProductAdapter
        productRv.visibility = View.VISIBLE
        refreshActionButtons()
    }

    /**
     * Every action sets detectStopped, so auto-detection stops and late results are dropped until
     * refresh, submit or a USB state change clears it.
     */
    private val productClickListener = object : BakeryAiProductAdapter.ProductActionListener {
        override fun add(position: Int, product: Product) {
            detectStopped = true
            productsChanged = true
            // The bind-time position indexes the list; each tap adds exactly one.
            recognizedProducts[position].qty = recognizedProducts[position].qty.add(BigDecimal.ONE)
            bakeryAiProductAdapter?.notifyDataSetChanged()
        }

        override fun subtract(position: Int, product: Product) {
            detectStopped = true

            // A quantity of 1 or less removes the item; for example 1 is removed and 3 becomes 2.
            if (recognizedProducts[position].qty <= BigDecimal.ONE) {
                recognizedProducts.remove(product)

            } else {
                recognizedProducts[position].qty = recognizedProducts[position].qty.subtract(BigDecimal.ONE)
            }
            productsChanged = true
            bakeryAiProductAdapter?.notifyDataSetChanged()
            refreshActionButtons()
        }

        // The keypad writes into qtyTv, and the text is read back when the keypad closes.
        // Unparsable or negative text restores the old quantity; zero is accepted and the item
        // stays in the list with quantity 0.
        override fun editQuantity(position: Int, product: Product, qtyTv: TextView) {
            detectStopped = true
            qtyInputPopup?.dismiss()
            qtyInputPopup = NumberKeypadDialog(qtyTv, NumberKeypadDialog.INPUT_TYPE_QTY)
            qtyInputPopup?.setInputType(1)
            qtyInputPopup?.setDismissListener(object : NumberKeypadDialog.DismissListener {
                override fun onDismiss() {
                    val inputQty = qtyTv.text?.toString()?.trim()?.toBigDecimalOrNull()
                    if (inputQty == null || inputQty < BigDecimal.ZERO) {
                        showToast(R.string.input_qty_error)
                        qtyTv.text = DecimalUtil.formatQty(product.qty)
                        return
                    }

                    // compareTo ignores scale, so typing 2.00 over a quantity of 2 counts as no
                    // change.
                    if (recognizedProducts[position].qty.compareTo(inputQty) != 0) {
                        productsChanged = true
                        recognizedProducts[position].qty = inputQty
                        bakeryAiProductAdapter?.notifyDataSetChanged()
                        refreshActionButtons()
                    }
                }
            })
            qtyInputPopup?.show()
        }

        // Collects enabled products for the candidate barcodes recorded under this product's
        // barcode. With none, it opens the sell page; otherwise it appends an entry whose uid is
        // the no-result code, which the popup turns into opening the sell page.
        override fun replace(position: Int, product: Product, replaceIv: View) {
            detectStopped = true
            val categoryList = categoryMap[product.sdkProduct.barcode] // 和第一推荐相同类目的商品
            val candidateProducts = ArrayList<SdkProduct>()
            if (CollectionUtil.hasItems(categoryList)) {
                categoryList!!.forEach {
                    ProductDao.getInstance().queryProduct("barcode=? AND enable=?", arrayOf(BarcodeUtil.format(it), "1"))?.let {
                        candidateProducts.add(it)
                    }
                }
            }

            if (CollectionUtil.isNullOrEmpty(candidateProducts)) {
                openSellPage(product)
            } else {
                candidateProducts.add(SdkProduct(getNoResultCode()))
                showRecommendPopup(candidateProducts, product, replaceIv)
            }
        }

        // Reports each box whose first choice was this product as a deleted result, with the
        // captured frame, before removing the item.
        override fun delete(position: Int, product: Product) {
            detectStopped = true
            productsChanged = true
            recognisedAs(product).forEach { AiProductSync.syncDetectedBarcode(product.sdkProduct, capturedBitmap, it, "delete_result") }
            recognizedProducts.remove(product)
            bakeryAiProductAdapter?.notifyDataSetChanged()
            refreshActionButtons()
        }
    }

    /**
     * A camera and machine both present, or only the machine missing, resume detection at once. A
     * missing camera shows one warning dialog, and detection resumes when that dialog is
     * cancelled, confirmed or dismissed.
     */
    private val usbListener = object : UsbDevicesManagerUtil.DeviceStateListener {
        override fun onStateChanged(hasMachine: Boolean, hasCamera: Boolean) {
            if (hasMachine && hasCamera) {
                detectStopped = false
            } else if (!hasCamera) {
                // While a dialog is showing, further missing-camera reports do nothing.
                if (warningDialog == null) {
                    warningDialog = WarningDialogFragment.newInstance(getString(R.string.please_insert_usb_rods))
                    warningDialog?.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                        override fun onCancel() {
                            warningDialog = null
                            detectStopped = false
                        }

                        override fun onConfirm(data: Intent?) {
                            warningDialog = null
                            detectStopped = false
                        }

                        override fun onDismiss() {
                            warningDialog = null
                            detectStopped = false
                        }
                    })
                    warningDialog?.show(activity as BaseActivity)
                }
            } else if (!hasMachine) {
                detectStopped = false
            }
        }
    }

    /**
     * Kept as one instance so removeCallbacks can cancel a pending start.
     */
    private var startDetectRunnable = Runnable { startDetectCamera() }

    /**
     * Looks the barcode up again without the enable filter to tell a disabled product (enable 0)
     * or a deleted one (enable -1) from a barcode that is not found at all.
     */
    private fun showProductMissingTip(barcode: String) {
        val sdkProduct = ProductDao.getInstance().queryProduct("barcode=?", arrayOf(BarcodeUtil.format(barcode)))
        showToast(
            if (sdkProduct != null) {
                if (sdkProduct.enable == 0) {
                    sdkProduct.name + getString(R.string.has_been_disabled)
                } else if (sdkProduct.enable == -1) {
                    sdkProduct.name + getString(R.string.has_been_delete)
                } else {
                    ""
                }
            } else {
                getString(R.string.product_cannot_be_found) + barcode
            }
        )
    }

    /**
     * Event types handled here: 6 resets the study list, 5 syncs study data and ignores the
     * result, 7 shows sync progress unless the view is destroyed, 8 runs the next learned-list
     * command, and 10 rebuilds the detect area; other types are ignored.
     */
    @Subscriber
    fun onAiEvent(aiEvent: AiEvent) {
        when (aiEvent.type) {
            6 -> AiSyncService.resetStudyList(AiImageUtils.createCloudModel())
            5 -> AiSyncService.syncStudyData(false, AiImageUtils.createCloudModel(), EmptyCallback())
            7 -> {
                if (viewDestroyed) {
                    return
                }

                requireActivity().runOnUiThread { showSyncProgress() }
            }
            8 -> LearnedListDao.getInstance().processNextCommand()
            10 -> {
                activity?.runOnUiThread { setupDetectArea() }
            }
        }
    }

    /**
     * Each button drops fast repeat taps; refresh uses its own tag with a 3000 ms window.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.okBtn -> {
                if (ClickUtil.isFastClick()) {
                    return
                }

                submitProducts()
            }
            R.id.accumulateBtn -> {
                if (ClickUtil.isFastClick()) {
                    return
                }

                // Turning accumulate on queues the current round's snapshot at once. Turning it
                // off keeps the queued snapshots until a reset or submit.
                isAccumulating = !isAccumulating
                if (isAccumulating) {
                    saveSnapshotForAccumulate()
                }
                updateAccumulateButton()
            }
            R.id.addBtn -> {
                if (ClickUtil.isFastClick()) {
                    return
                }

                openSellPage(null)
            }
            R.id.learnBtn -> {
                if (ClickUtil.isFastClick()) {
                    return
                }

                openLearning(0)
            }
            R.id.unStandardLearnBtn -> {
                if (ClickUtil.isFastClick()) {
                    return
                }

                openLearning(1)
            }
            R.id.refreshBtn -> {
                if (ClickUtil.isFastClickWithTag("refreshBtn", 3000)) {
                    return
                }

                // Resumes detection, leaves accumulate mode and starts a new round before
                // uploading the last frame. That upload is not queued, so its URL is never linked
                // to a product. The list is then emptied and a detection started.
                setPaused(false)
                productsChanged = false
                isAccumulating = false
                updateAccumulateButton()
                resetRecognizeState()
                val pictureId = DateUtil.getFileTimestamp()
                uploadCurrentImage("/images/redetectClick/", pictureId)
                recognizedProducts.clear()
                refreshActionButtons()
                startAiDetect()
            }
            R.id.enter_warehouse_tv -> startActivity(Intent(requireContext(), ProductEnterWarehouseListActivity::class.java))
        }
    }

    /**
     * An empty list only refreshes the buttons. Detection pauses first so no new round replaces
     * the list while it is submitted.
     */
    private fun submitProducts() {
        if (!CollectionUtil.hasItems(recognizedProducts)) {
            refreshActionButtons()
            return
        }

        setPaused(true)
        var amount = BigDecimal.ZERO
        System.currentTimeMillis()
        val submitProducts = ArrayList<Product>(recognizedProducts.size)
        System.currentTimeMillis()
        val pictureUid = DecimalUtil.generateUid()
        UserSession.capturedBitmap = capturedBitmap
        when (UserSession.aiUseType) {
            // submitRecognizeResult empties recognizedProducts, so a copy goes to the activity
            // after the uploads finish; resumeDetect is false, so detection stays paused.
            0 -> {
                val productsToSubmit = ArrayList(recognizedProducts)
                submitRecognizeResult(pictureUid.toString(), false) {
                    (requireActivity() as AiActivity).onWorkSheetProducts(productsToSubmit)
                }
            }
            // Posts the list on the bus and shows loading; 100 ms later it starts the uploads and
            // finishes the activity.
            1 -> {
                val productListEvent = OrderData(6666)
                productListEvent.products = recognizedProducts
                BusProvider.getInstance().post(productListEvent)
                showLoading()
                okBtn.postDelayed({
                    submitRecognizeResult(pictureUid.toString())
                    requireActivity().finish()
                }, 100)
            }
            // Only one product is allowed; more than one shows a toast and resumes detection
            // without submitting.
            3 -> {
                if (recognizedProducts.size > 1) {
                    showToast("一次只能识别一种商品")
                    setPaused(false)
                    return
                }

                (requireActivity() as AiActivity).onFreshProductsDetected(recognizedProducts, null)
                submitRecognizeResult(pictureUid.toString())
            }
        }
    }

    /**
     * Auto-detect runs only when not paused and the config enables it.
     */
    fun setPaused(stopped: Boolean) {
        detectStopped = stopped
        AiCameraManager.instance.setAutoDetect(!stopped && AppConfig.autoDetect)
    }

    /**
     * Outside accumulate mode it simply appends, since a round already yields one entry per
     * barcode. In accumulate mode it merges by barcode: an existing A with quantity 2 plus a new A
     * with quantity 3 gives 5, and once the merged item is non-standard it stays so.
     */
    private fun addOrMergeProduct(productToAdd: Product) {
        if (!isAccumulating) {
            recognizedProducts.add(productToAdd)
            return
        }

        val existProduct = recognizedProducts.firstOrNull { it.sdkProduct.barcode == productToAdd.sdkProduct.barcode }
        if (existProduct == null) {
            recognizedProducts.add(productToAdd)
        } else {
            existProduct.qty = existProduct.qty.add(productToAdd.qty)
            if (productToAdd.isUnStandard) {
                existProduct.isUnStandard = true
            }
        }
    }

    /**
     * Uses capturedBitmap itself, not a copy, together with a copy of the current boxes.
     */
    private fun uploadCurrentImage(path: String, pictureId: String, afterUpload: (() -> Unit)? = null) {
        uploadPendingImage(
            path,
            PendingRecognizeUpload(
                pictureId = pictureId,
                bitmap = capturedBitmap,
                detectResults = ArrayList(detectResults),
                productBarcodeSet = collectBarcodes(detectResults),
            ),
            afterUpload,
        )
    }

    /**
     * Uploads one image at a time, starting the next only from the previous one's completion, and
     * runs afterUpload after the last. With three uploads the order is 0, 1, 2, then afterUpload;
     * an empty list runs afterUpload at once.
     */
    private fun uploadPendingSequentially(index: Int, uploads: List<PendingRecognizeUpload>, afterUpload: (() -> Unit)?) {
        if (index >= uploads.size) {
            afterUpload?.invoke()
            return
        }

        uploadPendingImage(
            "/images/bakeProduced/",
            uploads[index],
        ) { uploadPendingSequentially(index + 1, uploads, afterUpload) }
    }

    /**
     * A missing bitmap or an empty box list skips the upload but still runs afterUpload, so the
     * chain continues.
     */
    private fun uploadPendingImage(path: String, pendingUpload: PendingRecognizeUpload, afterUpload: (() -> Unit)?) {
        val bitmap = pendingUpload.bitmap
        val detectResults = pendingUpload.detectResults
        if (bitmap == null || !CollectionUtil.hasItems(detectResults)) {
            afterUpload?.invoke()
            return
        }

        val curStartTime = startTime
        val fileName = pendingUpload.pictureId + ".jpg"
        Logger.i("jcs---->fileName = $fileName")
        val detectedRects = ArrayList(detectResults)
        // The relative URL is path, lowercased account, date string and pictureId.jpg, each joined
        // by the file separator, for example
        // /images/bakeProduced/<account>/<date>/<pictureId>.jpg.
        val account = RamStatic.loginAccount.account.toLowerCase()
        val dirPath = path + account + File.separator + DateUtil.getDateStr() + File.separator
        val imageRelativeUrl = dirPath + fileName
        // KitchenCallback only records the URL if no reset happened while the upload was in
        // flight. resetRecognizeState() gives startTime a new value, so a slow upload from an
        // earlier round finishes without attaching its image to the new round. afterUpload runs
        // whether the upload succeeded or not, so a sequential chain keeps moving.
        AiImageUtils.saveAnnotatedImage(bitmap, false, fileName, dirPath, detectedRects, null, null,
            KitchenCallback(curStartTime, afterUpload, pendingUpload, imageRelativeUrl))
    }

    /**
     * Synchronized, and it checks dataLoadingView for null, so only one progress view exists. It
     * shows only when the sync config says a sync is required.
     */
    @Synchronized
    private fun showSyncProgress() {
        val recognizeConfig = PendingOrderManager.dataSync
        if (recognizeConfig != null && recognizeConfig.isSyncRequired && dataLoadingView == null) {
            content_rl.visibility = View.VISIBLE
            content_rl.removeAllViews()
            dataLoadingView = LayoutInflater.from(context).inflate(R.layout.layout_ai_progress, null) as AiDataLoadingView
            dataLoadingView!!.startSync(dataLoadingView, object : CommonApiListener {
                override fun success() {
                    activity?.runOnUiThread {
                        showToast(R.string.sync_success)
                        content_rl.removeAllViews()
                        content_rl.visibility = View.GONE
                        // Only success clears the required flag; an error leaves it set, so a
                        // later event can show progress again.
                        PendingOrderManager.dataSync!!.isSyncRequired = false
                        dataLoadingView!!.release()
                        dataLoadingView = null
                    }
                }

                override fun error(msg: String) {
                    activity?.runOnUiThread {
                        showToast(msg)
                        content_rl.removeAllViews()
                        content_rl.visibility = View.GONE
                        dataLoadingView!!.release()
                        dataLoadingView = null
                    }
                }
            })
            content_rl.addView(dataLoadingView)
        }
    }

    /**
     * Products whose formatted barcode is in the set get the URL added to a copy of picFiles, with
     * no duplicate, and their uid is collected when positive. For example, with set {A}, product A
     * with uid 12 and product B, A gains the URL and the result is {12}.
     */
    private fun collectUidsAndAddImage(targetProducts: List<Product>, productBarcodeSet: Set<String>, imageRelativeUrl: String): Set<Long> {
        val productUidSet = HashSet<Long>()
        targetProducts.filter { product ->
            val barcode = product.sdkProduct.barcode
            productBarcodeSet.contains(BarcodeUtil.format(barcode))
        }.forEach { product ->
            val picFiles = ArrayList(product.picFiles ?: emptyList())
            if (!picFiles.contains(imageRelativeUrl)) {
                picFiles.add(imageRelativeUrl)
            }
            product.picFiles = picFiles
            val uid = product.sdkProduct.uid
            if (uid > 0) {
                productUidSet.add(uid)
            }
        }
        return productUidSet
    }

    /** 累计模式下暂存当前检测图片，后续整体提交时一起上报 */
    private fun saveSnapshotForAccumulate() {
        // Queues at most one snapshot per round.
        if (pendingUploadAdded) {
            return
        }

        val snapshotDetectResults = ArrayList(detectResults)
        val productBarcodeSet = collectBarcodes(snapshotDetectResults)
        // A round whose boxes have no usable barcode queues nothing.
        if (productBarcodeSet.isEmpty()) {
            return
        }

        // Stores a copy of the frame so later captures do not change the queued image.
        pendingUploads.add(
            PendingRecognizeUpload(
                pictureId = DecimalUtil.generateUid().toString(),
                bitmap = copySnapshot(capturedBitmap),
                detectResults = snapshotDetectResults,
                productBarcodeSet = productBarcodeSet,
            )
        )
        pendingUploadAdded = true
    }

    /** 重置本轮识别的提交上下文，避免上一轮图片或图片 URL 被带到下一轮 */
    private fun resetRecognizeState() {
        // A new startTime makes uploads still in flight drop their URL. picFiles is cleared on any
        // products still in the list, such as during refresh, which calls this before emptying the
        // list.
        startTime = System.currentTimeMillis()
        AppState.pendingText = ""
        AppState.uidToNameMap.clear()
        pendingUploads.clear()
        pendingUploadAdded = false
        recognizedProducts.forEach { product ->
            product.picFiles = ArrayList()
        }
    }

    /**
     * A bitmap with no config is copied as ARGB_8888. If copying throws, the failure is logged and
     * the original is returned, so the queued entry then shares the live bitmap.
     */
    private fun copySnapshot(source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }

        try {
            return source.copy(source.config ?: Bitmap.Config.ARGB_8888, true)
        } catch (e: Exception) {
            FileLogger.getInstance().log(log, "缓存识别图片快照失败：${e.message}")
            return source
        }
    }

    /**
     * Takes the formatted first choice of each box, skips blank or missing ones, and merges
     * duplicates; boxes with no AI products are skipped safely here.
     */
    private fun collectBarcodes(results: List<AiDetectResult>): Set<String> {
        val barcodes = HashSet<String>()
        results.forEach { result ->
            val barcode = result.aiProducts?.getOrNull(0)?.category?.let { BarcodeUtil.format(it) } ?: ""
            if (barcode.isNotBlank()) {
                barcodes.add(barcode)
            }
        }
        return barcodes
    }

    /**
     * 把已上传图片的地址关联到识别出的商品
     */
    private fun attachImagesToProducts(uploads: List<PendingRecognizeUpload>, targetProducts: List<Product>) {
        // Skips uploads with a blank URL: failed ones, skipped ones and those from an earlier
        // round. pendingText ends as the last non-blank URL, and when two snapshots both contain
        // product A, A's uid maps to the later URL while picFiles keeps both.
        uploads.forEach { pendingUpload ->
            val imageRelativeUrl = pendingUpload.imageRelativeUrl.trim()
            if (imageRelativeUrl.isBlank()) {
                return@forEach
            }

            AppState.pendingText = imageRelativeUrl
            val productUidSet = collectUidsAndAddImage(targetProducts, pendingUpload.productBarcodeSet, imageRelativeUrl)
            if (productUidSet.isNotEmpty()) {
                putRecognizeImageUrls(productUidSet, imageRelativeUrl)
            }
        }
    }

    /**
     * A later URL for the same uid overwrites the earlier one.
     */
    private fun putRecognizeImageUrls(productUidSet: Set<Long>, imageRelativeUrl: String) {
        productUidSet.forEach { productUid ->
            AppState.uidToNameMap[productUid] = imageRelativeUrl
        }
    }

    /**
     * With items in the list it shows submit and accumulate and hides the default background;
     * aiUseType 3 changes the submit label.
     */
    private fun refreshActionButtons() {
        if (CollectionUtil.hasItems(recognizedProducts)) {
            okBtn.isActivated = true
            okBtn.visibility = View.VISIBLE
            accumulateBtn.visibility = View.VISIBLE
            defaultBg.visibility = View.GONE
            customLayout.visibility = View.VISIBLE
            okBtn.text = getString(R.string.dish_produce)
            if (UserSession.aiUseType == 3) {
                okBtn.text = getString(R.string.dish_allocation)
            }

            updateAccumulateButton()
        } else {
            defaultBg.visibility = View.VISIBLE
            okBtn.visibility = View.GONE
            accumulateBtn.visibility = View.GONE
            customLayout.visibility = View.GONE
        }
    }

    private fun updateAccumulateButton() {
        if (isAccumulating) {
            accumulateBtn.text = getString(R.string.dish_accumulating)
            accumulateBtn.setBackgroundResource(R.drawable.v2_bg_login_blue_press_radius8)
        } else {
            accumulateBtn.text = getString(R.string.dish_accumulate)
            accumulateBtn.setBackgroundResource(R.drawable.v2_bg_login_blue_radius8)
        }
    }

    /**
     * Needs the measured size of detect_area_rl, so it runs after a 300 ms delay from
     * onViewCreated and on event 10. The crop rect's left and top become the preview offsets for
     * box drawing.
     */
    private fun setupDetectArea() {
        detect_area_rl.removeAllViews()
        val previewRect = AiImageUtils.getPreviewCropRect(detect_area_rl.width, detect_area_rl.height)
        if (previewRect != null) {
            val detectAreaLayout = RelativeLayout(activity)
            val width = previewRect.right - previewRect.left
            val height = previewRect.bottom - previewRect.top
            previewOffsetX = previewRect.left
            previewOffsetY = previewRect.top
            Logger.i("jcs---->width11 = ${detect_area_rl.width}  height11 = ${detect_area_rl.height}")
            Logger.i("jcs---->width = $width  height = $height")
            val relativeLayoutParams = RelativeLayout.LayoutParams(width, height)
            relativeLayoutParams.setMargins(previewRect.left, previewRect.top, 0, 0)
            detectAreaLayout.layoutParams = relativeLayoutParams
            detectAreaLayout.addView(LayoutInflater.from(activity).inflate(R.layout.aicloud_detect_area_bord, null))
            detect_area_rl.addView(detectAreaLayout)
        } else {
            previewOffsetX = 0
            previewOffsetY = 0
        }
    }

    /**
     * When the learned list is enabled and learning is not allowed, it opens the list instead.
     * Otherwise it needs a connected camera and, outside bake mode, a ready USB device, else it
     * registers the USB listener, which pauses detection.
     */
    private fun openLearning(learnedType: Int) {
        if (AppConfig.showLearnedList && !AppConfig.canLearn) {
            (activity as BaseActivity).showFragment(AiLearnedListFragment.newInstance(), false)
            return
        }

        if (!AiCameraManager.instance.isCameraConnected()) {
            showToast(R.string.connect_camera_first)
        } else if (!AiImageUtils.isBakeMode() && !UsbDevicesManagerUtil.getInstance().isDeviceReady()) {
            registerUsbListener()
        } else {
            detectStopped = true
            val learningFragment: AiLearningFragment
            // learnType is set only in bake mode: 0 from learnBtn and 1 from unStandardLearnBtn.
            if (AiImageUtils.isBakeMode()) {
                learningFragment = AiLearningFragment.newInstance()
                learningFragment.learnType = learnedType
            } else {
                learningFragment = AiLearningFragment()
            }

            // Detection resumes when learning returns, whatever the result.
            learningFragment.setResultListener { _, _ -> detectStopped = false }
            (activity as BaseActivity).showFragment(learningFragment, false)
        }
    }

    /**
     * A null replacedProduct means add: a barcode already in the list is refused; otherwise the
     * product is appended with quantity 1 and a new adapter is set. A non-null one is replaced in
     * place.
     */
    private fun openSellPage(replacedProduct: Product?) {
        val sellFragment = BakeryKitchenSellFragment()
        sellFragment.setResultListener { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK) {
                val sdkProduct = intent!!.getSerializableExtra("sdkproduct") as SdkProduct
                if (replacedProduct == null) {
                    val productExist = if (CollectionUtil.hasItems(recognizedProducts)) {
                        recognizedProducts.any { it.sdkProduct.barcode == sdkProduct.barcode }
                    } else {
                        false
                    }

                    if (productExist) {
                        showToast("已经存在该商品")
                    } else {
                        recognizedProducts.add(Product(sdkProduct, BigDecimal.ONE))
                        bakeryAiProductAdapter = BakeryAiProductAdapter(recognizedProducts, productClickListener)
                        productRv.adapter = bakeryAiProductAdapter
                        refreshActionButtons()
                    }
                } else {
                    replaceProductSdk(replacedProduct, sdkProduct)
                }
            }
        }
        (activity as BaseActivity).showFragment(sellFragment, false)
    }

    /**
     * Called once per session from onViewCreated. Bake mode loads the cloud model and, when the
     * model info has no categories, resets the study list; other modes register the USB listener.
     */
    private fun initAiModel() {
        if (AiImageUtils.isBakeMode()) {
            val model = AiImageUtils.createCloudModel()
            FileLogger.getInstance().log(log, "recognitionV4 initAi start:")
            PendingOrderManager.loadModel(requireContext(), model, true, object : ModelLoadCallback {
                override fun onModelUpdate(aiModel: ModelHelper) {
                    // A model update shows a dialog; after it succeeds, an empty category list
                    // resets the study list and a non-empty one shows a success dialog.
                    AiViewHelper.showModelDialog(activity as BaseActivity?, aiModel, true, object : ResultCallback {

                        override fun success() {
                            activity?.runOnUiThread {
                                hideLoading()

                                val categories = AiModelManager.getModelInfo()!!.getCategories()
                                if (CollectionUtil.isNullOrEmpty(categories)) {
                                    AiSyncService.resetStudyList(AiImageUtils.createCloudModel())
                                } else {
                                    WarningDialogFragment.newInstance("操作成功").show(activity as BaseActivity)
                                }
                            }
                        }

                        override fun error(msg: String) {
                            activity?.runOnUiThread {
                                hideLoading()

                                WarningDialogFragment.newInstance(msg).show(activity as BaseActivity)
                            }
                        }
                    })
                }

                override fun success() {
                    // Only a SyncModel with no categories resets the study list after loading.
                    if (model is SyncModel) {
                        val categories = AiModelManager.getModelInfo()!!.getCategories()
                        FileLogger.getInstance().log(getLogTag(), "recognitionV4 initAi success:")
                        if (CollectionUtil.isNullOrEmpty(categories)) {
                            FileLogger.getInstance().log(getLogTag(), "recognitionV4 initAi synchronousV4Data start:")
                            AiSyncService.resetStudyList(model)
                            FileLogger.getInstance().log(getLogTag(), "recognitionV4 initAi synchronousV4Data end:")
                        }
                    }
                }

                override fun error(msg: String?) {
                    activity?.runOnUiThread {
                        WarningDialogFragment.newInstance(msg).show(activity as BaseActivity)
                    }
                }
            })
        } else {
            registerUsbListener()
        }
    }

    /**
     * Pauses before the device check so no detection runs until usbListener clears the flag.
     */
    private fun registerUsbListener() {
        detectStopped = true
        UsbDevicesManagerUtil.getInstance().checkDevice(usbListener)
    }

    /**
     * Shows the preview and mask and starts the camera. Auto-detect callbacks run a detection only
     * while the preview is shown, and auto-detect is enabled last, honoring detectStopped.
     */
    fun startDetectCamera() {
        cameraView.visibility = View.VISIBLE
        mask_v.visibility = View.VISIBLE
        Logger.i("jcs---->startDetectCamera")

        AiCameraManager.instance.startPreview(activity as BaseActivity, cameraView, object : CameraListener {
            override fun onError(msg: String) {
                activity?.runOnUiThread { showToast(msg) }
            }

            override fun onSupportedSize(sizes: List<Size>) {}

            override fun onStartPreview() {}

            override fun onPreviewFrame(data: ByteArray, previewSize: Size) {
            }

            override fun onAutoDetect() {
                if (!cameraView.isShown) {
                    Logger.i("jcs---->isShown=${cameraView.isShown}")
                    return
                }

                FileLogger.getInstance().log(getLogTag(), "startDetectCamera onAutoDetect:")
                startAiDetect()
            }
        })

        AiCameraManager.instance.setAutoDetect(AppConfig.autoDetect && !detectStopped)
    }

    /**
     * Cancels any pending start before stopping, so a delayed start cannot reopen the camera after
     * onPause.
     */
    private fun stopDetectCamera() {
        rootView.removeCallbacks(startDetectRunnable)
        AiCameraManager.instance.stopPreview()
    }

    /**
     * Starts the camera 500 ms after onResume; removing first keeps only one start pending.
     */
    private fun scheduleDetectCamera() {
        rootView.removeCallbacks(startDetectRunnable)
        rootView.postDelayed(startDetectRunnable, 500)
    }

    /**
     * Posting through rootView runs the check and the capture on the UI thread in order; a null
     * rootView does nothing.
     */
    fun startAiDetect() {
        rootView?.post {
            if (detectStopped || isIdentifying) {
                Logger.i("jcs---->startAiDetect stopDetect = $detectStopped   isIdentifying = $isIdentifying")
                return@post
            }

            // Set before capture so an auto-detect tick during this round is rejected.
            isIdentifying = true
            val bitmap = AiCameraManager.instance.captureBitmap()
            if (bitmap != null) {
                capturedBitmap = bitmap
                FileLogger.getInstance().log(getLogTag(), "startAiDetect bitmap != null:")
                updateShowState(true)
                // Calculate-rods mode goes to the USB device and bake mode to the on-device model;
                // both report through recognizeCallback. The image-detect path gets no callback
                // here, so the round ends at once.
                if (AiImageUtils.isCalculateRodsMode()) {
                    sendBitmapToUsb(bitmap)
                } else if (AiImageUtils.isBakeMode()) {
                    recognizeWithBakeAi(bitmap)
                } else {
                    if (!AiImageUtils.sendImageDetect("imgDetect", bitmap)) {
                        showToast(getString(R.string.aicloud_no_config))
                    }
                    updateShowState(false)
                    isIdentifying = false
                }
            } else {
                // A null capture ends the round and restarts the camera.
                isIdentifying = false
                startDetectCamera()
            }
        }
    }

    /**
     * An unready device registers the USB listener and ends the round. Otherwise the frame is sent
     * as a full-quality JPEG.
     */
    private fun sendBitmapToUsb(bitmap: Bitmap) {
        val machine = UsbDevicesManagerUtil.getInstance()
        if (!machine.isDeviceReady()) {
            registerUsbListener()
            updateShowState(false)
            isIdentifying = false
        } else {
            try {
                val bos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                UsbDevicesManagerUtil.getInstance().detect(bos.toByteArray(), recognizeCallback)
                bos.close()
            } catch (e: IOException) {
                isIdentifying = false
                updateShowState(false)
            }
        }
    }

    /**
     * Converts each recognition box into an AiDetectResult and passes it on through
     * recognizeCallback.
     */
    private fun recognizeWithBakeAi(bitmap: Bitmap) {
        val aiRequest: BaseAiRequest = FoodBakeAiRequest(AppConfig.bakeAiModelType)
        aiRequest.setBitmap(bitmap)
        val curStartTime = System.currentTimeMillis()
        FileLogger.getInstance().log(log, "recognitionV4 start: System.currentTimeMillis() = ${curStartTime}")

        PendingOrderManager.recognize(aiRequest, object : RecognizeCallback {
            override fun onSuccess(baseAiResponse: BaseAiResponse) {
                Logger.i("pospalai---->recognize success")

                val aiResponse = baseAiResponse as FoodBakeAiResponse
                val recBoxes = aiResponse.getRecBoxes()
                val detectResultList = if (CollectionUtil.hasItems(recBoxes)) {
                    ArrayList<AiDetectResult>(recBoxes.size).also { aiDetectResults ->
                        recBoxes.forEach {
                            // recommendCount only sets the initial capacity; every returned
                            // category is added, in order, so the first is the first choice.
                            val aiProducts = ArrayList<AiProduct>(AppConfig.recommendCount)
                            for (i in it.categories.indices) {
                                val aiProduct = AiProduct()
                                aiProduct.originalCategory = it.categories[i]
                                aiProduct.category = it.categories[i]
                                // Scores are paired with categories by index and scaled to
                                // percent, so 0.87 becomes 87.
                                aiProduct.confidence = it.scores[i] * 100
                                Logger.i("jcs---->aiProduct = $aiProduct")
                                aiProducts.add(aiProduct)
                            }
                            // The box arrives as corner coordinates and becomes left, top, width
                            // and height; for example [10, 20, 110, 70] becomes (10, 20, 100, 50).
                            aiDetectResults.add(
                                AiDetectResult(
                                    AiLocation(it.box[0], it.box[1], it.box[2] - it.box[0], it.box[3] - it.box[1]),
                                    aiProducts
                                )
                            )
                        }
                    }
                } else null

                val curEndTime = System.currentTimeMillis()

                FileLogger.getInstance().log(getLogTag(), "recognitionV4 success: System.currentTimeMillis() = $curEndTime + | take time = ${curEndTime - curStartTime} | aiDetectResults Size = ${detectResultList?.size} | aiDetectResults = ${detectResultList.toString()}")
                recognizeCallback.success(AiRespondData(detectResultList))
            }

            override fun error(msg: String?) {
                recognizeCallback.error(msg)
            }
        })
    }

    /**
     * Places the popup from the anchor's screen position: x is anchor x minus popup width plus 50,
     * and y is anchor y plus 65. An anchor at (900, 400) with a popup width of 300 gives (650,
     * 465).
     */
    private fun showRecommendPopup(recommendProducts: List<SdkProduct>, product: Product, view: View) {
        @SuppressLint("InflateParams") val layout = layoutInflater.inflate(R.layout.bakery_ai_recommend_popwindow, null)
        val width = resources.getDimension(R.dimen.bakery_ai_recommend_item_width)
        val popupWindow = PopupWindow(layout, width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow.setOnDismissListener { }

        val lv = layout.findViewById<ListView>(R.id.pop_recommend_ls)
        lv.setItemsCanFocus(false)
        lv.adapter = RecommendProductAdapter(requireActivity(), recommendProducts)
        lv.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val selectedProduct = recommendProducts[position]
            if (selectedProduct != null) {
                // The appended no-result entry opens the sell page; any other entry replaces the
                // product.
                if (selectedProduct.uid == getNoResultCode()) {
                    openSellPage(product)
                } else {
                    replaceProductSdk(product, selectedProduct)
                }
            }
            popupWindow.dismiss()
        }

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.update()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        popupWindow.showAtLocation(requireActivity().window.decorView, Gravity.NO_GRAVITY, (location[0] - width + 50).toInt(), location[1] + 65)
    }

    /**
     * Reports every box matched to the old product as a modified result to both syncs, then swaps
     * the product and keeps the quantity. recognisedAs must run before the swap because it matches
     * on the old barcode.
     */
    private fun replaceProductSdk(oldProduct: Product, newSdkProduct: SdkProduct) {
        productsChanged = true
        recognisedAs(oldProduct).forEach {
            AiProductSync.syncDetectedBarcode(newSdkProduct, capturedBitmap, it, "modify_result")
            AiStudySync.registerModifiedProduct(newSdkProduct, capturedBitmap, it, "modify_result")
        }
        oldProduct.sdkProduct = newSdkProduct
        if (bakeryAiProductAdapter != null) {
            bakeryAiProductAdapter.notifyDataSetChanged()
        }
    }

    /** The boxes of the last detection whose first product is the given product. */
    private fun recognisedAs(product: Product): List<AiDetectResult> =
        detectResults.filter { it.aiProducts[0].sdkProduct?.barcode == product.sdkProduct.barcode }

    /**
     * Caches one lookup per barcode for the round. A barcode with no enabled product leaves the
     * first choice's sdkProduct unset, so later edits are not reported for those boxes.
     */
    private fun bindSdkProduct(barcode: String, aiDetectResult: AiDetectResult, sdkProductMap: MutableMap<String, SdkProduct>) {
        if (sdkProductMap.containsKey(barcode)) {
            if (aiDetectResult.aiProducts[0] != null) {
                aiDetectResult.aiProducts[0].sdkProduct = sdkProductMap[barcode]
            }
        } else {
            val sdkProduct = ProductDao.getInstance().queryProduct("barcode=? AND enable=?", arrayOf(BarcodeUtil.format(barcode), "1"))
            if (sdkProduct != null) {
                sdkProductMap[barcode] = sdkProduct
                if (aiDetectResult.aiProducts[0] != null) {
                    aiDetectResult.aiProducts[0].sdkProduct = sdkProduct
                }
            }
        }
    }

    /**
     * Maps boxes from model-input coordinates onto the view as a centered crop. For a 1280x720
     * view and a 640x480 input, scale is max(2, 1.5) = 2, dx is 0 and dy is -120, so a box at
     * (100, 50) sized 40x30 lands at left offsetX+200, top offsetY-20, size 80x60.
     */
    private fun showDetectResults() {
        productsChanged = false
        customLayout.removeAllViews()
        // An empty list resets the adapter and hides the action buttons without drawing boxes.
        if (CollectionUtil.isNullOrEmpty(recognizedProducts)) {
            bakeryAiProductAdapter = BakeryAiProductAdapter(recognizedProducts, productClickListener)
            productRv.adapter = bakeryAiProductAdapter
            refreshActionButtons()
        } else {
            val displayW = cameraView.width.toFloat()
            val displayH = cameraView.height.toFloat()
            val innerCamera = AiCameraManager.instance
            val inputRect = innerCamera.getInputRect()
            // 模型输入图片尺寸
            val inputW = inputRect?.width()?.toFloat() ?: AiImageUtils.resolutionWidth.toFloat()
            val inputH = inputRect?.height()?.toFloat() ?: AiImageUtils.resolutionHeight.toFloat()

            // AIBox 坐标是输入图上的左上角坐标和宽高，View 上也使用左上角放置方框
            val scale = max(displayW / inputW, displayH / inputH)
            // 居中裁剪的偏移：放大后图片比 View 大，需要减去多余部分并居中
            val dx = (displayW - inputW * scale) / 2f
            val dy = (displayH - inputH * scale) / 2f

            FileLogger.getInstance().log(log, "AIBoxMap innerCamera=${innerCamera.isInnerCamera()} " +
                    "view=${displayW.toInt()}x${displayH.toInt()} target=${AiImageUtils.resolutionWidth}x${AiImageUtils.resolutionHeight} " +
                    "input=${inputW.toInt()}x${inputH.toInt()} inputRect=${inputRect?.toShortString()} " +
                    "start=($previewOffsetX,$previewOffsetY) scale=$scale dx=$dx dy=$dy " +
                    "detectResults=${detectResults.size}")
            // Logs only the first three mapped boxes; all boxes are drawn below.
            detectResults.take(3).forEachIndexed { index, aiDetectResult ->
                val box = aiDetectResult.location
                val left = (previewOffsetX + dx + box.x * scale).toInt()
                val top = (previewOffsetY + dy + box.y * scale).toInt()
                val width = (box.width * scale).toInt()
                val height = (box.height * scale).toInt()
                FileLogger.getInstance().log(log, "AIBox[$index] src(x=${box.x},y=${box.y},w=${box.width},h=${box.height}) " +
                        "-> ui(x=$left,y=$top,w=$width,h=$height)")
            }

            Logger.i("AiDetectView.....viewW=$displayW,viewH=$displayH,inputW=$inputW,inputH=$inputH,scale=$scale,dx=$dx,dy=$dy")
            if (CollectionUtil.hasItems(detectResults)) {
                for (resultsBean in detectResults) {
                    val box = resultsBean.location
                    val left = (previewOffsetX + dx + box.x * scale).toInt()
                    val top = (previewOffsetY + dy + box.y * scale).toInt()
                    val width = (box.width * scale).toInt()
                    val height = (box.height * scale).toInt()

                    var layout: Int
                    // Boxes whose first choice contains "#10" use the red layout.
                    layout = if (resultsBean.aiProducts.getOrNull(0)?.category?.contains("#10") == true) R.layout.bakery_kitchen_detect_box_item_red else R.layout.bakery_kitchen_detect_box_item
                    val itemRootView = layoutInflater.inflate(layout, null) as RelativeLayout
                    val rlParams = RelativeLayout.LayoutParams(width, height)
                    rlParams.setMargins(left, top, 0, 0)
                    itemRootView.layoutParams = rlParams
                    customLayout.addView(itemRootView)
                }

                // Hides the cards while boxes show; showProductsRunnable brings them back one
                // second later.
                productRv.visibility = View.GONE
                defaultBg.visibility = View.GONE
                customLayout.visibility = View.VISIBLE
                customLayout.removeCallbacks(showProductsRunnable)
                customLayout.postDelayed(showProductsRunnable, 1000)
            } else {
                refreshActionButtons()
            }
        }
    }

    /**
     * Takes a copy of the list, empties the shown list and leaves accumulate mode. It then uploads
     * the queued snapshots, or the current frame when none are queued, links the URLs to the
     * copied products, clears the queue, optionally resumes detection and finally runs
     * afterSubmit. startTime is not renewed, so these uploads keep their URLs.
     */
    private fun submitRecognizeResult(pictureId: String, resumeDetect: Boolean = true, afterSubmit: (() -> Unit)? = null) {
        val submittedProducts = ArrayList(recognizedProducts)
        recognizedProducts.clear()
        isAccumulating = false
        updateAccumulateButton()
        refreshActionButtons()
        bakeryAiProductAdapter?.notifyDataSetChanged()
        if (pendingUploads.isEmpty()) {
            pendingUploads.add(
                PendingRecognizeUpload(
                    pictureId = pictureId,
                    bitmap = copySnapshot(capturedBitmap),
                    detectResults = ArrayList(detectResults),
                    productBarcodeSet = collectBarcodes(detectResults),
                )
            )
        }
        val uploads = ArrayList(pendingUploads)
        uploadPendingSequentially(0, uploads) {
            attachImagesToProducts(uploads, submittedProducts)
            pendingUploads.clear()
            if (resumeDetect) {
                setPaused(false)
            }
            productsChanged = false
            afterSubmit?.invoke()
        }
    }

    private fun updateShowState(isIdentify: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // viewDestroyed is reset here because events check it before touching the new views.
        rootView = inflater.inflate(R.layout.fragment_bakery_kitchen_ai, container, false)
        viewDestroyed = false
        Logger.i("jcs----> BakeryKitchenAIFragment onCreateView")
        setupViews()
        AiCallbackHolder.setCallback(null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i("jcs----> BakeryKitchenAIFragment onViewCreated")
        okBtn.setOnClickListener(this)
        accumulateBtn.setOnClickListener(this)
        refreshBtn.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        learnBtn.setOnClickListener(this)
        unStandardLearnBtn.setOnClickListener(this)
        enter_warehouse_tv.setOnClickListener(this)
        // Hides the warehouse entry when the activity returns AI results to its caller.
        val aiActivity = activity as? AiActivity
        if (aiActivity != null && aiActivity.isReturnAiResult()) {
            enter_warehouse_tv.visibility = View.GONE
        }
        // 设置RecyclerView为横向布局
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        productRv.addItemDecoration(ProductHorizontalItemDecoration(ResourceUtil.getDimen(activity,
                R.dimen.bakery_ai_product_item_margin)))
        productRv.layoutManager = layoutManager
        // Model setup runs once per session, not once per view.
        if (!UserSession.aiInited) {
            initAiModel()
            UserSession.aiInited = true
        }

        UserSession.capturedBitmap = null
        // Starts each view with a fresh round and no shared captured frame; the detect area waits
        // 300 ms so the container has been measured.
        resetRecognizeState()
        okBtn.postDelayed({ setupDetectArea() }, 300)
    }

    /**
     * The camera starts 500 ms after resume and stops on pause.
     */
    override fun onResume() {
        scheduleDetectCamera()
        super.onResume()
    }

    override fun onPause() {
        stopDetectCamera()
        super.onPause()
    }

    /**
     * Closes the keypad, stops the camera and cancels any pending start, then flags the view as
     * gone for later events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        qtyInputPopup?.dismiss()
        qtyInputPopup = null
        stopDetectCamera()
        viewDestroyed = true
        Logger.i("jcs----> BakeryKitchenAIFragment onDestroyView")
    }

    fun getLogTag(): String {
        return log
    }

    companion object {

        /**
         * uid of the appended no-result entry in the replace popup; only equality with it matters.
         */
        private val NO_RESULT_CODE = -110L

        /** 烘焙图片存储地址 */
        private val BAKE_PRODUCED_IMAGE_DIR = AiImageUtils.sdcardRootPath + "/bakeproducedimage/"

        /**
         * Shared by the candidate list builder and the popup's click check, so both use the same
         * value.
         */
        fun getNoResultCode(): Long {
            return NO_RESULT_CODE
        }
    }


    /**
     * Ignores both outcomes; used when study data is synced from an event.
     */
    private class EmptyCallback : CommonApiListener {
        override fun error(msg: String) {

        }

        override fun success() {

        }
    }

    /**
     * Carries the round token, the chain continuation, the upload entry and its URL. Both outcomes
     * move to the UI thread, and both run onDone so sequential uploads continue.
     */
    private inner class KitchenCallback(
            private val startTime: Long,
            private val onDone: (() -> Unit)?,
            private val upload: PendingRecognizeUpload,
            private val imageUrl: String
    ) : CommonApiListener {
        override fun error(msg: String) {
            activity?.runOnUiThread(ErrorCallbackRunnable())
        }

        override fun success() {
            activity?.runOnUiThread(SuccessCallbackRunnable())
        }

        private inner class SuccessCallbackRunnable : Runnable {
            override fun run() {
                // Skip the update when the fragment's start time has changed since this call
                if (startTime != this@BakeryKitchenAIFragment.startTime) {
                    onDone?.invoke()
                    return
                }
                // Recording the URL on the entry is what lets attachImagesToProducts link it
                // later.
                upload.imageRelativeUrl = imageUrl
                onDone?.invoke()
            }
        }

        private inner class ErrorCallbackRunnable : Runnable {
            override fun run() {
                onDone?.invoke()
            }
        }
    }

    private object NoOpDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() = Unit
    }
}
