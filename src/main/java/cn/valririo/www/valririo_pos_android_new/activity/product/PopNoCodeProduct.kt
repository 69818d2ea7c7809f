/*
 * A form for selling an item without a barcode: a title, a decimal price field, and OK and Cancel
 * buttons. OK passes the typed text to confirm, which builds an SdkProduct with a new uid and the
 * typed price, wraps it as one unit and adds it to the sale through ProductPopup. It then closes
 * the form; Cancel only closes it.
 */
package cn.valririo.www.valririo_pos_android_new.activity.product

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
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.vo.SdkProduct
import selection.ProductPopup
import java.math.BigDecimal

/** Sells a product that has no barcode: the typed price goes into the sale as one "No code product". */
class PopNoCodeProduct : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.isClickable = true
        val titleTv = TextView(context)
        titleTv.setText(R.string.no_code_product)
        root.addView(titleTv)
        val priceEt = EditText(context)
        // The decimal flag allows a point; with no signed flag the keyboard offers no minus sign.
        priceEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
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
        // For example " 12.50 " trims and parses to 12.50, while "", "abc" and "0" are rejected,
        // and the form stays open without a message.
        val price = text.trim().toBigDecimalOrNull()
        if (price == null || price <= BigDecimal.ZERO) {
            return
        }
        // Each confirm makes a new uid, so two no-code lines are separate products.
        val sdkProduct = SdkProduct(DecimalUtil.generateUid())
        sdkProduct.name = getString(R.string.no_code_product)
        sdkProduct.sellPrice = price
        // The buy price is set equal to the sell price.
        sdkProduct.buyPrice = price
        sdkProduct.barcode = ""
        // Quantity one: the typed price is the whole line amount.
        val line = Product(sdkProduct, BigDecimal.ONE)
        // Sold as a no-code product: no stock, its whole amount its cost (CheckoutTicket), flagged on the ticket item.
        line.setIsNoCode(true)
        ProductPopup(requireActivity() as BaseActivity).add(line, false)
        // Closes the form only after the line has been added.
        requireActivity().onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PopNoCodeProduct = PopNoCodeProduct()
    }
}
