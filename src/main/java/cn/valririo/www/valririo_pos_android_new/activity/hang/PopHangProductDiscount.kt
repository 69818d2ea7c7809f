/*
 * Edits the price of one product in a hung order, where the cashier types either the total after
 * discount or a discount ratio on an embedded number keyboard. Two text watchers keep the other
 * field and manualDiscount in step, but only the one matching inputMode reacts, so writing into
 * the paired field does not echo back. The keyboard's confirm action runs applyDiscount, which
 * checks the cashier's lowest discount and lowest price, asks for authorization when a limit is
 * crossed, and then checks a batch minimum sell price. On success it writes amount and
 * manualDiscount into the product, closes the screen and passes the product to the callback, which
 * must be set beforehand.
 */
package cn.valririo.www.valririo_pos_android_new.activity.hang

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.RamStatic
import app.db.BatchTraceDb
import app.selling.SellingManager
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.activity.comm.AppendNumberKeyboard
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.util.AppVersion
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkProduct
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * @Description 挂单商品折扣
 */
class PopHangProductDiscount: BaseFragment() {

    /**
     * Deserialized from the arguments in onCreateView and changed in place by applyDiscount before
     * it is handed to the callback.
     */
    private lateinit var product: Product
    private lateinit var sdkProduct: SdkProduct
    private lateinit var keyboard: AppendNumberKeyboard
    /** 输入模式 0 金额折扣 1 折扣比例 */
    private var inputMode: Int = 0
    /**
     * Holds the ratio last derived by either watcher; applyDiscount checks it against
     * lowestDiscount and stores it on the product.
     */
    private var manualDiscount: BigDecimal ?= null
    private var groupPosition: Int = -1
    private var childPosition: Int = -1
    /**
     * Set after a successful authorization dialog; from then on applyDiscount checks this
     * cashier's limits instead of the logged-in cashier's, so the retried call can pass.
     */
    private var authCashier: SdkCashier? = null //授权收银员
    companion object Factory {
        /**
         * Packs the product and its two positions into arguments, and onCreateView reads them back
         * under the same keys.
         */
        fun create(product: Product, groupPosition: Int, childPosition: Int): PopHangProductDiscount {
            val popHangProductDiscount = PopHangProductDiscount()
            val bundle = Bundle()
            bundle.putSerializable("product", product)
            bundle.putInt("groupPosition", groupPosition)
            bundle.putInt("childPosition", childPosition)
            popHangProductDiscount.arguments = bundle
            return popHangProductDiscount
        }
    }

    /**
     * Lateinit, so setResultCallback must run before a discount is confirmed, or the call at the
     * end of applyDiscount throws.
     */
    private lateinit var callback: (Product) -> Unit
    fun setResultCallback(callback: ((Product) -> Unit)) {
        this.callback = callback
    }

