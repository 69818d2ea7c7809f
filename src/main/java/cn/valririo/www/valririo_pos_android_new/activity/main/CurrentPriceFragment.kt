/*
 * Shows a page where the cashier types a price for one product and then adds one of that product
 * to the sale at that price. newInstance puts the product and an int into the fragment's
 * arguments. onCreateView reads them back and builds the name, price field and buttons in code. OK
 * passes the typed text to confirm, which checks it, writes it onto the product, notifies
 * PriceChangeListener, adds a quantity-one line through ProductPopup and goes back. Cancel just
 * goes back.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.mo.Product
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.vo.SdkProduct
import listener.PriceChangeListener
import selection.ProductPopup
import java.math.BigDecimal

/**
 * Price entry for a current-price (market price) product: the typed price becomes the product's price in this sale
 * (recorded in the sale's current prices) and one of it goes into the sale. from: the page that opened it (1: the
 * table ordering bar).
 */
class CurrentPriceFragment : BaseFragment() {
    private lateinit var sdkProduct: SdkProduct
    private var from: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sdkProduct = requireArguments().getSerializable("sdkProduct") as SdkProduct
        from = requireArguments().getInt("from")
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // A clickable root takes the taps on its empty area, so they do not reach the views
        // beneath it.
        root.isClickable = true
        val nameTv = TextView(context)
        nameTv.text = sdkProduct.name
        root.addView(nameTv)
        val priceEt = EditText(context)
        priceEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The field starts with the product's current price, formatted, or empty when it has none.
        priceEt.setText(if (sdkProduct.sellPrice == null) "" else DecimalUtil.format(sdkProduct.sellPrice))
        root.addView(priceEt)
        val okBtn = Button(context)
        okBtn.setText(android.R.string.ok)
        okBtn.setOnClickListener { confirm(priceEt.text.toString()) }
        root.addView(okBtn)
        val cancelBtn = Button(context)
        cancelBtn.setText(android.R.string.cancel)
        cancelBtn.setOnClickListener { requireActivity().onBackPressed() }
        root.addView(cancelBtn)
        rootView = root
        return root
    }

    private fun confirm(text: String) {
        // For example, " 12.50 " parses to 12.50. "abc" or "" gives null and "-1" is below zero,
        // so the method returns with nothing changed. "0" is accepted.
        val price = text.trim().toBigDecimalOrNull()
        if (price == null || price < BigDecimal.ZERO) {
            return
        }
        // The price is set on this same sdkProduct before it is wrapped into the new line below.
        sdkProduct.sellPrice = price
        PriceChangeListener.onPriceChanged(sdkProduct, price)
        // The host activity must be a BaseActivity, or this cast throws.
        ProductPopup(requireActivity() as BaseActivity).add(Product(sdkProduct, BigDecimal.ONE), false)
        requireActivity().onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(sdkProduct: SdkProduct, from: Int): CurrentPriceFragment {
            val fragment = CurrentPriceFragment()
            val args = Bundle()
            args.putSerializable("sdkProduct", sdkProduct)
            args.putInt("from", from)
            fragment.arguments = args
            return fragment
        }
    }
}
