package cn.valririo.www.valririo_pos_android_new.activity.main.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.RamStatic
import app.customer.CustomerActions
import app.scale.ScaleSellPresenter
import app.vallera.addProduct
import app.vallera.showSellingData
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.SaleEvent
import cn.valririo.www.otto.ScaleEvent
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * The scale till's sale screen: the products to weigh (a grid), the net weight and the typed price,
 * and the sale being rung up (a list with its totals and the check-out button). What it shows of
 * the sale is filled in by app.vallera.ScaleSellHelper (showSellingData).
 */
class MainKeyScaleFragment : BaseFragment() {

    /** The products offered on the grid. */
    val productList: MutableList<Product> = mutableListOf()
    val adapter = ProductGridAdapter()
    val saleAdapter = SaleAdapter()
    /** The lines of the sale the list shows. */
    val saleProducts: List<Product> get() = RamStatic.PosSession.sellingData.products
    var presenter: ScaleSellPresenter? = null
        private set

    private val viewCache = HashMap<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_main_key_scale, container, false)
        viewCache.clear()
        productList.clear()
        productList.addAll(RamStatic.allProducts)
        val productRv = findCachedViewById(R.id.product_rv) as RecyclerView
        productRv.layoutManager = GridLayoutManager(requireContext(), 4)
        productRv.adapter = adapter
        (findCachedViewById(R.id.sale_ls) as ListView).adapter = saleAdapter
        // The check-out button opens the pay screen of the sale, as the cart's pay button does.
        findCachedViewById(R.id.check_out_btn).setOnClickListener { (requireActivity() as MainActivity).openFragment(CustomerActions.createPaymentFragment(false)) }
        showSellingData(false)
        return rootView
    }

    /** The scale's reading is the net weight shown. */
    @Subscribe
    fun onScaleEvent(event: ScaleEvent) {
        if (view != null && event.weight != null) {
            (findCachedViewById(R.id.net_weight_tv) as TextView).text = event.weight.setScale(3, RoundingMode.HALF_UP).toPlainString()
        }
    }

    /** The sale list changed (SaleEvent type 4): the sale is shown again. */
    @Subscribe
    fun onSaleEvent(event: SaleEvent) {
        if (view != null && event.type == 4) {
            showSellingData(false)
        }
    }

    override fun onDestroyView() {
        viewCache.clear()
        super.onDestroyView()
    }

    /** The view of this screen with the id, looked up once and kept. */
    fun findCachedViewById(id: Int): View {
        return viewCache.getOrPut(id) { rootView.findViewById(id) }
    }

    fun setPresenter(presenter: ScaleSellPresenter) {
        this.presenter = presenter
    }

    /** The check-out button takes taps only while the sale has lines. */
    fun refreshFooter() {
        findCachedViewById(R.id.check_out_btn).isEnabled = saleProducts.isNotEmpty()
    }

    /** Shows the last line of the sale. */
    fun scrollToLast() {
        val saleLs = findCachedViewById(R.id.sale_ls) as ListView
        if (saleAdapter.count > 0) {
            saleLs.setSelection(saleAdapter.count - 1)
        }
    }

    /** Shows the sale's lines again. */
    fun refreshSaleList() {
        saleAdapter.setData(saleProducts)
    }

    /** The grid of products: each cell its name and sell price. */
    inner class ProductGridAdapter : RecyclerView.Adapter<ProductGridAdapter.Cell>() {
        inner class Cell(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
            val textView = TextView(parent.context)
            textView.setPadding(16, 16, 16, 16)
            val cell = Cell(textView)
            // A product tapped is weighed into the sale at its sell price, the net weight shown as its quantity.
            textView.setOnClickListener {
                val sdkProduct = productList[cell.adapterPosition].sdkProduct
                (findCachedViewById(R.id.price_tv) as TextView).text = DecimalUtil.formatPrice(sdkProduct.sellPrice)
                addProduct(Product(sdkProduct, BigDecimal.ONE))
            }
            return cell
        }

        override fun onBindViewHolder(holder: Cell, position: Int) {
            val sdkProduct = productList[position].sdkProduct
            holder.textView.text = "${sdkProduct.name}\n${DecimalUtil.formatPrice(sdkProduct.sellPrice)}"
        }

        override fun getItemCount(): Int = productList.size
    }

    /** The sale's lines: name, quantity (weight) and amount. */
    inner class SaleAdapter : BaseAdapter() {
        private val lines = ArrayList<Product>()

        fun setData(products: List<Product>) {
            lines.clear()
            lines.addAll(products)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = lines.size

        override fun getItem(position: Int): Any = lines[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val row = convertView as? TextView ?: TextView(requireContext())
            val line = lines[position]
            row.text = "${line.sdkProduct.name}  ${DecimalUtil.format(line.qty)}  ${DecimalUtil.formatPrice(line.amount)}"
            row.setPadding(8, 8, 8, 8)
            return row
        }
    }
}