    init {isFullScreen = true}
    /**
     * The keyboard gets first chance at hardware keys while it is shown; back closes the fragment
     * through the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyboard.isVisible && keyboard.handleKey(keyCode)) return true
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs from the keyboard action and again from each auth callback, so every check is repeated
     * from the start with the authorizing cashier.
     */
    private fun applyDiscount() {
        val loginCashier = authCashier ?: RamStatic.cashierData.loginCashier
        // Triggers when the chosen ratio is below the cashier's lowest allowed discount; the
        // dialog gets the ratio and the method stops until authorization re-enters it.
        if (loginCashier.lowestDiscount != null && loginCashier.lowestDiscount.compareTo(manualDiscount) > 0) {
            //权限，最低折扣授权
            val dialog = AuthDialogFragment.newInstance(222222L)
            dialog.setAmount(manualDiscount) //额外信息
            dialog.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                override fun onAuthorized(cashier: SdkCashier?) {
                    authCashier = cashier
                    applyDiscount()
                }

                override fun onCancel() {

                }
            })
            dialog.show(requireActivity() as BaseActivity)
            showToast(getString(R.string.lowest_discount_warning, loginCashier.lowestDiscount.toString(), DecimalUtil.formatPrice(manualDiscount)))
            return
        }

        // Keeps the product's current amount by default; the on-screen total replaces it only when
        // both fields hold text.
        var priceAfterDiscount = product.amount
        var discountAmount = product.originalAmount.subtract(priceAfterDiscount) //应该优惠的金额
        if (requireView().findViewById<TextView>(R.id.price_after_discount_tv).length() > 0 &&
            requireView().findViewById<TextView>(R.id.discount_percent_tv).length() > 0) {
            priceAfterDiscount = DecimalUtil.parse(requireView().findViewById<TextView>(R.id.price_after_discount_tv).text.toString())
            discountAmount = product.originalAmount.subtract(priceAfterDiscount)
        }

        //最低售价鉴权
        val lowestPrice = loginCashier.lowestPrice
        // Compares the cashier's lowestPrice with discountAmount, the reduction from
        // originalAmount, not with the resulting price; for example an originalAmount of 50 and a
        // typed total of 40 give 10.
        if (lowestPrice != null && lowestPrice.compareTo(discountAmount) < 0) {
            //权限，最低售价授权
            val dialog = AuthDialogFragment.newInstance(222223L)
            dialog.setAmount(discountAmount) //额外信息
            dialog.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                override fun onAuthorized(cashier: SdkCashier?) {
                    authCashier = cashier
                    applyDiscount()
                }

                override fun onCancel() {

                }
            })
            dialog.show(requireActivity() as BaseActivity)
            showToast(getString(R.string.lowest_price_warning, lowestPrice.toString(), DecimalUtil.formatPrice(discountAmount)))
            return
        }

        // Unit price rounded to two places, e.g. a total of 19.99 over qty 3 gives 6.663, kept as
        // 6.66; it is used only for the batch minimum check.
        val price = priceAfterDiscount.divide(product.qty, 2, RoundingMode.HALF_UP)
        // The batch check runs only when one of the device limits is on, and is skipped for
        // current, timed and discount-disabled products and for zero-priced gifts.
        if (DeviceUtil.isSellPriceLimited() || DeviceUtil.isDiscountLimited() || DeviceUtil.isBatchPriceLimited()) {
            if (product.sdkProduct.isCurrentProduct ||
                product.sdkProduct.isTimeProduct ||
                product.sdkProduct.isDisableDiscountProduct ||
                (product.sdkProduct.isGift != 0 && price.compareTo(BigDecimal.ZERO) == 0)
            ) {
            } else {
                //最低售价校验
                val batchTraces = BatchTraceDb.getInstance().query(
                    "productUid=?",
                    arrayOf(product.sdkProduct.uid.toString())
                )
                if (CollectionUtils.isNotEmpty(batchTraces)) {
                    // Only the first matching batch trace record is consulted.
                    val batchTraceSdk = batchTraces[0]
                    if (batchTraceSdk.getLimitMinSellPrice() != null && price.compareTo(batchTraceSdk.getLimitMinSellPrice()) < 0) {
                        showToast(R.string.product_price_not_exceed)
                        return
                    }
                }
            }
        }

        // Product fields change only after every check passes; an early return leaves the product
        // untouched.
        product.amount = priceAfterDiscount
        product.manualDiscount = manualDiscount
        // The screen is popped before the callback runs, so the callback gets the updated product
        // after this fragment has been closed.
        requireActivity().onBackPressed()
        callback(product)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_hang_product_discount, container, false)
        // The arguments are required; a fragment built without create() fails here.
        arguments!!.run {
            product = (getSerializable("product") as Product)
            groupPosition = getInt("groupPosition")
            childPosition = getInt("childPosition")
        }
        sdkProduct = product.sdkProduct
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_ib).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireActivity().onBackPressed()
            }
        })

        requireView().findViewById<TextView>(R.id.name_tv).text = (SellingManager.getProductName(sdkProduct, true))
        // Set before the watchers are attached, so neither field recomputes the other here and
        // both show the stored values.
        requireView().findViewById<TextView>(R.id.price_after_discount_tv).text = DecimalUtil.format(product.amount) //初始化优惠后金额，很关键
        // Starts from the product's stored ratio, so confirming without typing keeps the existing
        // discount.
        manualDiscount = product.manualDiscount
        requireView().findViewById<TextView>(R.id.discount_percent_tv).text = DecimalUtil.format(ClickUtil.toDiscountPercent(manualDiscount))

        //初始化数字键盘
        keyboard = AppendNumberKeyboard.newInstance()
        keyboard.setInputType(8)
        keyboard.setOnActionListener(object : AppendNumberKeyboard.OnActionListener {
            override fun onAction(data: Intent?): Boolean {
                // An action whose actionType extra is 2 is consumed without applying; any other
                // action, including one without data, confirms the discount.
                if (data != null && 2 == data.getIntExtra("actionType", 0)) {
                    return true
                }
                applyDiscount()
                return  true
            }
        })
        // Attaches the keyboard as a child fragment in keyboard_fl; its input view is bound later
        // by the price_ll click.
        childFragmentManager.beginTransaction().replace(R.id.keyboard_fl, keyboard).commit()

        requireView().findViewById<TextView>(R.id.price_after_discount_tv).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // In mode 0 the total is typed: ratio = total × PERCENT_BASE / qty / sellPrice,
                // with each division at nine places, then normalized by
                // ClickUtil.toDiscountPercent. E.g. total 18, qty 2 and sellPrice 10 give 0.9 ×
                // PERCENT_BASE before normalizing.
                if (0 == inputMode) {
                    val priceAfterDiscount = requireView().findViewById<TextView>(R.id.price_after_discount_tv).text.toString()
                    // An empty total or a zero sellPrice skips the division and shows 100, while
                    // manualDiscount keeps its last value.
                    if (priceAfterDiscount.isNotEmpty() && sdkProduct.sellPrice.compareTo(BigDecimal.ZERO) != 0) {
                        val priceAfter = (DecimalUtil.parse(priceAfterDiscount)).multiply(DecimalUtil.PERCENT_BASE).divide(product.qty, 9, BigDecimal.ROUND_HALF_UP)
                            .divide(sdkProduct.sellPrice, 9, BigDecimal.ROUND_HALF_UP)
                        manualDiscount = ClickUtil.toDiscountPercent(priceAfter) //折扣比例
                        requireView().findViewById<TextView>(R.id.discount_percent_tv).text = (DecimalUtil.format(manualDiscount))
                    } else {
                        requireView().findViewById<TextView>(R.id.discount_percent_tv).text = ("100")
                    }
                }
            }
        })
        requireView().findViewById<TextView>(R.id.discount_percent_tv).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // In mode 1 the ratio is typed: the normalized ratio × qty × sellPrice, divided by
                // PERCENT_BASE at nine places, becomes the total.
                if (1 == inputMode) {
                    val discountPercent = requireView().findViewById<TextView>(R.id.discount_percent_tv).text.toString()
                    if (discountPercent.isNotEmpty()) {
                        manualDiscount = DecimalUtil.parse(discountPercent) //手输折扣
                        manualDiscount = ClickUtil.toDiscountPercent(manualDiscount)
                        val priceAfterDiscount =  manualDiscount?.multiply(product.qty)?.multiply(sdkProduct.sellPrice)?.divide(DecimalUtil.PERCENT_BASE, 9, BigDecimal.ROUND_HALF_UP)
                        requireView().findViewById<TextView>(R.id.price_after_discount_tv).text = (DecimalUtil.format(priceAfterDiscount))
                    } else {
                        // An empty ratio shows the undiscounted total, qty × sellPrice, and
                        // manualDiscount keeps its last value.
                        val priceAfterDiscount = product.qty.multiply(sdkProduct.sellPrice)
                        requireView().findViewById<TextView>(R.id.price_after_discount_tv).text = (DecimalUtil.format(priceAfterDiscount))
                    }
                }
            }
        })

        // Gives the root view focus in touch mode so that it can receive key events.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()

        // Switching fields sets inputMode before the keyboard is retargeted, and that mode picks
        // which watcher recomputes the other field.
        requireView().findViewById<LinearLayout>(R.id.price_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                inputMode = 0
                keyboard.setInputView(requireView().findViewById<TextView>(R.id.price_after_discount_tv))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.discount_percent_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                inputMode = 1
                keyboard.setInputView(requireView().findViewById<TextView>(R.id.discount_percent_tv))
            }
        })
        // Starts in total mode, with the keyboard bound to the total field.
        requireView().findViewById<LinearLayout>(R.id.price_ll).performClick()

    }
}
