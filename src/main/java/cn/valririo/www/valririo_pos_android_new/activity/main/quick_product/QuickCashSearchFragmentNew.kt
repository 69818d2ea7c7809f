/*
 * Searches products as the cashier types and adds a tapped one to the current sale. The screen is
 * built in code: a single-line field above a list. Each text change runs search, which queries up
 * to 50 enabled products by name or barcode. It keeps them in results and lists name and sell
 * price at the same indexes. A tap finds the product by list position and, when the hosting
 * activity is a SaleCallback, adds a line of quantity one.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main.quick_product

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import app.db.ProductDao
import cn.valririo.www.mo.Product
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.vo.SdkProduct
import display.ResourceUtil
import java.math.BigDecimal
import sale.SaleCallback

/**
 * Quick sale of products without a barcode: the products whose name or barcode holds the typed text;
 * a tap puts one of them into the sale being rung up (the hosting sale screen, a SaleCallback).
 */
class QuickCashSearchFragmentNew : BaseFragment() {

    private lateinit var keywordEt: EditText
    private lateinit var resultLv: ListView
    /**
     * Holds the products in the list's order, so a tapped position indexes it directly.
     */
    private val results = ArrayList<SdkProduct>()
    private lateinit var resultAdapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // A clickable root keeps taps on empty areas from passing to views beneath this screen.
        root.isClickable = true
        root.setBackgroundColor(ResourceUtil.getColor(R.color.white))
        keywordEt = EditText(context)
        keywordEt.setSingleLine()
        keywordEt.setHint(R.string.no_barcode_quick)
        root.addView(keywordEt, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        resultLv = ListView(context)
        root.addView(resultLv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        rootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before any typing can happen, since search writes to it.
        resultAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList())
        resultLv.adapter = resultAdapter
        keywordEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Surrounding spaces are dropped; a null text counts as empty and clears the list.
                search(s?.toString()?.trim() ?: "")
            }
        })
        resultLv.setOnItemClickListener { _, _, position, _ ->
            val sdkProduct = results[position]
            // A host that is not a SaleCallback makes the tap do nothing.
            val callback = activity as? SaleCallback
            if (callback != null) {
                callback.onProductAdded(Product(sdkProduct, BigDecimal.ONE))
            }
        }
    }

    /** Lists the enabled products whose name or barcode holds the keyword; none for an empty one. */
    fun search(keyword: String) {
        results.clear()
        // An empty keyword runs no query and leaves the list empty.
        if (keyword.isNotEmpty()) {
            val like = "%$keyword%"
            // Results are sorted by name and capped at 50.
            results.addAll(ProductDao.getInstance().queryProducts("(name LIKE ? OR barcode LIKE ?) AND enable=1", arrayOf(like, like), "name", "50"))
        }
        resultAdapter.clear()
        for (product in results) {
            resultAdapter.add(product.name + "  " + DecimalUtil.format(product.sellPrice))
        }
        resultAdapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun getFragment(): QuickCashSearchFragmentNew = QuickCashSearchFragmentNew()
    }
}
