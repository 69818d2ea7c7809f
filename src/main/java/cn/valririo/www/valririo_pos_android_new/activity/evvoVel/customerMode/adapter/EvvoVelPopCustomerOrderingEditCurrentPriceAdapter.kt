/*
 * Shows the lines of a customer self-ordering sale in a RecyclerView so that current-price items
 * can be repriced and their quantity changed. setDataList turns the sale's group products into the
 * items list and headerText. It places current-price rows first and then, when any remain, a title
 * row followed by the other rows; getItemViewType and onCreateViewHolder pick a holder from each
 * item's viewType. Button clicks in the holders write to the shared session sale in
 * RamStatic.PosSession, not to items, and the shared onClickListener finds the sale line by
 * groupIndex. showTags builds the tag text for every product row, including combo members listed
 * by ComboProductAdapter.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.customerMode.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppHelper
import app.config.RamStatic
import app.selling.SellingManager
import evvovel.customerordering.adapter.ProductListItem
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.GroupProduct
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelCustomerOrderingComboProductBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelEditCurrentPriceItemBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelEditCurrentPriceNormalItemBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelEditCurrentPriceTitleItemBinding
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2 as StringUtil
import dialog.DialogHelper
import dialog.StockCheckDialog
import java.math.BigDecimal
import listener.PriceChangeListener
import log.Logger

/**
 * pop收银“顾客自点编辑当前价格”适配器
 */
