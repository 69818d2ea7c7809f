/*
 * Builds a weight bar that reads electronic-scale readings from the Otto bus and shows them. It
 * also writes them into `RamStatic.PosSession` selling data and switches between zero/tare
 * controls and a product subtotal row. `onScaleEvent` is the main path: it compares each reading
 * with the cached `lastWeight` to decide stability, subtracts the continue-weighing sum, repaints
 * the weight, updates `hangWeightQty` and the scale product amount, and forwards the value to a
 * presentation display. The constructor registers on the bus, `setActivity` must follow before
 * colors, dialogs or presentation posts work, and `unregisterBus` releases the bus. A mock loop
 * can feed fake `ScaleEvent`s through the same bus, and the setup dialog saves settings and
 * reconnects the scale.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.PresentationWeightEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.otto.ScaleEvent
import cn.valririo.www.otto.data.WeightData
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopNumberInputFragment

import cn.valririo.www.valririo_pos_android_new.activity.setting.ScaleStepSettingFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.ScaleBarcodeUtil
import cn.valririo.www.view.NoPaddingTextView
import app.debuglog.DebugLog
import java.math.BigDecimal
import log.Logger
import display.ResourceUtil
import scale.ScaleManager
import app.customer.ProductSearchHandler
import app.selling.SellingManager
import app.vallador.SettingsStore
import com.squareup.otto.Subscribe

class WeightModuleLayout : FrameLayout, View.OnClickListener {
    /**
     * Only `setScaleFun` writes this. `onScaleEvent` moves it between 0 and 1 and never leaves 2,
     * and `setRoundOffProduct` alone enters or leaves 2.
     */
    private var scaleMode = 0 // 0: idle, 1: zero/tare buttons, 2: round-off product

    private var weightHelper: ProductSearchHandler? = null

    private var activity: BaseActivity? = null
    /**
     * `pendingWeight` and `weightLocked` are set together by `scheduleMockWeight` and cleared
     * together by `stopMockWeight`. The repeat loop keeps running only while both are set.
     */
    private var pendingWeight: BigDecimal? = null
    private var weightLocked = false

    private var mainColor: Int = 0
    private var mainColorLight: Int = 0

    /**
     * Holds the previous reading so the next identical reading counts as stable. It starts at
     * ZERO, so a first zero reading without bit 1 in its status is already treated as stable.
     */
    private var lastWeight: BigDecimal? = BigDecimal.ZERO

    private val repeatRunnable = RepeatWeightRunnable()

    /**
     * Re-posts the pending weight every 600 ms. It checks both fields on each run, so clearing
     * them ends the loop even if a callback was already queued.
     */
    private inner class RepeatWeightRunnable : Runnable {
        override fun run() {
            val weight = pendingWeight ?: return
            if (!weightLocked) return
            postMockWeight(weight)
            postDelayed(this, 600)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated before any `findViewById` in `resetScaleState`. Events can arrive
     * after registration but before `setActivity`, while both colors are still 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_weight_module, this)
        BusProvider.getInstance().register(this)
        resetScaleState()
        resetSellingWeight()
        initClickListeners()
    }

    /**
     * Sends status 0, so status bit 1 is clear. For example, posting 1.250 twice makes the first
     * event cache 1.250 as unstable, and the second, matching one is shown as stable.
     */
    private fun postMockWeight(mockWeight: BigDecimal) {
        Logger.getInstance().log("模拟发送重量：${DecimalUtil.format(mockWeight)}")
        val scaleEvent = ScaleEvent()
        scaleEvent.type = 1
        scaleEvent.weight = mockWeight
        scaleEvent.tare = BigDecimal.ZERO
        scaleEvent.status = 0
        BusProvider.getInstance().post(scaleEvent)
    }

    /**
     * The old scale is closed and nulled first, so when the new settings cannot connect,
     * `updateScaleSetupVisibility` shows the setup row. Otherwise, `resetScaleState` runs 400 ms
     * after `ScaleManager.initScale` and reads whatever `RamStatic.electronicScale` holds by then.
     */
    private fun reconnectScale(scaleType: Int, serialScalePort: String?) {
        RamStatic.electronicScale?.close()
        RamStatic.electronicScale = null
        if (!canConnectScale(scaleType, serialScalePort)) {
            updateScaleSetupVisibility()
            return
        }
        ScaleManager.initScale()
        postDelayed({
            resetScaleState()
        }, 400)
    }

    private fun postPresentationWeight(realWeight: BigDecimal, tare: BigDecimal?, status: Int) {
        // Casts `activity` to `MainActivity`, so it relies on `setActivity` having run. Nothing is
        // posted while a `ProductDetailFragment` is current.
        if (DeviceUtil.hasPresentationDisplay() && AppConfig.showPresentationWeight) {
            val baseActivity = activity as MainActivity
            if (baseActivity.currentFragment !is ProductDetailFragment) {
                val pe = PresentationWeightEvent()
                pe.type = 1
                pe.weightData = WeightData(null, realWeight, tare, status)
                BusProvider.getInstance().post(pe)
            }
        }
    }

    private fun updateContinueState() {
        findViewById<LinearLayout>(R.id.continue_ll).isActivated = AppConfig.continueWeigh

        // A type 2 event carries no weight data, only the notice that the continue state was
        // re-synced.
        val pe = PresentationWeightEvent()
        pe.type = 2
        BusProvider.getInstance().post(pe)
    }

    /**
     * Showing the row restores `continueWeigh` from `SettingsStore`. Hiding it forces the flag
     * off, so `onScaleEvent` stops subtracting `getScaleWeightSum`. INVISIBLE keeps the row's
     * space in the layout.
     */
    private fun setContinueVisible(show: Boolean) {
        val continueLl: LinearLayout? = findViewById(R.id.continue_ll)
        if (continueLl != null) {
            if (show) {
                findViewById<LinearLayout>(R.id.continue_ll).visibility = View.VISIBLE
                AppConfig.continueWeigh = SettingsStore.getContinueWeigh()
                updateContinueState()
            } else {
                findViewById<LinearLayout>(R.id.continue_ll).visibility = View.INVISIBLE
                AppConfig.continueWeigh = false
            }
        }
    }

    private fun showMockWeightInput() {
        val act = activity ?: return
        if (!act.isForeground) return

        // The dialog starts at the last reading only if it is positive. For example, a null or
        // -0.2 reading opens the dialog at 0.
        val initialWeight = when {
            lastWeight != null && lastWeight!! > BigDecimal.ZERO -> lastWeight!!
            else -> BigDecimal.ZERO
        }

        val fragment = PopNumberInputFragment.newInstance(
            initialWeight,
            ResourceUtil.getString(R.string.mock_scale_input_title),
            ResourceUtil.getString(R.string.mock_scale_input_sub_title),
            ResourceUtil.getString(R.string.scale_unit_kg),
        )
        fragment.setInputListener { applyMockWeight(it) }
        fragment.show(act)
    }

    /**
     * The earlier loop is cancelled without posting zero. The new weight is posted at once and
     * again after 120 ms, which the stability check needs as a second equal reading, then every
     * 600 ms.
     */
    private fun scheduleMockWeight(weight: BigDecimal) {
        stopMockWeight(false)
        pendingWeight = weight
        weightLocked = true
        postMockWeight(weight)
        postDelayed({
            // `==` here is `BigDecimal.equals`, which compares scale. That works because
            // `applyMockWeight` always passes a scale-3 value, and it drops this callback if
            // another weight was scheduled meanwhile.
            if (weightLocked && pendingWeight == weight) {
                postMockWeight(weight)
                postDelayed(repeatRunnable, 600)
            }
        }, 120)
    }

    private fun stopMockWeight(resetWeight: Boolean) {
        // Only the repeat runnable is removed. The 120 ms lambda may still fire, but it returns
        // because `weightLocked` is now false.
        removeCallbacks(repeatRunnable)
        weightLocked = false
        pendingWeight = null
        if (resetWeight) {
            postMockWeight(BigDecimal.ZERO)
        }
    }

    /**
     * Rereads the unit name, shows zero, resets the session scale state, returns to mode 0 and
     * refreshes the continue and setup rows.
     */
    private fun resetScaleState() {
        findViewById<TextView>(R.id.weight_unit_tv).text = ScaleBarcodeUtil.getScaleUnitName()
        setWeightWithColor(BigDecimal.ZERO)
        RamStatic.PosSession.resetScale()
        setScaleFun(0)
        updateContinueState()
        updateScaleSetupVisibility()
    }

    /**
     * The setup row is shown exactly when no scale object exists, and it hides the stable, tare
     * and control rows that need a device.
     */
    private fun updateScaleSetupVisibility() {
        val showSetup = RamStatic.electronicScale == null
        findViewById<LinearLayout>(R.id.scale_setup_ll).visibility = if (showSetup) View.VISIBLE else View.GONE
        if (showSetup) {
            findViewById<LinearLayout>(R.id.stable_ll).isActivated = false
            findViewById<LinearLayout>(R.id.pure_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
            findViewById<ImageView>(R.id.empty_line_iv).visibility = View.GONE
        }
    }

    /**
     * A blank port is still saved to `SettingsStore` but leaves the previous `AppConfig.scalePort`
     * in place before reconnecting.
     */
    private fun applyScaleSettings(scaleType: Int, serialScalePort: String) {
        AppConfig.scaleType = scaleType
        SettingsStore.saveScaleType(scaleType)
        SettingsStore.setSerialScalePort(serialScalePort)
        if (!TextUtils.isEmpty(serialScalePort)) {
            AppConfig.scalePort = serialScalePort
        }

        reconnectScale(scaleType, serialScalePort)
    }

    private fun bindWeightClicks() {
        if (!isDebugBuild()) return
        val listener = OnClickListener {
            showMockWeightInput()
        }
        findViewById<NoPaddingTextView>(R.id.weight_tv).setOnClickListener(listener)
        findViewById<TextView>(R.id.weight_unit_tv).setOnClickListener(listener)
    }

    /**
     * A null product leaves mode 2 for 0 but leaves mode 1 untouched. The subtotal text is the
     * subtotal label plus the currency symbol plus the formatted amount.
     */
    private fun setRoundOffProduct(scaleProduct: Product?) {
        if (scaleProduct != null) {
            if (scaleMode != 2) {
                setScaleFun(2)
            }

            findViewById<TextView>(R.id.product_name_tv).text = scaleProduct.sdkProduct.name
            findViewById<TextView>(R.id.product_subtotal_tv).text = ResourceUtil.getString(R.string.subtotal) + AppHelper.currencySymbol + DecimalUtil.format(scaleProduct.amount)
        } else {
            if (scaleMode == 2) {
                setScaleFun(0)
            }
        }
    }

    private fun setScaleQty(weight: BigDecimal?) {
        // Zero and null both clear hangWeightQty, so a zero weight never counts as a weighed quantity.
        if (weight == null || weight.compareTo(BigDecimal.ZERO) == 0) {
            RamStatic.PosSession.sellingData.hangWeightQty = null
        } else {
            RamStatic.PosSession.sellingData.hangWeightQty = weight
        }
    }

    /**
     * A positive weight is converted to the current unit and drawn by `ScaleBarcodeUtil` in both
     * colors. A negative weight is rounded to 3 places, for example -0.12345 shows as -0.123. A
     * null or zero weight shows 00.000, and both of the last cases use the light color.
     */
    private fun setWeightWithColor(weight: BigDecimal?) {
        if (weight != null && weight > BigDecimal.ZERO) {
            findViewById<NoPaddingTextView>(R.id.weight_tv).text = ""
            val convertedWeight = ScaleBarcodeUtil.convertWeight(ScaleBarcodeUtil.getScaleUnitName(), weight)
            ScaleBarcodeUtil.setWeightText(
                convertedWeight,
                findViewById(R.id.weight_tv),
                mainColorLight,
                mainColor,
            )
        } else {
            if (weight != null && weight < BigDecimal.ZERO) {
                val scaledWeight = weight.setScale(3, BigDecimal.ROUND_HALF_UP)
                findViewById<NoPaddingTextView>(R.id.weight_tv).text = scaledWeight.toPlainString()
            } else {
                findViewById<NoPaddingTextView>(R.id.weight_tv).text = "00.000"
            }
            findViewById<NoPaddingTextView>(R.id.weight_tv).setTextColor(mainColorLight)
        }
    }

    @Subscribe
    fun onScaleEvent(event: ScaleEvent) {
        // Readings are ignored while the bar is hidden, and unless retail mode is on or `sellType`
        // is 10. The rest runs through `post` on the view's UI queue.
        if (visibility != View.VISIBLE) return
        if (!SellingManager.isRetailSaleMode() && RamStatic.PosSession.sellType != 10) return
        post {
            val tempWeight = lastWeight
            val eventWeight = event.weight
            val status = event.status
            if (eventWeight != null) {
                // 判断是否应该发送稳定重量：两次重量完全相同 且 设备状态不是秤动中
                val shouldSendStable = (tempWeight != null
                        && eventWeight.compareTo(tempWeight) == 0
                        && (status and 1) != 1)

                if (shouldSendStable) {
                    // 稳定状态，使用缓存的重量
                    setScaleQty(tempWeight)
                    var weightLcdShow = tempWeight!!

                    if (AppConfig.continueWeigh) {
                        // Only the displayed and presented value is net. For example, a 2.000
                        // reading with a sum of 1.200 shows 0.800.
                        weightLcdShow = weightLcdShow.subtract(RamStatic.PosSession.getScaleWeightSum())
                    }

                    setWeightWithColor(weightLcdShow)

                    // 已确认稳定，发送重量事件
                    postPresentationWeight(weightLcdShow, event.tare, status)

                    // The stable mark lights only when the net weight is positive, so a stable
                    // zero or negative net stays unmarked.
                    findViewById<LinearLayout>(R.id.stable_ll).isActivated = (weightLcdShow.compareTo(BigDecimal.ZERO) > 0)

                    val scaleProduct = RamStatic.PosSession.sellingData.scaleProduct

                    if (scaleProduct != null) {
                        // The product's amount is recomputed from the net weight and then redrawn
                        // in the subtotal row.
                        val weighedProduct = ScaleBarcodeUtil.setProductWeight(scaleProduct, weightLcdShow)
                        scaleProduct.amount = weighedProduct.amount
                        setRoundOffProduct(scaleProduct)
                    }
                } else {
                    // 重量变化或秤动中，更新缓存
                    lastWeight = eventWeight
                    setScaleQty(null)
                    var weightLcdShow = eventWeight

                    if (AppConfig.continueWeigh) {
                        weightLcdShow = weightLcdShow.subtract(RamStatic.PosSession.getScaleWeightSum())
                    }

                    setWeightWithColor(weightLcdShow)

                    postPresentationWeight(weightLcdShow, event.tare, status)

                    // 取消稳定状态显示

                    findViewById<LinearLayout>(R.id.stable_ll).isActivated = false
                }

                // 更新秤功能按钮状态（根据重量是否为0）
                if (eventWeight.compareTo(BigDecimal.ZERO) != 0) {
                    if (scaleMode == 0) {
                        setScaleFun(1)
                    }
                } else {
                    if (scaleMode == 1) {
                        setScaleFun(0)
                    }
                }
            } else {
                // Clearing the cache means the next reading cannot match it and so is treated as
                // unstable.
                lastWeight = null
                setScaleQty(null)
                findViewById<LinearLayout>(R.id.stable_ll).isActivated = false
                if (scaleMode == 1) {
                    setScaleFun(0)
                }
            }

            // Tracks status bit 2 on every event, including events without a weight.
            findViewById<LinearLayout>(R.id.pure_ll).isActivated = (status and 2) == 2
        }
    }

    /**
     * Negative input is clamped to 0 and the result rounded HALF_UP to 3 places. For example,
     * 1.2345 becomes 1.235, and 0.0004 becomes 0.000, which stops the loop and posts a single
     * zero.
     */
    private fun applyMockWeight(inputWeight: BigDecimal) {
        var weight = inputWeight
        if (weight < BigDecimal.ZERO) {
            weight = BigDecimal.ZERO
        }
        val normalizedWeight = weight.setScale(3, BigDecimal.ROUND_HALF_UP)
        if (normalizedWeight.compareTo(BigDecimal.ZERO) == 0) {
            stopMockWeight(true)
            return
        }
        scheduleMockWeight(normalizedWeight)
    }

    private fun initClickListeners() {
        findViewById<Button>(R.id.clear_btn).setOnClickListener(this)
        findViewById<Button>(R.id.pure_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.continue_ll).setOnClickListener(this)
        findViewById<Button>(R.id.scale_setup_btn).setOnClickListener(this)
        bindWeightClicks()
    }

    /**
     * Clears both selling-data weight fields once, when the view is built.
     */
    private fun resetSellingWeight() {
        RamStatic.PosSession.sellingData.selectedWeight = null
        RamStatic.PosSession.sellingData.hangWeightQty = null
    }

    private fun isDebugBuild(): Boolean {
        // the build type of this build is "release"
        return "release" == "debug" || "release" == "dev"
    }

    /**
     * Type 0 never connects, and type 13 depends only on a stored label-scale IP. Any other type
     * must be known to `ScaleManager`, and one that needs a serial port also needs a non-blank
     * port.
     */
    private fun canConnectScale(scaleType: Int, serialScalePort: String?): Boolean {
        if (scaleType == 0) return false
        if (scaleType == 13) {
            return !TextUtils.isEmpty(SettingsStore.getLabelScaleIp())
        }

        val scale = ScaleManager.getScale(scaleType) ?: return false
        if (scale.needsSerialPort()) {
            if (TextUtils.isEmpty(serialScalePort)) {
                return false
            }
        }

        return true
    }

    private fun showScaleSetupDialog() {
        val baseActivity = activity ?: return

        // The dialog is pre-filled with the stored settings, and its result goes through
        // `applyScaleSettings`.
        val scaleDialog = ScaleStepSettingFragment.newInstance(
            AppConfig.scaleType,
            SettingsStore.getScaleBrand(),
            SettingsStore.getScalePort(),
            SettingsStore.getScaleBaudRate(),
            SettingsStore.getScaleProtocol(),
        )
        scaleDialog.setOnScaleSettingListener(object : ScaleStepSettingFragment.OnScaleSettingListener {
            override fun onScaleSet(scaleType: Int, serialScalePort: String) {
                applyScaleSettings(scaleType, serialScalePort)
            }
        })
        scaleDialog.show(baseActivity)
    }

    /**
     * Acts only when the activity is in the foreground and both the bar and the button are
     * visible. `performClick` then routes the action through `onClick`.
     */
    fun clickPureButton() {
        if (activity?.isForeground == true && visibility == View.VISIBLE && findViewById<Button>(R.id.pure_btn).visibility == View.VISIBLE) {
            findViewById<Button>(R.id.pure_btn).performClick()
        }
    }
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clear_btn ->
                if (weightLocked) {
                    stopMockWeight(true)
                } else {
                    // During continue weighing with weighed products already recorded, both zero
                    // and tare are refused with a toast.
                    if (AppConfig.continueWeigh && CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.weighedProducts)) {
                        ManagerApp.getInstance().showToast(R.string.can_not_zero_when_continue)
                    } else {
                        RamStatic.electronicScale?.zero()
                    }
                }

            R.id.pure_btn ->
                if (AppConfig.continueWeigh && CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.weighedProducts)) {
                    ManagerApp.getInstance().showToast(R.string.can_not_peel_when_continue)
                } else {
                    val scale = RamStatic.electronicScale

                    if (scale != null) {
                        val isPeeling = scale.peel()
                        DebugLog.i("WeightFragment peeling = $isPeeling")
                    }
                }

            R.id.continue_ll -> {
            }

            R.id.scale_setup_btn -> showScaleSetupDialog()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the repeat loop before detaching. The bus registration stays until
        // `unregisterBus` is called.
        stopMockWeight(false)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // Type 44 shows the event's product. Type 19 looks in `products` for the entry with the
        // current scale product's `batchAddUid` and shows it, and does nothing when there is no
        // scale product or no match.
        when (event.type) {
            44 -> setRoundOffProduct(event.scaleProduct)
            19 -> {
                val product = RamStatic.PosSession.sellingData.scaleProduct ?: return
                for (q in RamStatic.PosSession.sellingData.products) {
                    if (product.batchAddUid == q.batchAddUid) {
                        setRoundOffProduct(q)
                        break
                    }
                }
            }
        }
    }

    fun clickClearButton() {
        if (activity?.isForeground == true && visibility == View.VISIBLE && findViewById<Button>(R.id.clear_btn).visibility == View.VISIBLE) {
            findViewById<Button>(R.id.clear_btn).performClick()
        }
    }

    /**
     * Loads both theme colors and repaints zero, so the colors apply. The mock input, setup dialog
     * and presentation posts all depend on this field.
     */
    fun setActivity(activity: MainActivity) {
        this.activity = activity
        mainColor = ResourceUtil.getAttrColor(activity, R.attr.mainColor)
        mainColorLight = ResourceUtil.getAttrColor(activity, R.attr.mainColorLight3)
        setWeightWithColor(BigDecimal.ZERO)
        weightHelper = ProductSearchHandler(activity)
    }

    /**
     * The scale's function bits decide the controls: bit 2 shows clear, bit 1 shows tare and bit 4
     * shows the tare indicator. For example, 3 shows both buttons, while 0 in mode 1 falls back to
     * the empty line. Without a scale, mode 1 looks the same as mode 0.
     */
    fun setScaleFun(mode: Int) {
        scaleMode = mode
        val scale = RamStatic.electronicScale
        if (scale != null) {
            val scaleFun = scale.getFunctions()
            when (mode) {
                0 -> {
                    findViewById<ImageView>(R.id.empty_line_iv).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
                }

                1 -> {
                    if ((scaleFun and 2) == 0) {
                        findViewById<Button>(R.id.clear_btn).visibility = View.GONE
                    } else {
                        findViewById<Button>(R.id.clear_btn).visibility = View.VISIBLE
                    }

                    if ((scaleFun and 1) == 0) {
                        findViewById<Button>(R.id.pure_btn).visibility = View.GONE
                    } else {
                        findViewById<Button>(R.id.pure_btn).visibility = View.VISIBLE
                    }

                    if (findViewById<Button>(R.id.clear_btn).visibility == View.VISIBLE || findViewById<Button>(R.id.pure_btn).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.empty_line_iv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.GONE
                        findViewById<ImageView>(R.id.empty_line_iv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
                    }
                }

                2 -> {
                    findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.GONE
                    findViewById<ImageView>(R.id.empty_line_iv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.product_ll).visibility = View.VISIBLE
                }
            }

            if ((scaleFun and 4) == 0) {
                findViewById<LinearLayout>(R.id.pure_ll).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.pure_ll).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.clear_pure_ll).visibility = View.GONE
            if (mode == 0) {
                findViewById<ImageView>(R.id.empty_line_iv).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
            } else if (mode == 1) {
                findViewById<ImageView>(R.id.empty_line_iv).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.product_ll).visibility = View.GONE
            } else if (mode == 2) {
                findViewById<ImageView>(R.id.empty_line_iv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.product_ll).visibility = View.VISIBLE
            }
        }
    }

    fun setWeightBarVisibility(visibility: Int) {
        DebugLog.i("WeightFragment setWeightBarVisibility = $visibility")
        if (this.visibility != visibility) {
            this.visibility = visibility
        }
        // Every call with VISIBLE re-checks the continue row, hidden when `sellType` is 10, and
        // the setup row, even if visibility did not change.
        if (visibility == View.VISIBLE) {
            setContinueVisible(RamStatic.PosSession.sellType != 10)
            updateScaleSetupVisibility()
        }
    }

    /**
     * Stops the mock loop without posting zero, then leaves the bus. The host must call this,
     * because detaching does not unregister.
     */
    fun unregisterBus() {
        stopMockWeight(false)
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Runs the full reset, including setting the mode back to 0 and the weight back to zero.
     */
    fun refreshUi() {
        resetScaleState()
    }

    companion object

}