class EvvoVelPopCustomerOrderingEditCurrentPriceAdapter(
        val activity: BaseActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Text for the title row. setDataList resets it to null and sets it only when at least one row
     * is not a current-price row.
     */
    private var headerText: String ?= null
    /**
     * Rows in display order, each pairing a group product (null for the title row) with its view
     * type 0, 1 or 2.
     */
    private val items: MutableList<ProductListItem> = ArrayList()

    /**
     * Values stored under R.id.tag_type on the minus and plus buttons, so the shared listener can
     * tell the two apart.
     */
    private val typeMinus = -1
    private val typePlus = 1

    /**
     * Shared by the minus and plus buttons of every current-price row. It reads the row position
     * and direction from the view tags set in CurrentPriceItemHolder.bind and changes the matching
     * sale line in the session, not the items list.
     */
    val onClickListener = View.OnClickListener { view ->
        Logger.i("chllll onClickListener??????")
        // Repeated fast clicks and clicks made while the sale is recalculating are ignored.
        if (ClickUtil.isFastClick() || SellingManager.recalculating) {
            return@OnClickListener
        }

        if (view.getTag(R.id.tag_position) == null) {
            return@OnClickListener
        }
        // This is the adapter position at bind time and indexes items, so items must still hold
        // the row that was bound.
        val position = view.getTag(R.id.tag_position) as Int

        if (view.getTag(R.id.tag_type) == null) {
            return@OnClickListener
        }

        val type = view.getTag(R.id.tag_type) as Int
        val groupProduct = items[position].groupProduct!!
        val mainProduct = groupProduct.mainProduct!!
        val sdkProduct = mainProduct.sdkProduct
        var positionInAll = -1
        // The adapter position is not the index in the sale list, because current-price rows come
        // first and a title row is inserted. The line is therefore located in the sale's lines (sellingData.products) by its
        // groupIndex.
        for (i in 0 until RamStatic.PosSession.sellingData.products.size) {
            val o = RamStatic.PosSession.sellingData.products.get(i)
            if (o.groupIndex == mainProduct.groupIndex) {
                positionInAll = i
                break
            }
        }
        // When no sale line has this groupIndex, the click does nothing.
        if (positionInAll < 0) {
            return@OnClickListener
        }
        var result = mainProduct.getQty()
        // Quantity changes in steps of the product's sellMiniQty.
        val base = sdkProduct.sellMiniQty
        if (type == typeMinus) {
            // ----------------------- 减
            result = if (result >= base) {
                result.subtract(base)
            } else {
                BigDecimal.ZERO
            }
        } else if (type == typePlus) {
            // ---------------------- 加
            if (result.add(base) >= DecimalUtil.MAX_QTY) {
                ManagerApp.getInstance().showToast(R.string.sale_qty_too_large)
                return@OnClickListener
            }
            //库存验证
            if (!RamStatic.PosSession.checkStockResult(sdkProduct, base)) {
                // When the session's stock check fails, StockCheckDialog takes over, and only its
                // onStockChecked callback applies the product through setProductWithStockCheck. If
                // the dialog's check returns false, a stock-shortage toast is shown instead.
                if (!StockCheckDialog(activity, object : StockCheckDialog.StockCheckListener {
                            override fun onStockChecked(product: Product) {
                                setProductWithStockCheck(product, positionInAll, base)
                            }
                        }).check(mainProduct, base)) {
                    ManagerApp.getInstance().showToast(R.string.stock_not_enough)
                }
                // the quantity is only updated through the stock check callback
                return@OnClickListener
            }
            result = result.add(base)
        }
        // A positive quantity is written back to the sale line at positionInAll, and zero removes
        // that line from the sale.
        if (result.compareTo(BigDecimal.ZERO) > 0) {
            mainProduct.setQty(result)
            RamStatic.PosSession.setProductAtGroup(mainProduct, positionInAll)
        } else {
            RamStatic.PosSession.removeProductAt(positionInAll, false)
        }
    }

    /**
     * Applies a product returned by the stock-check dialog to the sale line at position. With no
     * user option, or with stockBelowZero equal to 0, it is written without a further check.
     * Otherwise checkStockResult runs again for checkQty, and a failure only shows a toast.
     */
    private fun setProductWithStockCheck(product: Product, position: Int, checkQty: BigDecimal) {
        val userOption = RamStatic.userOption
        if (userOption == null || userOption.stockBelowZero == 0) {
            RamStatic.PosSession.setProductAtPosition(product, position, true, true)
            return
        }
        if (RamStatic.PosSession.checkStockResult(product.sdkProduct, checkQty)) {
            RamStatic.PosSession.setProductAtPosition(product, position, true, true)
        } else {
            ManagerApp.getInstance().showToast(R.string.stock_not_enough)
            return
        }
    }

    /**
     * Builds the tag line under a product name by joining parts with '/': the display name split
     * at commas, then one part per tag, then the remarks. A tag shows its name, plus the currency
     * symbol and value in brackets when the value is not zero, plus X and the count when more than
     * one is selected. Example: display name 'Tea,Large', tag 'Pearl' with value 0 and selectedQty
     * 2, and remarks 'less ice' give 'Tea/Large/PearlX2/less ice'.
     */
    private fun showTags(product: Product, tagTv: AppCompatTextView) {
        val strList: MutableList<CharSequence> = ArrayList()
        val productName: CharSequence = SellingManager.getDisplayName(product.sdkProduct)
        if (productName.isNotEmpty()) {
            for (c in productName.split(",")) {
                strList.add(c)
            }
        }

        if (CollectionUtil.isNotEmpty(product.tags)) {
            for (attribute in product.tags) {
                val value: BigDecimal = DecimalUtil.parseDecimal(attribute.attributeValue)
                val sbd = StringBuilder(32)
                sbd.append(attribute.attributeName)
                if (value.compareTo(BigDecimal.ZERO) != 0) {
                    sbd.append("(").append(AppHelper.currencySymbol)
                            .append(attribute.attributeValue).append(")")
                }
                if (attribute.selectedQty > 1) {
                    sbd.append("X").append(attribute.selectedQty)
                }
                strList.add(sbd.toString())
            }
        }

        val remarks = product.remarks
        if (!(remarks == null || remarks.length == 0)) {
            strList.add(remarks)
        }

        if (strList.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            for (s in strList) {
                stringBuilder.append(s).append("/")
            }
            // Every part is followed by '/', so the last character is cut off to drop the trailing
            // separator.
            tagTv.text = stringBuilder.substring(0, stringBuilder.length - 1)
            tagTv.visibility = View.VISIBLE
        } else {
            // Hidden when there is nothing to show, so a recycled view does not show the tags of
            // its previous product.
            tagTv.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CurrentPriceItemHolder) {
            holder.bind(position)
        } else if (holder is NormalTitleItemHolder) {
            holder.bind(position)
        } else if (holder is NormalItemHolder) {
            holder.bind(position)
        }
    }

    // view types: 0 = current price item, 1 = normal item, 2 = title
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            1 -> {
                val bd = AdapterEvvovelEditCurrentPriceNormalItemBinding.inflate(
                        inflater,
                        parent,
                        false
                )
                return NormalItemHolder(bd)
            }

            0 -> {
                val bd = AdapterEvvovelEditCurrentPriceItemBinding.inflate(
                        inflater,
                        parent,
                        false
                )
                return CurrentPriceItemHolder(bd)
            }

            2 -> {
                val bd = AdapterEvvovelEditCurrentPriceTitleItemBinding.inflate(
                        inflater,
                        parent,
                        false
                )
                return NormalTitleItemHolder(bd)
            }

            else -> {
                // Any other view type is inflated as a normal row.
                val bd = AdapterEvvovelEditCurrentPriceNormalItemBinding.inflate(
                        inflater,
                        parent,
                        false
                )
                return NormalItemHolder(bd)
            }
        }
    }

    /**
     * Rebuilds items and headerText from the sale's group products, and a null list leaves both
     * empty. It does not call any notify method itself. Example: one current-price item and two
     * others, a single product with qty 2 and a combo of two members with qty 1 each, give rows of
     * types 0, 2, 1, 1 and a header built from total 3 and selected 4.
     */
    fun setDataList(products: List<GroupProduct>?) {
        items.clear()
        headerText = null
        products?.let {
            val currentPriceProducts: MutableList<GroupProduct> = ArrayList()
            val normalProducts: MutableList<GroupProduct> = ArrayList()

            for (product in products) {
                val mainProduct = product.mainProduct
                // Only group products whose main product is a current product go first, so combos,
                // which have no main product, always become normal rows.
                if (mainProduct != null && mainProduct.sdkProduct.isCurrentProduct) {
                    currentPriceProducts.add(product)
                } else {
                    normalProducts.add(product)
                }
            }

            for (gp in currentPriceProducts) {
                items.add(ProductListItem(gp, 0))
            }

            if (normalProducts.isNotEmpty()) {
                var totalQty = BigDecimal.ZERO
                var selectedQty = BigDecimal.ZERO
                // The title row is added only when normal rows exist, so it sits between the two
                // groups.
                items.add(ProductListItem(null, 2))
                for (groupProduct in normalProducts) {
                    items.add(ProductListItem(groupProduct, 1))
                    val mainProduct = groupProduct.mainProduct
                    if (mainProduct != null) {
                        // totalQty counts entries, one per single product and one per combo
                        // member, while selectedQty sums their quantities.
                        totalQty = totalQty.add(BigDecimal.ONE)
                        selectedQty = selectedQty.add(mainProduct.qty)
                    } else {
                        for (product in groupProduct.groupProducts) {
                            totalQty = totalQty.add(BigDecimal.ONE)
                            selectedQty = selectedQty.add(product.qty)
                        }
                    }
                }
                headerText = activity.getString(
                        R.string.product_combine_info,
                        DecimalUtil.formatQty(totalQty),
                        DecimalUtil.formatQty(selectedQty)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.viewType
    }

    inner class CurrentPriceItemHolder(private val binding: AdapterEvvovelEditCurrentPriceItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills a current-price row and wires its edit, minus and plus buttons for the given
         * adapter position.
         */
        fun bind(position: Int) {
            val groupProduct = items[position].groupProduct!!
            val mainProduct = groupProduct.mainProduct!!

            binding.nameTv.text = mainProduct.sdkProduct.name
            showTags(mainProduct, binding.tagTv)
            binding.symbolTv.text = AppHelper.currencySymbol
            binding.qtyTv.text = "\u00D7" + DecimalUtil.formatAmount(mainProduct.qty)
            val price = mainProduct.priceAfterDiscount
            // The price text stays empty when applyCurrentPrice returns false for this product.
            val showPrice: Boolean = RamStatic.PosSession.applyCurrentPrice(mainProduct.sdkProduct)
            if (showPrice) {
                binding.priceTv.text = DecimalUtil.formatAmount(price)
            } else {
                binding.priceTv.text = ""
            }
            binding.subtotalTv.text = AppHelper.currencySymbol + DecimalUtil.formatAmount(mainProduct.amount)

            // Held per bind call, so the keypad dialog is created on the first edit click and then
            // reused, retargeted at priceTv, on later clicks of the same listener.
            var dialog: NumberKeypadDialog? = null
            binding.editBtn.setOnClickListener( object  : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }

                    if (dialog == null)
                    {
                        dialog = NumberKeypadDialog(binding.priceTv, NumberKeypadDialog.MODE_PRICE)
                        dialog!!.setDefault(0)
                    }
                    else
                    {
                        dialog!!.setTarget(binding.priceTv)
                    }
                    // The dismiss listener is replaced on every click, so it refers to this
                    // binding and this mainProduct.
                    dialog!!.setDismissListener(object: NumberKeypadDialog.DismissListener {
                        override fun onDismiss() {
                            // An empty price field after dismissal means no price was entered, and
                            // nothing changes.
                            if (binding.priceTv.text.toString().length == 0)
                            {
                                return
                            }

                            var price = DecimalUtil.parseDecimal(binding.priceTv.text.toString())
                            // Every sale line whose sdkProduct uid matches gets the new sellPrice,
                            // so the same item on several lines is repriced together.
                            for (tmpProduct in RamStatic.PosSession.sellingData.products)
                            {
                                var sdkProduct = tmpProduct.sdkProduct
                                if (sdkProduct.uid == mainProduct.sdkProduct.uid)
                                {
                                    sdkProduct.sellPrice = price
                                }
                            }

                            // Runs after every matching sellPrice is set, so the listener and the
                            // following recalculation see the new price. DialogHelper is notified
                            // after the recalculation.
                            PriceChangeListener.onPriceChanged(mainProduct.sdkProduct, price)
                            RamStatic.PosSession.recalculate()
                            DialogHelper.notifyPriceUpdated(mainProduct.sdkProduct)
                        }

                    })

                    dialog!!.show()
                }

            } )



            // 减
            binding.minusBtn.setTag(R.id.tag_position, position)
            binding.minusBtn.setTag(R.id.tag_type, typeMinus)
            binding.minusBtn.setOnClickListener(onClickListener)
            // 加
            binding.plusBtn.setTag(R.id.tag_position, position)
            binding.plusBtn.setTag(R.id.tag_type, typePlus)
            binding.plusBtn.setOnClickListener(onClickListener)
        }
    }

    inner class NormalItemHolder(private val binding: AdapterEvvovelEditCurrentPriceNormalItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills a normal row, either a single product with a unit price or a combo with its
         * members listed below it.
         */
        fun bind(position: Int) {
            val item = items[position]
            val groupProduct = item.groupProduct!!
            val mainProduct = groupProduct.mainProduct
            // 规格
            if (mainProduct != null) {
                binding.nameTv.text = mainProduct.sdkProduct.name
                showTags(mainProduct, binding.tagTv)
                binding.qtyTv.text = StringUtil.formatNumber(mainProduct.qty)
                // The unit price is derived as amount / qty, so amount 12 and qty 3 show 4.
                binding.priceTv.text = DecimalUtil.formatAmount(DecimalUtil.divide(mainProduct.amount, mainProduct.qty))
                binding.subtotalTv.text = AppHelper.currencySymbol + DecimalUtil.formatAmount(mainProduct.amount)
                // The nested list is cleared and hidden because a recycled holder may have shown a
                // combo before.
                binding.groupProductLs.adapter = null
                binding.groupProductLs.visibility = View.GONE
            }
            // 配菜
            else {
                binding.nameTv.text = groupProduct.groupName
                binding.qtyTv.text = StringUtil.formatNumber(groupProduct.groupQty)
                // Combo quantity and subtotal are formatted as plain numbers without the currency
                // symbol, and no unit price is shown.
                binding.subtotalTv.text = StringUtil.formatNumber(groupProduct.groupSubtotal)
                binding.priceTv.text = ""
                // Tags are hidden for combos, and each member shows its own tags in the nested
                // list.
                binding.tagTv.visibility = View.GONE
                // A new nested adapter is created each time a combo row is bound.
                val comboAdapter = ComboProductAdapter(groupProduct.groupProducts)
                binding.groupProductLs.adapter = comboAdapter
                binding.groupProductLs.visibility = View.VISIBLE
            }
        }
    }

    inner class NormalTitleItemHolder(private val binding: AdapterEvvovelEditCurrentPriceTitleItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Shows headerText from the last setDataList call, or nothing when it is null.
            binding.infoTv.text = headerText ?: ""
        }
    }

    /**
     * Lists the members of a combo inside a normal row, reusing item views through the holder
     * stored in each view's tag.
     */
    inner class ComboProductAdapter(private val products: List<Product>) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ComboProductHolder
            if (convertView == null) {
                val binding = AdapterEvvovelCustomerOrderingComboProductBinding.inflate(LayoutInflater.from(activity), parent, false)
                view = binding.root
                holder = ComboProductHolder(binding)
                view.setTag(holder)
            } else {
                view = convertView
                // A reused view must come from this adapter, since its tag is cast to
                // ComboProductHolder.
                holder = convertView.tag as ComboProductHolder
            }

            holder.bind(products[position])
            return view
        }

        override fun getCount(): Int {
            return products.size
        }

        override fun getItem(position: Int): Any {
            return products[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class ComboProductHolder(private val binding: AdapterEvvovelCustomerOrderingComboProductBinding) {

            fun bind(product: Product) {
                binding.nameTv.text = product.sdkProduct.name
                // Member quantity uses formatQty with an x prefix, and the tags use the same
                // showTags as the main rows.
                binding.qtyTv.text = "x" + DecimalUtil.formatQty(product.qty)
                showTags(product, binding.tagTv)
            }
        }
    }

}
